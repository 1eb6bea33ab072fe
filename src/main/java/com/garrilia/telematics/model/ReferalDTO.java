/*
 * A mutable bean pairing a numeric id, 0 until set, with a display name, null until set.
 */
package com.garrilia.telematics.model;

/**
 * A referral source offered at sign-up.
 */
public class ReferalDTO {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
