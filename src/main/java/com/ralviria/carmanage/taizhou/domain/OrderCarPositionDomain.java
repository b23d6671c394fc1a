/*
 * Pairs the resultCode status string with a list of CarApplyPostionDetailDomain2 entries; both
 * stay null unless filled.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Positions of the cars on the user's orders. */
public class OrderCarPositionDomain {
	private String resultCode;
	private List<CarApplyPostionDetailDomain2> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarApplyPostionDetailDomain2> getDataList() {
		return dataList;
	}
}
