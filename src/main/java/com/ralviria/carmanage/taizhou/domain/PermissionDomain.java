/*
 * Describes one side-menu entry that is built in code through setters: its title, the permission
 * text, an int icon resource id, a type and activityNamee. type can be set but has no getter, so
 * nothing reads it back through this class.
 */
package com.ralviria.carmanage.taizhou.domain;

/** A side-menu item and whether the user has it. */
public class PermissionDomain {
	private String title;
	private String permission;
	/**
	 * Unlike the other fields, this one is an int, not a String.
	 */
	private int iconresourceid;
	private String type;
	private String activityNamee;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public int getIconresourceid() {
		return iconresourceid;
	}

	public void setIconresourceid(int iconresourceid) {
		this.iconresourceid = iconresourceid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActivityNamee() {
		return activityNamee;
	}

	public void setActivityNamee(String activityNamee) {
		this.activityNamee = activityNamee;
	}
}
