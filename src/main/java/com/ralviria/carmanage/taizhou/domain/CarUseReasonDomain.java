/*
 * Pairs the resultCode status string with a list of CarUseReasonDetailDomain entries; both stay
 * null unless filled.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Car-use reason envelope. */
public class CarUseReasonDomain {
	private String resultCode;
	private List<CarUseReasonDetailDomain> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarUseReasonDetailDomain> getDataList() {
		return dataList;
	}
}
