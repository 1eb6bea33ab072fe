/*
 * Row model that pairs a drawable resource id with a permission's display name, manifest name,
 * description and an on/off flag. The constructor sets all five values in one call, and the
 * setters let callers change any of them afterwards, for example toggling isEnabled when the user
 * changes the setting.
 */
package com.garrilia.telematics.model;

public class RecommendedSettingBean {

    String permissionDisplayName;
    String permissionManifestName;
    String permissionDescription;
    boolean isEnabled;
    int drawableResourceId;


    /**
     * Argument order is drawable id, display name, manifest name, description, then the flag; the
     * three String arguments can be swapped without a compile error, so callers must keep this
     * order.
     */
    public RecommendedSettingBean(int drawableId, String displayName, String manifestName, String description, boolean isEnabled) {
        this.drawableResourceId = drawableId;
        permissionDisplayName = displayName;
        permissionManifestName = manifestName;
        permissionDescription = description;
        this.isEnabled = isEnabled;
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public String getPermissionDisplayName() {
        return permissionDisplayName;
    }

    public String getPermissionManifestName() {
        return permissionManifestName;
    }

    /**
     * The boolean property follows the isX/setX bean form, so its getter is isEnabled and its
     * setter is setEnabled.
     */
    public boolean isEnabled() {
        return isEnabled;
    }
    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setPermissionDescription(String permissionDescription) {
        this.permissionDescription = permissionDescription;
    }

    public void setPermissionDisplayName(String permissionDisplayName) {
        this.permissionDisplayName = permissionDisplayName;
    }

    public void setPermissionManifestName(String permissionManifestName) {
        this.permissionManifestName = permissionManifestName;
    }

}
