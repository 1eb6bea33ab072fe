/*
 * Describes one member within a family safety result: name, id, last driven date, a score held as
 * text, a percentage held as a double, and three int fields for detail availability, master-user
 * state and status.
 */
package com.garrilia.telematics.model;

public class FamilySafetyPolicyMember {
	String firstName;
	int id;
	double improvedScorePercentage;
	/**
	 * isDetailAvailable and isMasterUser are ints, not booleans, and stay 0 until set.
	 */
	int isDetailAvailable;
	int isMasterUser;
	String lastDrivenDate;
	String lastName;
	/**
	 * score is kept as a String, unlike improvedScorePercentage, so any numeric use needs parsing
	 * by the caller.
	 */
	String score;
	int status;

	public String getFirstName() {
		return firstName;
	}

	public int getId() {
		return id;
	}

	public double getImprovedScorePercentage() {
		return improvedScorePercentage;
	}

	public int getIsDetailAvailable() {
		return isDetailAvailable;
	}

	public int getIsMasterUser() {
		return isMasterUser;
	}

	public String getLastDrivenDate() {
		return lastDrivenDate;
	}

	public String getLastName() {
		return lastName;
	}

	public String getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImprovedScorePercentage(double improvedScorePercentage) {
		this.improvedScorePercentage = improvedScorePercentage;
	}

	public void setIsDetailAvailable(int isDetailAvailable) {
		this.isDetailAvailable = isDetailAvailable;
	}

	public void setIsMasterUser(int isMasterUser) {
		this.isMasterUser = isMasterUser;
	}

	public void setLastDrivenDate(String lastDrivenDate) {
		this.lastDrivenDate = lastDrivenDate;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
