/*
 * Holds a car's latest map state as Strings. The car number, KeyId, speed, receive time and
 * position can be set. CarId and EngineSpeed have getters only, and KeyId has no getter, so code
 * that builds an instance by hand fills in the live values but cannot set the ids or EngineSpeed.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car on the position map. */
public class HAllCarInfo {
	private String CarId;
	private String CarNo;
	private String KeyId;
	private String LastSpeed;
	private String EngineSpeed;
	private String LastRevcTime;
	/**
	 * Latitude and longitude are text and must be parsed before they can become a map point.
	 */
	private String LastLatitude;
	private String LastLongitude;

	public String getCarId() {
		return CarId;
	}

	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String CarNo) {
		this.CarNo = CarNo;
	}

	public void setKeyId(String KeyId) {
		this.KeyId = KeyId;
	}

	public String getLastSpeed() {
		return LastSpeed;
	}

	public void setLastSpeed(String LastSpeed) {
		this.LastSpeed = LastSpeed;
	}

	public String getEngineSpeed() {
		return EngineSpeed;
	}

	public String getLastRevcTime() {
		return LastRevcTime;
	}

	public void setLastRevcTime(String LastRevcTime) {
		this.LastRevcTime = LastRevcTime;
	}

	public String getLastLatitude() {
		return LastLatitude;
	}

	public void setLastLatitude(String LastLatitude) {
		this.LastLatitude = LastLatitude;
	}

	public String getLastLongitude() {
		return LastLongitude;
	}

	public void setLastLongitude(String LastLongitude) {
		this.LastLongitude = LastLongitude;
	}
}
