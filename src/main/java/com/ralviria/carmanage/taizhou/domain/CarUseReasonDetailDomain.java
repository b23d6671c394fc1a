/*
 * Holds a single reason text, ResonDesc, which can be read but not set.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A usual car-use reason. */
public class CarUseReasonDetailDomain {
	private String ResonDesc;

	public String getResonDesc() {
		return ResonDesc;
	}
}
