// Stand-in for the Baidu location SDK's BDLocation (BD-09 position with address).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeServerError = 167;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;

	BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public int getLocType() {
		// This stub always reports the GPS type, whereas the SDK reports how each position was
		// obtained.
		return TypeGpsLocation;
	}
}
