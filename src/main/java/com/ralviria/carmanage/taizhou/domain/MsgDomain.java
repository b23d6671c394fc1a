/*
 * Extends the contact record with Type, Content and Dtime, so a message row also carries
 * Contactid, Name and Phone through the inherited getters and is Serializable. Unlike those
 * inherited fields, its own three can be set.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A message row. */
public class MsgDomain extends ContactorDetailDomain {
	private String Type;
	private String Content;
	private String Dtime;

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getDtime() {
		return Dtime;
	}

	public void setDtime(String Dtime) {
		this.Dtime = Dtime;
	}
}
