/*
 * Full detail of one car in a flat reply: resultCode sits in the same object as the car's fields,
 * so one parse gives both the status and the data. Every value is kept as a string, with dates,
 * speed and ignition state included.
 */
package com.ralviria.carmanage.taizhou.domain;

/** Car details (QueryCarDetail). */
public class CarListDetailDomain2 {
	private String resultCode;
	private String CarNo;
	private String BRAND_NAME;
	private String PlatecolorName;
	private String Model_Name;
	private String GROUPNAME;
	private String CREATEDON;
	private String Term_type;
	private String EtcNumber;
	private String Oilcardno;
	private String Obd;
	/**
	 * Chk_EDATE and INSNUMBER_EDATE are dates kept as text, in whatever format the reply uses.
	 */
	private String Chk_EDATE;
	private String INSNUMBER_EDATE;
	private String Status;
	/**
	 * Ignition and Last_speed are strings too, so they must be compared or parsed rather than used
	 * as booleans or numbers.
	 */
	private String Ignition;
	private String Last_time;
	private String Last_location;
	private String Last_speed;

	public String getResultCode() {
		return resultCode;
	}

	public String getCarNo() {
		return CarNo;
	}

	public String getBRAND_NAME() {
		return BRAND_NAME;
	}

	public String getPlatecolorName() {
		return PlatecolorName;
	}

	public String getModel_Name() {
		return Model_Name;
	}

	public String getGROUPNAME() {
		return GROUPNAME;
	}

	public String getCREATEDON() {
		return CREATEDON;
	}

	public String getTerm_type() {
		return Term_type;
	}

	public String getEtcNumber() {
		return EtcNumber;
	}

	public String getOilcardno() {
		return Oilcardno;
	}

	public String getObd() {
		return Obd;
	}

	public String getChk_EDATE() {
		return Chk_EDATE;
	}

	public String getINSNUMBER_EDATE() {
		return INSNUMBER_EDATE;
	}

	public String getStatus() {
		return Status;
	}

	public String getIgnition() {
		return Ignition;
	}

	public String getLast_time() {
		return Last_time;
	}

	public String getLast_location() {
		return Last_location;
	}

	public String getLast_speed() {
		return Last_speed;
	}
}
