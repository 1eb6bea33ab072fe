/*
 * Describes one notification type by id, display name, description, colour code and category type;
 * every field is public, so it can be read or set directly as well as through the accessors.
 */
package com.garrilia.telematics.model;

public class NotificationTypesList
{
   public String color_code;
   public String description;
   public String display_name;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * id defaults to 0 and the strings to null until they are set.
     */
    public int id;


    public String getColor_code() {
        return color_code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getNotification_category_type() {
        return notification_category_type;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setNotification_category_type(String notification_category_type) {
        this.notification_category_type = notification_category_type;
    }

    public String notification_category_type;
    
}
