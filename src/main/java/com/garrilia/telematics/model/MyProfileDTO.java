/*
 * Carries a user's profile: a result flag and message, contact and licence details, vehicle data,
 * organisation and fleet manager data, insurance policy details and shift times. Every member is a
 * private field with a plain getter and setter. No method checks, converts or links values. Which
 * fields start null and which start empty varies from field to field, so a reader has to check the
 * declaration before calling string methods.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

public class MyProfileDTO implements Serializable{

	/**
	 * The outcome is kept as text rather than a boolean, so callers must compare strings; failMsg
	 * beside it has no initializer and starts null.
	 */
	private String success;
	private String failMsg;
	private String contactNo;
	private String email;
	/**
	 * Starts null, like the contact fields above it, so a reader must handle null before calling a
	 * string method.
	 */
	private String drivingLicenceId;
	/**
	 * The year is text rather than a number, and nothing here parses it.
	 */
	private String year;
	/**
	 * Model, make and vehicle identification number start empty, so reading them before a setter
	 * runs gives "" rather than null.
	 */
	private String model="";
	private String make="";
	private String vehicle_identitifcation_number="";
	private String name;
	private String organizationName;
	/**
	 * Numeric ids default to 0. vehicleId, id and user_id are three separate fields, and no setter
	 * keeps them in step.
	 */
	private int vehicleId=0;
	/**
	 * An int flag rather than a boolean, so any value can be stored; the setter does no range
	 * check.
	 */
	private int is_fleet_manager=0;
	/**
	 * The organisation type and the three fleet manager fields have no initializer and start null.
	 */
	private String org_type;
	private String fleetManagerName;
	private String fleetManagerMobileNo;
	private String fleetManagerLastName;
	private String carrier_name="";
	private int id=0;
	private String policy_number="";
	/**
	 * Shift start and end times are separate text values that start null; nothing here orders or
	 * compares them.
	 */
	private String shift_working_start_time;
	private String shift_working_end_time;
	/**
	 * Neither this int nor user_id has an initializer, so both start at 0, the Java default for
	 * int fields.
	 */
	private int enable_campaigns;
	private int user_id;

	/**
	 * The agency and policy text fields start empty, and the policy dates and term stay as
	 * unparsed text.
	 */
	private String agencyName="";
	private String agencyPhoneNo="";
	private String policy_effective_date="";
	private String policy_end_date="";
	private String policy_term="";


	public String getAgencyName() {
		return agencyName;
	}
	public String getAgencyPhoneNo() {
		return agencyPhoneNo;
	}
	public String getCarrier_name() {
		return carrier_name;
	}
	public String getContactNo() {
		return contactNo;
	}
	public String getDrivingLicenceId() {
		return drivingLicenceId;
	}
	public String getEmail() {
		return email;
	}
	public int getEnable_campaigns() {
		return enable_campaigns;
	}
	public String getFailMsg() {
		return failMsg;
	}
	public String getFleetManagerLastName() {
		return fleetManagerLastName;
	}
	public String getFleetManagerMobileNo() {
		return fleetManagerMobileNo;
	}
	public String getFleetManagerName() {
		return fleetManagerName;
	}
	public int getId() {
		return id;
	}
	public int getIs_fleet_manager() {
		return is_fleet_manager;
	}
	public String getMake() {
		return make;
	}
	public String getModel() {
		return model;
	}
	public String getName() {
		return name;
	}
	public String getOrg_type() {
		return org_type;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public String getPolicy_effective_date() {
		return policy_effective_date;
	}
	public String getPolicy_end_date() {
		return policy_end_date;
	}
	public String getPolicy_number() {
		return policy_number;
	}
	public String getPolicy_term() {
		return policy_term;
	}
	public String getShift_working_end_time() {
		return shift_working_end_time;
	}
	public String getShift_working_start_time() {
		return shift_working_start_time;
	}
	public String getSuccess() {
		return success;
	}
	public int getUser_id() {
		return user_id;
	}
	public int getVehicleId() {
		return vehicleId;
	}
	public String getVehicle_identitifcation_number() {
		return vehicle_identitifcation_number;
	}
	public String getYear() {
		return year;
	}
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	public void setAgencyPhoneNo(String agencyPhoneNo) {
		this.agencyPhoneNo = agencyPhoneNo;
	}
	public void setCarrier_name(String carrier_name) {
		this.carrier_name = carrier_name;
	}
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}
	public void setDrivingLicenceId(String drivingLicenceId) {
		this.drivingLicenceId = drivingLicenceId;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEnable_campaigns(int enable_campaigns) {
		this.enable_campaigns = enable_campaigns;
	}
	public void setFailMsg(String failMsg) {
		this.failMsg = failMsg;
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
	public void setId(int id) {
		this.id = id;
	}
	public void setIs_fleet_manager(int is_fleet_manager) {
		this.is_fleet_manager = is_fleet_manager;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrg_type(String org_type) {
		this.org_type = org_type;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public void setPolicy_effective_date(String policy_effective_date) {
		this.policy_effective_date = policy_effective_date;
	}
	public void setPolicy_end_date(String policy_end_date) {
		this.policy_end_date = policy_end_date;
	}
	public void setPolicy_number(String policy_number) {
		this.policy_number = policy_number;
	}
	public void setPolicy_term(String policy_term) {
		this.policy_term = policy_term;
	}
	public void setShift_working_end_time(String shift_working_end_time) {
		this.shift_working_end_time = shift_working_end_time;
	}
	public void setShift_working_start_time(String shift_working_start_time) {
		this.shift_working_start_time = shift_working_start_time;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
	public void setVehicle_identitifcation_number(
			String vehicle_identitifcation_number) {
		this.vehicle_identitifcation_number = vehicle_identitifcation_number;
	}
	public void setYear(String year) {
		this.year = year;
	}
}
