/*
 * Holds one track point with every value as a String, so callers must parse Lat, Lon, Sp and Tm
 * before computing with them.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A track point: latitude, longitude, speed, time. */
public class CarTraceGpsDomain {
	private String Lat;
	private String Lon;
	private String Sp;
	private String Tm;

	public String getLat() {
		return Lat;
	}

	public String getLon() {
		return Lon;
	}

	public String getSp() {
		return Sp;
	}

	public String getTm() {
		return Tm;
	}
}
