/*
 * One car slot of an application. CARSENDID and the model fields are read-only, while the car, the
 * driver and Bind have setters, so a slot can be filled in or changed on the device.
 */
package com.ralviria.carmanage.taizhou.domain;

/** One car slot of an application: car, driver and car-send id. */
public class CarApplyDetailDomain2 {
	private String CARSENDID;
	private String CAR_ID;
	private String CAR_NO;
	private String CAR_MODEL;
	private String MODEL_NAME;
	private String D_NAME;
	private String DriverID;
	/**
	 * Bind starts false until it is set.
	 */
	private boolean Bind;

	public String getCARSENDID() {
		return CARSENDID;
	}

	public String getCAR_ID() {
		return CAR_ID;
	}

	public void setCAR_ID(String CAR_ID) {
		this.CAR_ID = CAR_ID;
	}

	public String getCAR_NO() {
		return CAR_NO;
	}

	public void setCAR_NO(String CAR_NO) {
		this.CAR_NO = CAR_NO;
	}

	public String getCAR_MODEL() {
		return CAR_MODEL;
	}

	public String getMODEL_NAME() {
		return MODEL_NAME;
	}

	public String getD_NAME() {
		return D_NAME;
	}

	public void setD_NAME(String D_NAME) {
		this.D_NAME = D_NAME;
	}

	public String getDriverID() {
		return DriverID;
	}

	public void setDriverID(String DriverID) {
		this.DriverID = DriverID;
	}

	public boolean isBind() {
		return Bind;
	}

	public void setBind(boolean Bind) {
		this.Bind = Bind;
	}
}
