/*
 * Holds the sign-in reply: a resultCode status string, the user's id, name, company, department
 * and mobile, and Permissions, the list of menu titles. There are only getters, and Permissions
 * stays null unless filled, so callers check it before iterating.
 */
package com.ralviria.carmanage.taizhou.domain.rsp;

import java.util.List;

/** Sign-in answer: the user and the menu titles the role grants. */
public class LoginResponse {
	private String resultCode;
	private String UserId;
	private String UserName;
	private String CompanyId;
	private String DeptId;
	private String DeptName;
	private String Mobile;
	private List<String> Permissions;

	public String getResultCode() {
		return resultCode;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public String getDeptId() {
		return DeptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getMobile() {
		return Mobile;
	}

	public List<String> getPermissions() {
		return Permissions;
	}
}
