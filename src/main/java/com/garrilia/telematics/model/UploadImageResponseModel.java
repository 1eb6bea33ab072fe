/*
 * Holds an image upload reply: a Link object and a success flag kept as a String, both null until
 * set.
 */
package com.garrilia.telematics.model;

public class UploadImageResponseModel {
    private Link link;

    private String success;

    public Link getLink ()
    {
        return link;
    }

    public void setLink (Link link)
    {
        this.link = link;
    }

    public String getSuccess ()
    {
        return success;
    }

    public void setSuccess (String success)
    {
        this.success = success;
    }

}
