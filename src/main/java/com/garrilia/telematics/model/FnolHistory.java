/*
 * Holds one past incident report: reference and identification numbers, the incident date and time
 * as separate strings, and free-text details.
 */
package com.garrilia.telematics.model;

public class FnolHistory {
	private String details;
	private String identificationNumber;
	/**
	 * Date and time are stored as unparsed text in two fields, so sorting or comparing incidents
	 * needs the caller to parse and combine them.
	 */
	private String incidentDate;
	private String incidentTime;
	private String referenceNumber;
	public String getDetails() {
		return details;
	}
	public String getIdentificationNumber() {
		return identificationNumber;
	}
	public String getIncidentDate() {
		return incidentDate;
	}
	public String getIncidentTime() {
		return incidentTime;
	}
	public String getReferenceNumber() {
		return referenceNumber;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public void setIdentificationNumber(String identificationNumber) {
		this.identificationNumber = identificationNumber;
	}
	public void setIncidentDate(String incidentDate) {
		this.incidentDate = incidentDate;
	}
	public void setIncidentTime(String incidentTime) {
		this.incidentTime = incidentTime;
	}
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	
}
