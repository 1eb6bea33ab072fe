/*
 * Stores a fleet manager's first name, last name and mobile number as text, with no checks on any
 * of them.
 */
package com.garrilia.telematics.model;

public class FleetManagerDetailsInfo {
	/**
	 * The fields are public, so they can also be read or written directly, bypassing the
	 * accessors.
	 */
	public String fleetManagerLastName;
	public String fleetManagerMobileNo;

	public String fleetManagerName;

	public String getFleetManagerLastName() {
		return fleetManagerLastName;
	}

	public String getFleetManagerMobileNo() {
		return fleetManagerMobileNo;
	}

	public String getFleetManagerName() {
		return fleetManagerName;
	}

	public void setFleetManagerLastName(String fleetManagerLastName) {
		this.fleetManagerLastName = fleetManagerLastName;
	}

	public void setFleetManagerMobileNo(String fleetManagerMobileNo) {
		this.fleetManagerMobileNo = fleetManagerMobileNo;
	}

	public void setFleetManagerName(String fleetManagerName) {
		this.fleetManagerName = fleetManagerName;
	}
	

}
