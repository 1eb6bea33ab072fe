/*
 * A mutable bean of three text fields, each with a getter and setter and null until set.
 */
package com.garrilia.telematics.model;

/**
 * One entry of the general notifications list.
 */
public class GenralNotificationInfo {
    private String title;
    private String description;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
