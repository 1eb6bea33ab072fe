/*
 * Pairs an int resource id with an int settingText, both given to the constructor. Because
 * settingText is an int, it holds an integer reference rather than the text itself.
 */
package com.garrilia.telematics.model;

public class SettingsListItem {
    int resourceId;
    int settingText;

    public SettingsListItem(int resourceId, int settingText) {
        this.resourceId = resourceId;
        this.settingText = settingText;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getSettingText() {
        return settingText;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSettingText(int settingText) {
        this.settingText = settingText;
    }

}
