/*
 * Pairs an int indicator image value with a maintenance description; both fields are
 * package-private and start at 0 and null.
 */
package com.garrilia.telematics.model;

public class MaintenanceInfo {

	int	indicatorImage;
	String maintenanceDescription;

	public int getIndicatorImage() {
		return indicatorImage;
	}

	public String getMaintenanceDescription() {
		return maintenanceDescription;
	}

	public void setIndicatorImage(int indicatorImage) {
		this.indicatorImage = indicatorImage;
	}

	public void setMaintenanceDescription(String maintenanceDescription) {
		this.maintenanceDescription = maintenanceDescription;
	}
}
