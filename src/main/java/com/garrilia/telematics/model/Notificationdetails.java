/*
 * Holds one notification record: its id, user id, category and sub-category ids, sub-category
 * type, message, display name, description, colour code and time. All fields are public and have
 * matching accessors, so writing a field directly and calling its setter have the same effect.
 */
package com.garrilia.telematics.model;

public class Notificationdetails
{
   /**
    * The colour field here is colorcode with no underscore, unlike color_code in
    * NotificationTypesList, so code copying values between the two classes must map the names by
    * hand.
    */
   public String colorcode;

    public String getColorcode() {
        return colorcode;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getId() {
        return id;
    }

    public int getNotification_category_id() {
        return notification_category_id;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public int getNotification_sub_category_id() {
        return notification_sub_category_id;
    }

    public String getNotification_sub_category_type() {
        return notification_sub_category_type;
    }

    public String getTime() {
        return time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotification_category_id(int notification_category_id) {
        this.notification_category_id = notification_category_id;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public void setNotification_sub_category_id(int notification_sub_category_id) {
        this.notification_sub_category_id = notification_sub_category_id;
    }

    public void setNotification_sub_category_type(String notification_sub_category_type) {
        this.notification_sub_category_type = notification_sub_category_type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String description;
   public String display_name;
   /**
    * The int ids default to 0 when unset, and a reader cannot tell that apart from a real id of 0.
    */
   public int id;
   public int notification_category_id;
   public String notification_message;
   public int notification_sub_category_id;

   public String notification_sub_category_type;
   /**
    * time is kept as the raw string; no parsing or format check happens here.
    */
   public String  time;

      public int user_id;
    
}
