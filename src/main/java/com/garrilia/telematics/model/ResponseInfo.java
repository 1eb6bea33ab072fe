/*
 * Holds the outcome of a request: response text, a success value kept as a String, an integer
 * status code, exception text and a user active status. An untouched instance has an empty
 * response, success value "0", status code 0, null exception text and active status 1, so readers
 * must treat these defaults as "not set".
 */
package com.garrilia.telematics.model;

public class ResponseInfo
{
    String response         =   "";
    String successValue     =   "0";
    int statusCode          =   0;
    /**
     * The field is named Exception with a capital E; setException assigns it without this. because
     * the parameter name differs in case.
     */
    String Exception        =   null;
    int userActiveStatus    =   1;

    public String getException() {
        return Exception;
    }

    public String getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSuccessValue() {
        return successValue;
    }

    public int getUserActiveStatus() {
        return userActiveStatus;
    }

    public void setException(String exception) {
        Exception = exception;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccessValue(String successValue) {
        this.successValue = successValue;
    }

    public void setUserActiveStatus(int userActiveStatus) {
        this.userActiveStatus = userActiveStatus;
    }
}
