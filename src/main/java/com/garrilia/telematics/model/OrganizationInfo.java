/*
 * Carries an organisation's id, name, type, a timestamp, a user id, a log-off setting and a
 * campaigns setting through private fields with getters and setters.
 */
package com.garrilia.telematics.model;

public class OrganizationInfo
{
    /**
     * organizationId starts at 0 while the string fields start null.
     */
    private    int organizationId=0;
    private    String organizationName;
    private   String timeStamp;
    private   String userId;
    /**
     * log_off_required is a string rather than a boolean, so its allowed values are not enforced
     * here.
     */
    private String log_off_required;
    private String org_type;
    /**
     * Starts at -1 rather than 0, so an object whose setter never ran can be told apart from one
     * set to 0.
     */
    private int enable_campaigns= -1;

    public int getEnable_campaigns() {
        return enable_campaigns;
    }

    public String getLog_off_required() {
        return log_off_required;
    }

    public String getOrg_type() {
        return org_type;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnable_campaigns(int enable_campaigns) {
        this.enable_campaigns = enable_campaigns;
    }

    public void setLog_off_required(String log_off_required) {
        this.log_off_required = log_off_required;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
