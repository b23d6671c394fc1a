/*
 * Holds a car number, Illegaltype and Operatedate as read-only Strings, so Operatedate must be
 * parsed before sorting by time.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A traffic violation of a car. */
public class ViolationDomain {
	private String CarNo;
	private String Illegaltype;
	private String Operatedate;

	public String getCarNo() {
		return CarNo;
	}

	public String getIllegaltype() {
		return Illegaltype;
	}

	public String getOperatedate() {
		return Operatedate;
	}
}
