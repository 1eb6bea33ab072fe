/*
 * Mutable data holder for a user account. When isVehicle is set, the same object stands for a
 * vehicle listed in place of a user. It carries identity and contact details, role, address,
 * consent flags, geofence data, driving score, and lists of related vehicles, children, policies,
 * organizations, dashboards and preferences. Fields are filled through setters with no validation
 * and read back through getters. toString shows either vehicle_number or name depending on
 * isVehicle, so one list of these objects can show people and vehicles side by side. Several flags
 * are held as ints or strings rather than booleans.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class UserInfo {


    /**
     * Public, and also written by setVehicle and read by isVehicle(). It alone decides which field
     * toString returns.
     */
    public boolean isVehicle=false;


	int id;
	/**
	 * Values meant for the role field, which defaults to ROLE_USER. They are public static, so
	 * callers compare role against them.
	 */
	public static String ROLE_USER="user";
		public static String ROLE_ADMIN="admin";

	String name;
	String email;
	String contactNo;
	/**
	 * Password and confirmation are two separate plain strings; nothing in this class compares
	 * them.
	 */
	String password;
	String confirmpassword;
          String DOB;
          String suffix;
          String lastname;

          public String getDOB() {
		return DOB;
	}public void setDOB(String dOB) {
		DOB = dOB;
	}



	/**
	 * The dialog flag starts false and its title and message start as empty strings, so a caller
	 * can read all three before the setters run without meeting null.
	 */
	boolean showDialogForAdditionalSetting=false;
	String additionalSettingDialogTitle="";
	String additionalSettingDialogMessage="";
	int geo_fence_boundary_id=0;
	String boundary_coordinates="";
	/**
	 * A string flag that defaults to "0". isDebugRequired() and getIsDebugRequired() both return
	 * this same field.
	 */
	String isDebugRequired="0";
    String validationToken;
    String homecity;
	String country;
	String homestate;
	String state_code;
	String homepostalcode;
	String address;
    String referral_source;
    String referalcode;

	/**
	 * Licence acceptance and EULA decline are int flags starting at 0. Each has its own setter,
	 * and nothing keeps the two consistent with each other.
	 */
	int is_licence_accepted=0;
	int is_eula_declined=0;
	String success;
	String failMsg;
	String locationName;
	public String isDebugRequired() {
		return isDebugRequired;
	}




	public String getAdditionalSettingDialogMessage() {
		return additionalSettingDialogMessage;
	}




	public String getAdditionalSettingDialogTitle() {
		return additionalSettingDialogTitle;
	}




	/**
	 * Stays null until setAgencyDetailsInfoObj runs; the fleet manager object further down behaves
	 * the same way.
	 */
	AgencyDetailsInfo agencyDetailsInfoObj;




	public AgencyDetailsInfo getAgencyDetailsInfoObj() {
		return agencyDetailsInfoObj;
	}

	/**
	 * This list and the ones declared further down start null, unlike the game lists in UserGames.
	 * A caller must check for null before iterating any of them if no setter has run.
	 */
	ArrayList<OrganizationInfo>  organizationInfoArrayList;


    public ArrayList<OrganizationInfo> getOrganizationInfoArrayList() {
        return organizationInfoArrayList;
    }

    public void setOrganizationInfoArrayList(ArrayList<OrganizationInfo> organizationInfoArrayList) {
        this.organizationInfoArrayList = organizationInfoArrayList;
    }

    public String getAddress() {
		return address;
	}

    FleetManagerDetailsInfo fleetManagerDetailsInfoObj;

    public FleetManagerDetailsInfo getFleetManagerDetailsInfoObj() {
        return fleetManagerDetailsInfoObj;
    }

    public void setFleetManagerDetailsInfoObj(FleetManagerDetailsInfo fleetManagerDetailsInfoObj) {
        this.fleetManagerDetailsInfoObj = fleetManagerDetailsInfoObj;
    }
    /**
     * Int flag for geofence creation rights, defaulting to 0.
     */
    int can_create_geofence=0;

	public int getCan_create_geofence() {
		return can_create_geofence;
	}

	public String getCountry() {
		return country;
	}

	



	public String getHomecity() {
		return homecity;
	}




	public String getHomepostalcode() {
		return homepostalcode;
	}

	public String getReferalcode() {
        return referalcode;
    }

    public String getReferral_source() {
        return referral_source;
    }

    public String getHomestate() {
		return homestate;
	}


	/**
	 * The vehicle fields default to empty strings and 0. So toString on a vehicle entry returns ""
	 * rather than null before setVehicle_number is called.
	 */
	private String vehicle_name="";
	private String vehicle_number="";
	private int vehicle_id=0;
	/**
	 * Defaults to a status of 1, the user role, an empty creation timestamp and a driving score of
	 * 5; each is kept until its setter overwrites it.
	 */
	int status=1;
	String user_creation_timestamp="";
	String role=UserInfo.ROLE_USER;
	double user_driving_score=5;
	
	public double getUser_driving_score() {
		return user_driving_score;
	}
	public void setUser_driving_score(double user_driving_score) {
		this.user_driving_score = user_driving_score;
	}

	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getUser_creation_timestamp() {
		return user_creation_timestamp;
	}
	public void setUser_creation_timestamp(String user_creation_timestamp) {
		this.user_creation_timestamp = user_creation_timestamp;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getVehicle_id() {
		return vehicle_id;
	}
	public void setVehicle_id(int vehicle_id) {
		this.vehicle_id = vehicle_id;
	}
	public String getVehicle_name() {
		return vehicle_name;
	}
	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}
	public String getVehicle_number() {
		return vehicle_number;
	}
	public void setVehicle_number(String vehicle_number) {
		this.vehicle_number = vehicle_number;
	}
	/**
	 * For example, if isVehicle is true and vehicle_number is "AB12", the result is "AB12". If
	 * isVehicle is false, the result is name, which is null until setName is called.
	 */
	@Override
	public String toString() {
		if(isVehicle){
			return vehicle_number;
		}else {
			return name;
		}
	}
	
	String drivingLicenceId;
	
	public String getDrivingLicenceId() {
		return drivingLicenceId;
	}
	public void setDrivingLicenceId(String drivingLicenceId) {
		this.drivingLicenceId = drivingLicenceId;
	}

	String policyId;
	String policyEndDate;
	
	public String getPolicyEndDate() {
		return policyEndDate;
	}
	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}
	public String getPolicyId() {
		return policyId;
	}
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	
	
	ArrayList<VehicleDetailsInfo> vehicleDetailsInfoArrayList;
	ArrayList<ChildInfo> childInfoArrayList;
	/**
	 * preferencelist and userPreferencesArrayList hold the same element type but are separate
	 * fields with separate accessors; setting one leaves the other untouched.
	 */
	ArrayList<DynamicDashBoardDTO> dynamicaDashboardlist;
	ArrayList<UserPreferences> preferencelist;
	ArrayList<PolicyDetailsInfo> policyDetailsInfoArrayList;
	ArrayList<UserPreferences> userPreferencesArrayList;
	
	public ArrayList<DynamicDashBoardDTO> getDynamicaDashboardlist() {
        return dynamicaDashboardlist;
    }
	public ArrayList<UserPreferences> getPreferencelist() {
        return preferencelist;
    }
	
	public void setDynamicaDashboardlist(
            ArrayList<DynamicDashBoardDTO> dynamicaDashboardlist) {
        this.dynamicaDashboardlist = dynamicaDashboardlist;
    }
	public void setPreferencelist(ArrayList<UserPreferences> preferencelist) {
        this.preferencelist = preferencelist;
    }
	public ArrayList<VehicleDetailsInfo> getVehicleDetailsInfoArrayList() {
		return vehicleDetailsInfoArrayList;
	}
	public void setVehicleDetailsInfoArrayList(
			ArrayList<VehicleDetailsInfo> vehicleDetailsInfoArrayList) {
		this.vehicleDetailsInfoArrayList = vehicleDetailsInfoArrayList;
	}
	public ArrayList<ChildInfo> getChildInfoArrayList() {
		return childInfoArrayList;
	}
	public void setChildInfoArrayList(ArrayList<ChildInfo> childInfoArrayList) {
		this.childInfoArrayList = childInfoArrayList;
	}
	public ArrayList<PolicyDetailsInfo> getPolicyDetailsInfoArrayList() {
		return policyDetailsInfoArrayList;
	}
	public void setPolicyDetailsInfoArrayList(ArrayList<PolicyDetailsInfo> policyDetailsInfoArrayList) {
		this.policyDetailsInfoArrayList = policyDetailsInfoArrayList;
	}
	public ArrayList<UserPreferences> getUserPreferencesArrayList() {
		return userPreferencesArrayList;
	}
	public void setUserPreferencesArrayList(ArrayList<UserPreferences> userPreferencesArrayList) {
		this.userPreferencesArrayList = userPreferencesArrayList;
	}

	public String getEmail() {
		return email;
	}
	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
	public String getConfirmpassword() {
        return confirmpassword;
    }
	public int getId() {
		return id;
	}
	public String getLastname() {
		return lastname;
	}
	public String getSuffix() {
		return suffix;
	}

	public boolean isShowDialogForAdditionalSetting() {
		return showDialogForAdditionalSetting;
	}

	public void setShowDialogForAdditionalSetting(
			boolean showDialogForAdditionalSetting) {
		this.showDialogForAdditionalSetting = showDialogForAdditionalSetting;
	}

	public void setAdditionalSettingDialogTitle(String additionalSettingDialogTitle) {
		this.additionalSettingDialogTitle = additionalSettingDialogTitle;
	}

	public void setAdditionalSettingDialogMessage(
			String additionalSettingDialogMessage) {
		this.additionalSettingDialogMessage = additionalSettingDialogMessage;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getContactNo() {
		return contactNo;
	}
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setConfirmpassword(String confirmpassword) {
        this.confirmpassword = confirmpassword;
    }
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getGeo_fence_boundary_id() {
		return geo_fence_boundary_id;
	}

	public void setGeo_fence_boundary_id(int geo_fence_boundary_id) {
		this.geo_fence_boundary_id = geo_fence_boundary_id;
	}

	public String getBoundary_coordinates() {
		return boundary_coordinates;
	}

	public void setBoundary_coordinates(String boundary_coordinates) {
		this.boundary_coordinates = boundary_coordinates;
	}

	public void setCan_create_geofence(int can_create_geofence) {
		this.can_create_geofence = can_create_geofence;
	}

	public void setHomecity(String homecity) {
		this.homecity = homecity;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setHomestate(String homestate) {
		this.homestate = homestate;
	}

	public void setHomepostalcode(String homepostalcode) {
		this.homepostalcode = homepostalcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setReferral_source(String referral_source) {
        this.referral_source = referral_source;
    }

    public void setReferalcode(String referalcode) {
        this.referalcode = referalcode;
    }

    public void setIsDebugRequired(String isDebugRequired) {
		this.isDebugRequired = isDebugRequired;
	}

	public void setAgencyDetailsInfoObj(AgencyDetailsInfo agencyDetailsInfoObj) {
		this.agencyDetailsInfoObj = agencyDetailsInfoObj;
	}

	public void setIs_licence_accepted(int is_licence_accepted) {
		this.is_licence_accepted = is_licence_accepted;
	}

	public int getIs_licence_accepted() {
		return is_licence_accepted;
	}

	public void setIs_eula_declined(int is_eula_declined) {
		this.is_eula_declined = is_eula_declined;
	}

	public int getIs_eula_declined() {
		return is_eula_declined;
	}

	public void setState_code(String state_code) {
		this.state_code = state_code;
	}

	public String getState_code() {
		return state_code;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

    public String getSuccess() {
		return success;
	}

    public String getValidationToken() {
        return validationToken;
    }

    public void setValidationToken(String validationToken) {
        this.validationToken = validationToken;
    }

    public void setFailMsg(String failMsg) {
		this.failMsg = failMsg;
	}

	public String getFailMsg() {
		return failMsg;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
	/**
	 * Writes the same public field that toString and isVehicle() read.
	 */
	public void setVehicle(boolean isVehicle){
		this.isVehicle=isVehicle;
	}

	/**
	 * Defaults to 0 and is stored exactly as passed.
	 */
	double improvedScorePercentage=0;

	public void setImprovedScorePercentage(double improvedScorePercentage) {
		this.improvedScorePercentage = improvedScorePercentage;
	}
	public double getImprovedScorePercentage() {
	
		return improvedScorePercentage;
	}
	public boolean isVehicle(){
		return this.isVehicle;
	}
	public String getIsDebugRequired() {
		return isDebugRequired;
	}
	/**
	 * A numeric role id kept apart from the role string. Neither setter updates the other, so the
	 * caller must keep them in step.
	 */
	int role_id=0;

	public int getRole_id() {
		return role_id;
	}
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}
}
