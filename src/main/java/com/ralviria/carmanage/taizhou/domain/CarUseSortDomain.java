/*
 * A read-only DICTVALUE and TypeDescription pair, shaped exactly like CarTypeDomain and
 * CarUseTypeDomain but kept as a separate type.
 */
package com.ralviria.carmanage.taizhou.domain;

/** Dictionary entry: car-use class. */
public class CarUseSortDomain {
	private String DICTVALUE;
	private String TypeDescription;

	public String getDICTVALUE() {
		return DICTVALUE;
	}

	public String getTypeDescription() {
		return TypeDescription;
	}
}
