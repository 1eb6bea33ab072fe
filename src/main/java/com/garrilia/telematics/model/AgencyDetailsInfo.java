/*
 * Holds an agency name and phone number as public strings that start empty, so the getters return
 * "" rather than null until a setter runs.
 */
package com.garrilia.telematics.model;

public class AgencyDetailsInfo {

    public String agencyName="";
    public String agencyPhoneNo="";

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyPhoneNo() {
        return agencyPhoneNo;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAgencyPhoneNo(String agencyPhoneNo) {
        this.agencyPhoneNo = agencyPhoneNo;
    }
}
