/*
 * Groups one family score, an end-of-page flag and the list of policy members shown with it.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class FamilySafetyInfo {
	double familyScore;
	/**
	 * Starts false; the member list stays null until setFamilySafetyPolicyMembers is called, so
	 * callers must check it before iterating.
	 */
	boolean endOfPage = false;
	ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMembers;

	public ArrayList<FamilySafetyPolicyMember> getFamilySafetyPolicyMembers() {
		return familySafetyPolicyMembers;
	}

	public double getFamilyScore() {
		return familyScore;
	}

	public boolean isEndOfPage() {
		return endOfPage;
	}

	public void setEndOfPage(boolean endOfPage) {
		this.endOfPage = endOfPage;
	}

	public void setFamilySafetyPolicyMembers(
			ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMembers) {
		this.familySafetyPolicyMembers = familySafetyPolicyMembers;
	}

	public void setFamilyScore(double familyScore) {
		this.familyScore = familyScore;
	}

}
