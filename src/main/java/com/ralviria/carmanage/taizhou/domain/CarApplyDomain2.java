/*
 * One application's reply. The result code and the application's own header fields sit at the top
 * level next to dataList, which holds the application's car slots as CarApplyDetailDomain2. Every
 * header value is a string, with the times included.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** One application with its car slots (LoadCarApply). */
public class CarApplyDomain2 {
	private String resultCode;
	/**
	 * Holds the car slots; the fields around it describe the application as a whole.
	 */
	private List<CarApplyDetailDomain2> dataList;
	private String BIZID;
	private String ISAPPROVAL;
	private String PREUSETIME;
	private String PRERETURNTIME;
	private String AssignedteamID;
	private String AssignedteamName;

	public String getResultCode() {
		return resultCode;
	}

	public List<CarApplyDetailDomain2> getDataList() {
		return dataList;
	}

	public String getBIZID() {
		return BIZID;
	}

	public String getISAPPROVAL() {
		return ISAPPROVAL;
	}

	public String getPREUSETIME() {
		return PREUSETIME;
	}

	public String getPRERETURNTIME() {
		return PRERETURNTIME;
	}

	public String getAssignedteamID() {
		return AssignedteamID;
	}

	public String getAssignedteamName() {
		return AssignedteamName;
	}
}
