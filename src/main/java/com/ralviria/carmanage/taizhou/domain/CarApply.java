/*
 * Read-only car offered for dispatch; CarApplyListAdapter shows its CarNo and shows its License as
 * the licence class.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car offered for dispatch. */
public class CarApply {
	private String CarId;
	private String CarNo;
	private String License;

	public String getCarId() {
		return CarId;
	}

	public String getCarNo() {
		return CarNo;
	}

	public String getLicense() {
		return License;
	}
}
