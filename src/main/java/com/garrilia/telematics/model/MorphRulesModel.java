/*
 * Holds one mapping from a raw string to its morphed replacement. The only constructor takes both
 * values, and the setters can change either one afterward.
 */
package com.garrilia.telematics.model;

public class MorphRulesModel {

	String rawValue;
	String morphedValue;

	public MorphRulesModel(String rawValue,String morphedValue) {
		this.rawValue=rawValue;
		this.morphedValue=morphedValue;
	}

	public String getMorphedValue() {
		return morphedValue;
	}

	public String getRawValue() {
		return rawValue;
	}

	public void setMorphedValue(String morphedValue) {
		this.morphedValue = morphedValue;
	}

	public void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}
}
