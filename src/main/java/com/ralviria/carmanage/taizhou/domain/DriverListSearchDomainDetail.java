/*
 * Holds one search result row with USER_NAME, REALNAME and GROUPName in the casing shown, each
 * returned unchanged as a read-only String.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A driver of the driver search. */
public class DriverListSearchDomainDetail {
	private String USER_NAME;
	private String REALNAME;
	private String GROUPName;

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public String getREALNAME() {
		return REALNAME;
	}

	public String getGROUPName() {
		return GROUPName;
	}
}
