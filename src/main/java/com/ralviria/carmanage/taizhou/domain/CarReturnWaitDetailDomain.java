/*
 * Carries one dispatch record that is waiting for the car's return. Its fields are the ids, the
 * car number, DName, DPhone, ModelName, the team, the planned use and return times, and the
 * Isreturn flag. It has only getters, so no method of the class changes a record. Every field is a
 * String, the times and the flag included, so callers must parse them. Being Serializable, the
 * whole record can be written with Java serialization.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.io.Serializable;

/** A dispatched car awaiting return. */
public class CarReturnWaitDetailDomain implements Serializable {
	private String CarSendId;
	private String BizId;
	private String CarNo;
	private String DName;
	private String DPhone;
	private String ModelName;
	private String Assignedteam;
	private String Preusetime;
	private String Prereturntime;
	private String Isreturn;

	public String getCarSendId() {
		return CarSendId;
	}

	public String getBizId() {
		return BizId;
	}

	public String getCarNo() {
		return CarNo;
	}

	public String getDName() {
		return DName;
	}

	public String getDPhone() {
		return DPhone;
	}

	public String getModelName() {
		return ModelName;
	}

	public String getAssignedteam() {
		return Assignedteam;
	}

	public String getPreusetime() {
		return Preusetime;
	}

	public String getPrereturntime() {
		return Prereturntime;
	}

	public String getIsreturn() {
		return Isreturn;
	}
}
