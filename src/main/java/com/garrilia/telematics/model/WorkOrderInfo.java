/*
 * Holds one work order as plain mutable data: numeric identifiers and codes, type and status text,
 * contact details, a postal address, instructions, notes, appointment and flag fields. Every field
 * is public and also has a getter and setter that only read or assign it, so direct field access
 * and the accessors behave identically. Nothing is computed, validated or cross-checked between
 * fields. The class is Serializable and none of its twenty-seven fields is transient or static, so
 * Java serialization writes them all, and toString prints every one of them on a single line.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

/**
 * With no declared constructor, Java supplies a no-argument one, so a fresh instance has every int
 * at 0 and every String at null until filled. No serialVersionUID is declared, so Java computes
 * one from the class shape; adding, removing or retyping a field changes it and makes bytes
 * written by the earlier shape unreadable.
 */
public class WorkOrderInfo implements Serializable {

    /**
     * An unset ID reads as 0, which this class cannot tell apart from a real ID of 0.
     */
    public int workOrderID;
    /**
     * The only snake_case field here; its accessors keep the same spelling (getWork_order_number),
     * so bean-style or reflection-based mapping sees the property under that exact name, and
     * renaming it changes that name.
     */
    public String work_order_number;
    public String workOrderTitle;
    /**
     * Type and status each keep an int ID next to their name text; nothing keeps the two in step,
     * so setting one leaves the other unchanged.
     */
    public int workOrderTypeID;
    public String workOrderTypeName;
    /**
     * Dates and times are kept as raw strings; this class never parses or checks their format, so
     * whatever text was set is returned unchanged.
     */
    public String workOrderDueDate;
    public int workOrderStatusID;
    public String workOrderStatusName;
    public String workOrderStatusDescription;
    public String workOrderContactName;
    public String workOrderContactPhone;
    public String workOrderContactEmail;
    public String workOrderAddressStreet1;
    public String workOrderAddressStreet2;
    public String workOrderAddressCity;
    public String workOrderAddressZipCode;
    public String workOrderAddressState;
    public String workOrderAddressCountry;
    public String workOrderCountry;
    public String workOrderInstructions;
    public String workOrderNotes;
    public String workOrderAppointmentDate;
    public String workOrderAppointmentTime;
    /**
     * Stored as an int rather than a boolean, and no range is enforced, so callers decide what
     * non-zero values mean.
     */
    public int workOrderRequiredAppointment;

    public String getWorkOrderAddressCity() {
        return workOrderAddressCity;
    }

    public String getWorkOrderAddressCountry() {
        return workOrderAddressCountry;
    }

    public String getWorkOrderAddressState() {
        return workOrderAddressState;
    }

    public String getWorkOrderAddressStreet1() {
        return workOrderAddressStreet1;
    }

    public String getWorkOrderAddressStreet2() {
        return workOrderAddressStreet2;
    }

    public String getWorkOrderAddressZipCode() {
        return workOrderAddressZipCode;
    }

    public String getWorkOrderAppointmentDate() {
        return workOrderAppointmentDate;
    }

    public String getWorkOrderAppointmentTime() {
        return workOrderAppointmentTime;
    }

    public String getWorkOrderContactEmail() {
        return workOrderContactEmail;
    }

    public String getWorkOrderContactName() {
        return workOrderContactName;
    }

    public String getWorkOrderContactPhone() {
        return workOrderContactPhone;
    }

    public String getWorkOrderCountry() {
        return workOrderCountry;
    }

    public String getWorkOrderDueDate() {
        return workOrderDueDate;
    }

    public int getWorkOrderID() {
        return workOrderID;
    }

    public String getWorkOrderInstructions() {
        return workOrderInstructions;
    }

    /**
     * Reads a field declared near the bottom of the class; Java lets methods reference fields
     * declared later, so that position does not matter.
     */
    public int getWorkOrderLocationCheck() {
        return workOrderLocationCheck;
    }

    public int getWorkOrderLocationRange() {
        return workOrderLocationRange;
    }

    public int getWorkOrderMediaFlag() {
        return workOrderMediaFlag;
    }

    public String getWorkOrderNotes() {
        return workOrderNotes;
    }

    public int getWorkOrderRequiredAppointment() {
        return workOrderRequiredAppointment;
    }

    public String getWorkOrderStatusDescription() {
        return workOrderStatusDescription;
    }

    public int getWorkOrderStatusID() {
        return workOrderStatusID;
    }

    public String getWorkOrderStatusName() {
        return workOrderStatusName;
    }

    public String getWorkOrderTitle() {
        return workOrderTitle;
    }

    public int getWorkOrderTypeID() {
        return workOrderTypeID;
    }

    public String getWorkOrderTypeName() {
        return workOrderTypeName;
    }

    public String getWork_order_number() {
        return work_order_number;
    }

    /**
     * Like every setter here, a plain assignment with no null, empty or format check; setting the
     * public field directly has exactly the same effect.
     */
    public void setWorkOrderAddressCity(String workOrderAddressCity) {
        this.workOrderAddressCity = workOrderAddressCity;
    }

    public void setWorkOrderAddressCountry(String workOrderAddressCountry) {
        this.workOrderAddressCountry = workOrderAddressCountry;
    }

    public void setWorkOrderAddressState(String workOrderAddressState) {
        this.workOrderAddressState = workOrderAddressState;
    }

    public void setWorkOrderAddressStreet1(String workOrderAddressStreet1) {
        this.workOrderAddressStreet1 = workOrderAddressStreet1;
    }

    public void setWorkOrderAddressStreet2(String workOrderAddressStreet2) {
        this.workOrderAddressStreet2 = workOrderAddressStreet2;
    }

