/*
 * Carries the result of one API call so it can be handed around as a single value. It holds a
 * success flag, a message, a success value, a ResponseInfo, an integer status code and a
 * shouldLogoutUser flag. Each field has a plain getter and setter, so callers may fill it in any
 * order and read it back later.
 */
package com.garrilia.telematics.model;

public class ApiFlowHandler {
    /**
     * Until set, both booleans are false, statusCode is 0 and the three object fields are null.
     */
    boolean isApiResponseSuccessful;
    String message;
    String successValue;
    ResponseInfo responseInfo;
    int statusCode;
    boolean shouldLogoutUser;

    public String getMessage() {
        return message;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSuccessValue() {
        return successValue;
    }

    public boolean isApiResponseSuccessful() {
        return isApiResponseSuccessful;
    }

    public boolean isShouldLogoutUser() {
        return shouldLogoutUser;
    }

    /**
     * The setter drops the "is" prefix, so JavaBeans tools see the property as
     * apiResponseSuccessful.
     */
    public void setApiResponseSuccessful(boolean apiResponseSuccessful) {
        isApiResponseSuccessful = apiResponseSuccessful;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setShouldLogoutUser(boolean shouldLogoutUser) {
        this.shouldLogoutUser = shouldLogoutUser;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccessValue(String successValue) {
        this.successValue = successValue;
    }

}
