/*
 * Describes one challenge offer: its name, description, discount type and amount, start and end
 * dates, and promo code. All of these are kept as private strings behind getters and setters.
 */
package com.garrilia.telematics.model;

public class ChallengeOffersInfo {

    /**
     * Every field starts as "", so getters return an empty string rather than null until a setter
     * stores something else.
     */
    private String challengeName="";
    private String decription="";
    private String discountType="";
    /**
     * Dates stay as plain text; nothing here parses them or checks that the start comes before the
     * end.
     */
    private String startDate="";
    private String endDate="";
    /**
     * The discount is text, not a number, so any arithmetic needs it parsed first, with "" handled
     * as unset.
     */
    private String discount="";
    private String promoCode="";

    public String getChallengeName() {
        return challengeName;
    }

    public String getDecription() {
        return decription;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
