package com.example.pathtrack;

/**
 * Holds the result of a login: access token, status code, user name and error message.
 */
public class LoginStatus {
	String token=null; //Access token
	String errorMessage="user login failure";
	int statusCode=0;
	String userName=null;
	public String getToken() {
		return token;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	
	
}
