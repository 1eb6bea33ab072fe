/*
 * Holds two lists, one of notification types and one of sub-notification types; both start empty,
 * so their getters return a non-null list until a setter stores null, and nothing links one list
 * to the other.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class Notification
{

    ArrayList<NotificationTypesList> notificationTypesList=new ArrayList<>();
    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object.
     */
    public ArrayList<NotificationTypesList> getNotificationTypesList()
    {
        return notificationTypesList;
    }
    public void setNotificationTypesList(ArrayList<NotificationTypesList> notificationTypesList)
    {
        this.notificationTypesList = notificationTypesList;
    }

    public ArrayList<SubNotificationTypesList> getSubNotificationTypesList()
    {
        return subNotificationTypesList;
    }

    public void setSubNotificationTypesList(ArrayList<SubNotificationTypesList> subNotificationTypesList)
    {
        this.subNotificationTypesList = subNotificationTypesList;
    }

    ArrayList<SubNotificationTypesList> subNotificationTypesList=new ArrayList<>();

}
