/*
 * Result code plus the list of applications, each one a CarApplyDetailDomain.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Application list envelope. */
public class CarApplyDomain {
	private String resultCode;
	private List<CarApplyDetailDomain> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarApplyDetailDomain> getDataList() {
		return dataList;
	}
}
