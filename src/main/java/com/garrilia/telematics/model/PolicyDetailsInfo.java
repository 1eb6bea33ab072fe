/*
 * Holds one policy's details: id, number, type, effective and end dates, carrier, agency, NAIC
 * code, the master user's id, name and phone, a location name, home city and state, and an int
 * flag read through getIsSgRequired. Each field has a getter and setter that read or write it
 * directly.
 */
package com.garrilia.telematics.model;

public class PolicyDetailsInfo
{
    /**
     * isSgRequired has no initializer, so it reads 0 until set, while the string fields start
     * empty rather than null.
     */
    private int isSgRequired;

    public int getId() {
        return id;
    }

    public String getAgency() {
        return agency;
    }

    public String getMaster_user_first_name() {
        return master_user_first_name;
    }

    /**
     * master_user_id is a string although id is an int, so any conversion to a number is up to the
     * caller.
     */
    public String getMaster_user_id() {
        return master_user_id;
    }

    public String getMaster_user_last_name() {
        return master_user_last_name;
    }

    public String getMaster_user_phone_number() {
        return master_user_phone_number;
    }

    public String getNaic() {
        return naic;
    }

    /**
     * The effective and end dates are raw strings; nothing checks that the end comes after the
     * start.
     */
    public String getPolicy_effective_date() {
        return policy_effective_date;
    }

    public String getPolicy_end_date() {
        return policy_end_date;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public String getPolicy_type() {
        return policy_type;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaster_user_first_name(String master_user_first_name) {
        this.master_user_first_name = master_user_first_name;
    }

    public void setMaster_user_id(String master_user_id) {
        this.master_user_id = master_user_id;
    }

    public void setMaster_user_last_name(String master_user_last_name) {
        this.master_user_last_name = master_user_last_name;
    }

    public void setMaster_user_phone_number(String master_user_phone_number) {
        this.master_user_phone_number = master_user_phone_number;
    }

    public void setNaic(String naic) {
        this.naic = naic;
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

    public void setPolicy_type(String policy_type) {
        this.policy_type = policy_type;
    }

    /**
     * Every string field starts as an empty string, so getters return "" rather than null for
     * unset values unless a setter stored null.
     */
    private   int id=0;
    private  String policy_number="";
    private String policy_type="";
    private String master_user_id="";
    private String master_user_first_name="";
    private String master_user_last_name="";
    private String master_user_phone_number="";
    private String naic="";
    private String agency="";
    private String policy_effective_date="";
    private String policy_end_date="";
    /**
     * locationName, homestate, homecity and carrier_name are package-private, so classes in this
     * package can also write them without the setters.
     */
    String locationName="";

    public String getLocationName()
    {
        return locationName;
    }

    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }

    public String getHomestate()
    {
        return homestate;
    }

    public void setHomestate(String homestate)
    {
        this.homestate = homestate;
    }

    String homestate="";

    public String getHomecity()
    {
        return homecity;
    }

    public void setHomecity(String homecity)
    {
        this.homecity = homecity;
    }


    String homecity="";

    public String getCarrier_name()
    {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name)
    {
        this.carrier_name = carrier_name;
    }

    String carrier_name="";

    public int getIsSgRequired()
    {
        return isSgRequired;
    }

    /**
     * Accepts any int; which values count as required is left to the caller.
     */
    public void setIsSgRequired(int isSgRequired)
    {
        this.isSgRequired = isSgRequired;
    }


}
