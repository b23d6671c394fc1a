/*
 * Car row for CarSearchListAdapter, which shows only CarNo.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car row of the track search list. */
public class CarListDetailDomain {
	private String COMESOLARID;
	private String CarNo;

	public String getCOMESOLARID() {
		return COMESOLARID;
	}

	public String getCarNo() {
		return CarNo;
	}
}
