/*
 * Detail of one order: the result code and the order's own fields at the top level, and dataList
 * with each dispatched car as a CarOrderListDetailDomain. All header values are strings, with the
 * dates and the start time included.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Order detail with its dispatched cars. */
public class CarOrderListDomain {
	private String resultCode;
	/**
	 * Empty or null when the reply carries no dispatched cars, so readers check it before
	 * iterating.
	 */
	private List<CarOrderListDetailDomain> dataList;
	private String BIZID;
	private String DeptName;
	private String CONTACTPERSON;
	private String ApproverName;
	/**
	 * Spelled ApproveDate here, unlike ApproverDate in CarApplyDetailDomain, so the two classes
	 * cannot be filled from the same key.
	 */
	private String ApproveDate;
	private String SchedulingName;
	private String SchedulingDate;
	private String PREUSETIME;
	private String STARTPLACE;
	private String TOPLACE;
	private String LinkPhone;
	private String APPROVALCOMMENTS;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarOrderListDetailDomain> getDataList() {
		return dataList;
	}

	public String getBIZID() {
		return BIZID;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getCONTACTPERSON() {
		return CONTACTPERSON;
	}

	public String getApproverName() {
		return ApproverName;
	}

	public String getApproveDate() {
		return ApproveDate;
	}

	public String getSchedulingName() {
		return SchedulingName;
	}

	public String getSchedulingDate() {
		return SchedulingDate;
	}

	public String getPREUSETIME() {
		return PREUSETIME;
	}

	public String getSTARTPLACE() {
		return STARTPLACE;
	}

	public String getTOPLACE() {
		return TOPLACE;
	}

	public String getLinkPhone() {
		return LinkPhone;
	}

	public String getAPPROVALCOMMENTS() {
		return APPROVALCOMMENTS;
	}
}
