/*
 * Holds one badge record: a name, a description, a star count, created and updated dates as
 * strings, and a user id. It also holds a list of further BadgesObject instances, so one instance
 * can nest others of the same type. Scalar fields are public, so they can be read directly as well
 * as through the accessors.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class BadgesObject {

    public String getBadge_description() {
        return badge_description;
    }

    public String getBadge_name() {
        return badge_name;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it change this
     * object.
     */
    public ArrayList<BadgesObject> getBadgesObjectsList() {
        return badgesObjectsList;
    }

    public String getCreated_date() {
        return created_date;
    }

    public int getPerfectionist_stars() {
        return perfectionist_stars;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBadge_description(String badge_description) {
        this.badge_description = badge_description;
    }

    public void setBadge_name(String badge_name) {
        this.badge_name = badge_name;
    }

    /**
     * Keeps the caller's list by reference; later edits to that list are seen here.
     */
    public void setBadgesObjectsList(ArrayList<BadgesObject> badgesObjectsList) {
        this.badgesObjectsList = badgesObjectsList;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setPerfectionist_stars(int perfectionist_stars) {
        this.perfectionist_stars = perfectionist_stars;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Public, so code can assign these directly and bypass the setters.
     */
    public int perfectionist_stars;
    public String created_date;
    public String updated_date;
    public int user_id;
    public String badge_description;
    public String badge_name;
    /**
     * Never initialised here, so getBadgesObjectsList returns null until a list is set.
     */
    ArrayList<BadgesObject> badgesObjectsList;
}
