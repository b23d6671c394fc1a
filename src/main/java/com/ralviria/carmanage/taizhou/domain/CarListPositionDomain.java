/*
 * Car with its Keyid and its last Lat and Lon as strings, under the same key names that
 * VehicleTrackActivity reads when it polls a position.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car with its last position. */
public class CarListPositionDomain {
	private String CarNo;
	private String Keyid;
	private String Lat;
	private String Lon;

	public String getCarNo() {
		return CarNo;
	}

	public String getKeyid() {
		return Keyid;
	}

	public String getLat() {
		return Lat;
	}

	public String getLon() {
		return Lon;
	}
}
