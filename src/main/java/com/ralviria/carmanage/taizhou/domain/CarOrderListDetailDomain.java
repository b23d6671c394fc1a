/*
 * Car sent on an order, with its driver's name, mobile number and score. The score is a string, so
 * it must be parsed before use as a number.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car dispatched on an order. */
public class CarOrderListDetailDomain {
	private String KEY_ID;
	private String CAR_NO;
	private String D_NAME;
	private String D_MOBILE;
	private String DRIVERSCORE;

	public String getKEY_ID() {
		return KEY_ID;
	}

	public String getCAR_NO() {
		return CAR_NO;
	}

	public String getD_NAME() {
		return D_NAME;
	}

	public String getD_MOBILE() {
		return D_MOBILE;
	}

	public String getDRIVERSCORE() {
		return DRIVERSCORE;
	}
}
