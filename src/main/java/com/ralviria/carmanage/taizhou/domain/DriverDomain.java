/*
 * Holds a driver's Name, Phone and Status as read-only Strings, so Status is compared as text, not
 * as an enum.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A driver with phone and status. */
public class DriverDomain {
	private String Name;
	private String Phone;
	private String Status;

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getStatus() {
		return Status;
	}
}
