/*
 * A read-only DICTVALUE and TypeDescription pair, shaped like CarUseSortDomain and
 * CarUseTypeDomain but a separate type.
 */
package com.ralviria.carmanage.taizhou.domain;

/** Dictionary entry: car type. */
public class CarTypeDomain {
	private String DICTVALUE;
	private String TypeDescription;

	public String getDICTVALUE() {
		return DICTVALUE;
	}

	public String getTypeDescription() {
		return TypeDescription;
	}
}
