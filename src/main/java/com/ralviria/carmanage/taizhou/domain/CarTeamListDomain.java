/*
 * Holds one team row as read-only Strings; its Id and pId pair matches the id and pId fields that
 * Node carries.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A car team of the team tree. */
public class CarTeamListDomain {
	private String Id;
	private String pId;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return Name;
	}
}
