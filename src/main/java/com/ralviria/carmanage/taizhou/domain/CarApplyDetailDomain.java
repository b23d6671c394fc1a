/*
 * Holds one car-use application as plain strings, with dates and counts included, so any parsing
 * is left to whoever reads the record. It implements Serializable, so a record can be put whole
 * into an Intent extra or a Bundle. The fields have getters only, so values reach them only by
 * reflection, as a JSON mapper does. That ties each field name, with its exact casing, to a key.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.io.Serializable;

/** One car-use application. */
public class CarApplyDetailDomain implements Serializable {
	/**
	 * Field names keep the mixed casing of their keys. Renaming one, even changing only its case,
	 * detaches it from its value.
	 */
	private String APPROVALCOMMENTS;
	private String ApplyDate;
	private String ApplyName;
	private String Applymark;
	private String ApproverDate;
	private String ApproverName;
	private String BIZID;
	private String CONTACTPERSON;
	private String CONTACTPERSONP;
	private String CarNo;
	private String CarUseLinkMan;
	private String CarUsePersonTel;
	private String Carmodel;
	private String CarmodelID;
	private String Caruseclassvalue;
	private String Carusemodel;
	/**
	 * DEPTNAME here and DeptName below are separate fields that differ only in case. Each is
	 * filled and read on its own, so use the getter that matches the key the data carries.
	 */
	private String DEPTNAME;
	private String DeptName;
	private String DriverName;
	/**
	 * FileInfo and FileName are independent strings; nothing here links or checks them against
	 * each other.
	 */
	private String FileInfo;
	private String FileName;
	private String ISAPPROVAL;
	private String LINMANPHONE;
	private String PRERETURNTIME;
	private String PREUSETIME;
	private String ReturnDate;
	private String STARTPLACE;
	private String TOPLACE;
	private String USEREASON;
	/**
	 * A count held as text, so it must be converted before any arithmetic.
	 */
	private String Vehiclescount;

	public String getAPPROVALCOMMENTS() {
		return APPROVALCOMMENTS;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public String getApplyName() {
		return ApplyName;
	}

	public String getApplymark() {
		return Applymark;
	}

	public String getApproverDate() {
		return ApproverDate;
	}

	public String getApproverName() {
		return ApproverName;
	}

	public String getBIZID() {
		return BIZID;
	}

	public String getCONTACTPERSON() {
		return CONTACTPERSON;
	}

	public String getCONTACTPERSONP() {
		return CONTACTPERSONP;
	}

	public String getCarNo() {
		return CarNo;
	}

	public String getCarUseLinkMan() {
		return CarUseLinkMan;
	}

	public String getCarUsePersonTel() {
		return CarUsePersonTel;
	}

	public String getCarmodel() {
		return Carmodel;
	}

	public String getCarmodelID() {
		return CarmodelID;
	}

	public String getCaruseclassvalue() {
		return Caruseclassvalue;
	}

	public String getCarusemodel() {
		return Carusemodel;
	}

	public String getDEPTNAME() {
		return DEPTNAME;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getDriverName() {
		return DriverName;
	}

	public String getFileInfo() {
		return FileInfo;
	}

	public String getFileName() {
		return FileName;
	}

	public String getISAPPROVAL() {
		return ISAPPROVAL;
	}

	public String getLINMANPHONE() {
		return LINMANPHONE;
	}

	public String getPRERETURNTIME() {
		return PRERETURNTIME;
	}

	public String getPREUSETIME() {
		return PREUSETIME;
	}

	public String getReturnDate() {
		return ReturnDate;
	}

	public String getSTARTPLACE() {
		return STARTPLACE;
	}

	public String getTOPLACE() {
		return TOPLACE;
	}

	public String getUSEREASON() {
		return USEREASON;
	}

	public String getVehiclescount() {
		return Vehiclescount;
	}
}
