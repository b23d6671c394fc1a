/*
 * Holds the car number and DeptName for one fence alarm as read-only Strings, and nothing else.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A fence alarm of a car. */
public class Carfence {
	private String CarNo;
	private String DeptName;

	public String getCarNo() {
		return CarNo;
	}

	public String getDeptName() {
		return DeptName;
	}
}
