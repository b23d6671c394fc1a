/*
 * Car number with its latitude and longitude as strings, which must be parsed to numbers before
 * they can be placed on a map.
 */
package com.ralviria.carmanage.taizhou.domain;

/** Position of a car on the user's orders. */
public class CarApplyPostionDetailDomain2 {
	private String CarNo;
	private String Latitude;
	private String Longitude;

	public String getCarNo() {
		return CarNo;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}
}
