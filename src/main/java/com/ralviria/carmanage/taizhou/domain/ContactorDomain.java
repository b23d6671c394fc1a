/*
 * Pairs the resultCode status string with the list of ContactorDetailDomain contacts; both stay
 * null unless filled.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Contact list envelope. */
public class ContactorDomain {
	private String resultCode;
	private List<ContactorDetailDomain> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<ContactorDetailDomain> getDataList() {
		return dataList;
	}
}
