/*
 * Holds a read-only DriverID and DriverName pair, both returned unchanged as Strings.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A driver that can be sent. */
public class Driver2Send {
	private String DriverID;
	private String DriverName;

	public String getDriverID() {
		return DriverID;
	}

	public String getDriverName() {
		return DriverName;
	}
}
