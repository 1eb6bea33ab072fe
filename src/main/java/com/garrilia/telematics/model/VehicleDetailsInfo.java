/*
 * Describes one vehicle: its ids, make, model, year, plate, owner, driver side, state and selected
 * flag. Every field starts at 0 or an empty string, so a String getter returns null only after a
 * setter has stored null. getJsonObject reads the values back through the getters and turns them
 * into JSON text under snake_case keys for sending elsewhere.
 */
package com.garrilia.telematics.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailsInfo {

	private int policy_id=0;
	private String identification_number="";
	private String model="";
	private int year=0;
	private String make="";
	private String licence_plate_number="";
	/**
	 * last_used_vehicle_id and lastuser_id have accessors but are not written by getJsonObject.
	 */
	private int last_used_vehicle_id=0;

   private int lastuser_id=0;
	private int vehicleId=0;
	private String vehicleName="";
	private String type="";
	/**
	 * A public int flag defaulting to 0; it is sent as "is_selected".
	 */
	public int isVehicleSelcted=0;

	public String vehicle_driver_side="";
	/**
	 * Kept separate from identification_number. The two are written under different keys,
	 * "identification_number" and "vehicle_identification_number".
	 */
	private String vehicle_identitifcation_number="";
   public String vehicleState="";


   /**
    * The owner fields are package-private and default to empty strings. They are sent as
    * "owner_name" and "owner_mobile_number".
    */
   String ownerName="";

    public String getOwnerMobile() {
        return ownerMobile;
    }

    String ownerMobile="";


    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerName() {

        return ownerName;
    }

    public void setVehicle_driver_side(String vehicle_driver_side) {
		this.vehicle_driver_side = vehicle_driver_side;
	}

	public String getVehicle_driver_side() {
		return vehicle_driver_side;
	}

	public void setIsVehicleSelcted(int isVehicleSelcted) {
			this.isVehicleSelcted = isVehicleSelcted;
		}

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public String getIdentification_number() {
		return identification_number;
	}
	public int getIsVehicleSelcted() {
		return isVehicleSelcted;
	}
	/**
	 * Builds an org.json JSONObject and returns its text form. With a fresh object, the output
	 * includes "vehicle_id":0, "vehicle_year":0 and "make":"". A String field that a setter has
	 * set to null is left out, because putting a null value removes that key. If a put throws, the
	 * stack trace is printed and the entries added so far are still returned.
	 */
	public String getJsonObject(){
		JSONObject object=new JSONObject();
		try {
			object.put("policy_id",getPolicy_id());
			object.put("vehicle_id",getVehicleId());
			object.put("vehicle_name",getVehicleName());
			object.put("owner_mobile_number",getOwnerMobile());
			object.put("owner_name",getOwnerName());
			object.put("licence_plate_number",getLicence_plate_number());
			object.put("identification_number",getIdentification_number());
			object.put("model",getModel());
			// The year field goes out under the key "vehicle_year", not "year".
			object.put("vehicle_year",getYear());
			object.put("make",getMake());
			object.put("is_selected",getIsVehicleSelcted());
			object.put("vehicle_driver_side",getVehicle_driver_side());
			// The licence plate is written a second time here, so the output holds the same value
			// under "vehicle_number" and under "licence_plate_number".
			object.put("vehicle_number",getLicence_plate_number());
			object.put("type",getType());
            object.put("vehicle_state",getVehicleState());
			object.put("vehicle_identification_number",getVehicle_identitifcation_number());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	public int getLast_used_vehicle_id() {
		return last_used_vehicle_id;
	}

	public int getLastuser_id() {
		return lastuser_id;
	}

	public String getLicence_plate_number() {
		return licence_plate_number;
	}
	public String getMake() {
		return make;
	}
	public String getModel() {
		return model;
	}
	public int getPolicy_id() {
		return policy_id;
	}
	public int getVehicleId() {
		return vehicleId;
	}
	public String getVehicleName() {
		return vehicleName;
	}
    public String getVehicleState() {
        return vehicleState;
    }

	public String getVehicle_identitifcation_number() {
		return vehicle_identitifcation_number;
	}

	public int getYear() {
		return year;
	}

	public void setIdentification_number(String identification_number) {
		this.identification_number = identification_number;
	}
	
	public void setLast_used_vehicle_id(int last_used_vehicle_id) {
		this.last_used_vehicle_id = last_used_vehicle_id;
	}


	public void setLastuser_id(int lastuser_id) {
		this.lastuser_id = lastuser_id;
	}

	public void setLicence_plate_number(String licence_plate_number) {
		this.licence_plate_number = licence_plate_number;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public void setModel(String model) {
		this.model = model;
	}

	public void setPolicy_id(int policy_id) {
		this.policy_id = policy_id;
	}
	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
    public void setVehicleState(String vehicleState) {
        this.vehicleState = vehicleState;
    }

	public void setVehicle_identitifcation_number(String vehicle_identitifcation_number) {
		this.vehicle_identitifcation_number = vehicle_identitifcation_number;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
