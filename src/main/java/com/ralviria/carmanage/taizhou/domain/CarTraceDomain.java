/*
 * Pairs the resultCode status string with the list of CarTraceGpsDomain track points; both stay
 * null unless filled.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Track envelope. */
public class CarTraceDomain {
	private String resultCode;
	private List<CarTraceGpsDomain> data;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarTraceGpsDomain> getData() {
		return data;
	}
}