    public void setWorkOrderAddressZipCode(String workOrderAddressZipCode) {
        this.workOrderAddressZipCode = workOrderAddressZipCode;
    }

    public void setWorkOrderAppointmentDate(String workOrderAppointmentDate) {
        this.workOrderAppointmentDate = workOrderAppointmentDate;
    }

    public void setWorkOrderAppointmentTime(String workOrderAppointmentTime) {
        this.workOrderAppointmentTime = workOrderAppointmentTime;
    }

    public void setWorkOrderContactEmail(String workOrderContactEmail) {
        this.workOrderContactEmail = workOrderContactEmail;
    }

    public void setWorkOrderContactName(String workOrderContactName) {
        this.workOrderContactName = workOrderContactName;
    }

    public void setWorkOrderContactPhone(String workOrderContactPhone) {
        this.workOrderContactPhone = workOrderContactPhone;
    }

    public void setWorkOrderCountry(String workOrderCountry) {
        this.workOrderCountry = workOrderCountry;
    }

    public void setWorkOrderDueDate(String workOrderDueDate) {
        this.workOrderDueDate = workOrderDueDate;
    }

    public void setWorkOrderID(int workOrderID) {
        this.workOrderID = workOrderID;
    }

    public void setWorkOrderInstructions(String workOrderInstructions) {
        this.workOrderInstructions = workOrderInstructions;
    }

    public void setWorkOrderLocationCheck(int workOrderLocationCheck) {
        this.workOrderLocationCheck = workOrderLocationCheck;
    }

    public void setWorkOrderLocationRange(int workOrderLocationRange) {
        this.workOrderLocationRange = workOrderLocationRange;
    }

    public void setWorkOrderMediaFlag(int workOrderMediaFlag) {
        this.workOrderMediaFlag = workOrderMediaFlag;
    }

    public void setWorkOrderNotes(String workOrderNotes) {
        this.workOrderNotes = workOrderNotes;
    }

    public void setWorkOrderRequiredAppointment(int workOrderRequiredAppointment) {
        this.workOrderRequiredAppointment = workOrderRequiredAppointment;
    }

    public void setWorkOrderStatusDescription(String workOrderStatusDescription) {
        this.workOrderStatusDescription = workOrderStatusDescription;
    }

    public void setWorkOrderStatusID(int workOrderStatusID) {
        this.workOrderStatusID = workOrderStatusID;
    }

    public void setWorkOrderStatusName(String workOrderStatusName) {
        this.workOrderStatusName = workOrderStatusName;
    }

    public void setWorkOrderTitle(String workOrderTitle) {
        this.workOrderTitle = workOrderTitle;
    }

    public void setWorkOrderTypeID(int workOrderTypeID) {
        this.workOrderTypeID = workOrderTypeID;
    }

    public void setWorkOrderTypeName(String workOrderTypeName) {
        this.workOrderTypeName = workOrderTypeName;
    }

    public void setWork_order_number(String work_order_number) {
        this.work_order_number = work_order_number;
    }

    /**
     * Declared after the accessors but still ordinary instance fields: they default to 0, are
     * serialized like the rest and appear last in toString.
     */
    public int workOrderMediaFlag;
    public int workOrderLocationCheck;
    public int workOrderLocationRange;


    @Override
    public String toString() {
        // Concatenates every field in a fixed order, wrapping String fields in single quotes; a
        // null String prints as 'null', so workOrderID 42 with nothing else set gives
        // "WorkOrderInfo{workOrderID=42, work_order_number='null', workOrderTitle='null', ...".
        // workOrderRequiredAppointment, though an int, is also quoted, e.g. '1', while the three
        // int fields after it are not.
        return "WorkOrderInfo{" +
                "workOrderID=" + workOrderID +
                ", work_order_number='" + work_order_number + '\'' +
                ", workOrderTitle='" + workOrderTitle + '\'' +
                ", workOrderTypeID=" + workOrderTypeID +
                ", workOrderTypeName='" + workOrderTypeName + '\'' +
                ", workOrderDueDate='" + workOrderDueDate + '\'' +
                ", workOrderStatusID=" + workOrderStatusID +
                ", workOrderStatusName='" + workOrderStatusName + '\'' +
                ", workOrderStatusDescription='" + workOrderStatusDescription + '\'' +
                ", workOrderContactName='" + workOrderContactName + '\'' +
                ", workOrderContactPhone='" + workOrderContactPhone + '\'' +
                ", workOrderContactEmail='" + workOrderContactEmail + '\'' +
                ", workOrderAddressStreet1='" + workOrderAddressStreet1 + '\'' +
                ", workOrderAddressStreet2='" + workOrderAddressStreet2 + '\'' +
                ", workOrderAddressCity='" + workOrderAddressCity + '\'' +
                ", workOrderAddressZipCode='" + workOrderAddressZipCode + '\'' +
                ", workOrderAddressState='" + workOrderAddressState + '\'' +
                ", workOrderAddressCountry='" + workOrderAddressCountry + '\'' +
                ", workOrderCountry='" + workOrderCountry + '\'' +
                ", workOrderInstructions='" + workOrderInstructions + '\'' +
                ", workOrderNotes='" + workOrderNotes + '\'' +
                ", workOrderAppointmentDate='" + workOrderAppointmentDate + '\'' +
                ", workOrderAppointmentTime='" + workOrderAppointmentTime + '\'' +
                ", workOrderRequiredAppointment='" + workOrderRequiredAppointment + '\'' +
                ", workOrderMediaFlag=" + workOrderMediaFlag +
                ", workOrderLocationCheck=" + workOrderLocationCheck +
                ", workOrderLocationRange=" + workOrderLocationRange +
                '}';
    }

}
