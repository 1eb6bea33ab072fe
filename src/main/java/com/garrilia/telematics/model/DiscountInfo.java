/*
 * Plain holder for one discount offer record, with snake_case fields and matching accessors. No
 * method checks or converts a value.
 */
package com.garrilia.telematics.model;

public class DiscountInfo {
    /**
     * Ints start at 0 and strings at the empty string, so an unfilled record reads as zeros and
     * blanks rather than nulls.
     */
    int user_id = 0;
    int offer_id = 0;
    String offer_type = "";
    String details = "";
    /**
     * end_date is kept as an unparsed string, so any date comparison has to be done by the caller.
     */
    String end_date = "";
    String promo_code = "";
    int validity_status = 0;



    public String getDetails() {
        return details;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getOffer_id() {
        return offer_id;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getValidity_status() {
        return validity_status;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setOffer_id(int offer_id) {
        this.offer_id = offer_id;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setValidity_status(int validity_status) {
        this.validity_status = validity_status;
    }
}
