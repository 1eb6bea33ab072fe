/*
 * Carries one notification's message, count, type, sub-user id, coordinates, game id, silent flag
 * and error text as plain fields with getters, setters and a toString that prints every field.
 */
package com.garrilia.telematics.model;

public class NotificationInfo
{

    /**
     * message and Exception start null while the other strings start as "0" or empty text, so on
     * an unset object only these two read as null.
     */
    String message=null;
   /**
    * count and n_type hold numbers as strings; callers must parse them, and the defaults parse to
    * 0.
    */
   String count="0";
    String Exception=null;
    String n_type="0";
    String subUserId="";
    String lat="";
    String lon="";
    int game_id=0;
    /**
     * isSilent has no initializer, so it reads 0 until set, the same as game_id.
     */
    int isSilent;
    public String getCount() {
        return count;
    }

    public String getException() {
        return Exception;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMessage() {
        return message;
    }

    public String getN_type() {
        return n_type;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The left side is the field named Exception; inside this class that simple name refers to the
     * field, not to java.lang.Exception.
     */
    public void setException(String exception) {
        Exception = exception;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setN_type(String n_type) {
        this.n_type = n_type;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    @Override
    public String toString() {
        // Unset message or Exception print inside the quotes as null, for example message='null'.
        return "NotificationInfo{" +
                "message='" + message + '\'' +
                ", count='" + count + '\'' +
                ", Exception='" + Exception + '\'' +
                ", n_type='" + n_type + '\'' +
                ", subUserId='" + subUserId + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", game_id=" + game_id +
                ", isSilent=" + isSilent +
                '}';
    }
}
