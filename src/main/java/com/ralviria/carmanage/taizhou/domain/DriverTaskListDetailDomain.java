/*
 * Carries one driving task as read-only Strings: its ids, the planned use and return times, the
 * start and destination with their coordinates, the passengers, the reason, the department, the
 * car, the driver and the status. Being Serializable, the whole task can be written with Java
 * serialization. Coordinates and PassengeCount arrive as text, so StartPlaceLat, StartPlaceLon,
 * ToPlaceLat and ToPlaceLon must be parsed to numbers before any map or arithmetic can use them.
 * Every getter returns its field unchanged, so a field that was never filled comes back null.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.io.Serializable;

/** A driving task. */
public class DriverTaskListDetailDomain implements Serializable {
	private String Bizid;
	private String CarSendid;
	private String PreUseTime;
	private String PreReturnTime;
	private String StartPlace;
	private String ToPlace;
	private String Passenger;
	private String PassengeCount;
	private String UseReason;
	private String DeptName;
	private String CarNo;
	private String DriverName;
	private String Status;
	private String StartPlaceLat;
	private String StartPlaceLon;
	private String ToPlaceLat;
	private String ToPlaceLon;

	public String getBizid() {
		return Bizid;
	}

	public String getCarSendid() {
		return CarSendid;
	}

	public String getPreUseTime() {
		return PreUseTime;
	}

	public String getPreReturnTime() {
		return PreReturnTime;
	}

	public String getStartPlace() {
		return StartPlace;
	}

	public String getToPlace() {
		return ToPlace;
	}

	public String getPassenger() {
		return Passenger;
	}

	public String getPassengeCount() {
		return PassengeCount;
	}

	public String getUseReason() {
		return UseReason;
	}

	public String getDeptName() {
		return DeptName;
	}

	public String getCarNo() {
		return CarNo;
	}

	public String getDriverName() {
		return DriverName;
	}

	public String getStatus() {
		return Status;
	}

	public String getStartPlaceLat() {
		return StartPlaceLat;
	}

	public String getStartPlaceLon() {
		return StartPlaceLon;
	}

	public String getToPlaceLat() {
		return ToPlaceLat;
	}

	public String getToPlaceLon() {
		return ToPlaceLon;
	}
}
