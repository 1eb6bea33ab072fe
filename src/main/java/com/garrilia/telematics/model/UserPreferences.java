/*
 * One preference entry, made up of a display label, an image id, an int key, canChange and share
 * as int flags, and a description. toString lists every field and quotes the two strings. An unset
 * description therefore shows as description='null', for example UserPreferences{displayName='X',
 * imageId=0, key=3, canChange=1, share=0, description='null'}.
 */
package com.garrilia.telematics.model;

public class UserPreferences {


	public String displayName;
	int imageId;
	int key;
	int canChange;
	int share;
	String description;
	public int getCanChange() {
		return canChange;
	}
	public String getDescription() {
		return description;
	}
	public String getDisplayName() {
		return displayName;
	}
	public int getImageId() {
		return imageId;
	}
	public int getKey() {
		return key;
	}
	public int getShare() {
		return share;
	}
	public void setCanChange(int canChange) {
		this.canChange = canChange;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public void setShare(int share) {
		this.share = share;
	}

	@Override
	public String toString() {
		return "UserPreferences{" +
				"displayName='" + displayName + '\'' +
				", imageId=" + imageId +
				", key=" + key +
				", canChange=" + canChange +
				", share=" + share +
				", description='" + description + '\'' +
				'}';
	}
}
