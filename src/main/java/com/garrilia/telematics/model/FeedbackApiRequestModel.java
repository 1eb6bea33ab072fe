/*
 * Collects the fields of one feedback message: subject, description, email, policy number, an
 * image link, a date-time string and device details such as app version, build number, model, OS
 * version and environment. All eleven fields are private Strings that stay null until their setter
 * runs, and no setter checks format or length.
 */
package com.garrilia.telematics.model;

public class FeedbackApiRequestModel {
    private String appVersion;
    private String buildNumber;
    /**
     * dateTime is plain text; the class neither parses it nor fixes a format, so the caller
     * decides how it is written.
     */
    private String dateTime;
    private String description;
    private String devicemodel;
    private String email;
    private String environment;
    private String imageLink;
    private String osVersion;
    private String policyNumber;
    private String subject;


    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public String getEmail() {
        return email;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setter and getter keep the lower-case spelling, so the JavaBeans property name derived from
     * them is devicemodel.
     */
    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
