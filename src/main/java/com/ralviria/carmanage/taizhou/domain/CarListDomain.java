/*
 * Result code with a list of CarListDetailDomain car rows.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Car list envelope. */
public class CarListDomain {
	private String resultCode;
	private List<CarListDetailDomain> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarListDetailDomain> getDataList() {
		return dataList;
	}
}
