/*
 * Holds a contact's id, name and phone as read-only Strings. It is Serializable, and MsgDomain
 * extends it with message fields.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.io.Serializable;

/** A contact person. */
public class ContactorDetailDomain implements Serializable {
	private String Contactid;
	private String Name;
	private String Phone;

	public String getContactid() {
		return Contactid;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}
}
