/*
 * A read-only DICTVALUE and TypeDescription pair, shaped exactly like CarTypeDomain and
 * CarUseSortDomain but kept as a separate type.
 */
package com.ralviria.carmanage.taizhou.domain;

/** Dictionary entry: car-use type. */
public class CarUseTypeDomain {
	private String DICTVALUE;
	private String TypeDescription;

	public String getDICTVALUE() {
		return DICTVALUE;
	}

	public String getTypeDescription() {
		return TypeDescription;
	}
}
