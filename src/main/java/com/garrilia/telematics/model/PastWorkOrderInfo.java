/*
 * Holds one work order as flat public fields: id and number, title, type, due date, status,
 * contact, street address, country, instructions, notes, appointment, action date, and media and
 * location settings. It implements Serializable, so instances can go through Java serialization;
 * every field is a String or int, and both of those serialize. Getters and setters only read and
 * write the matching field, and toString prints every field in declaration order.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;

public class PastWorkOrderInfo implements Serializable
{
    /**
     * workOrderID is the numeric key and work_order_number a separate text number; the two are set
     * independently and never checked against each other.
     */
    public int workOrderID;
    public String work_order_number;
    public String workOrderTitle;
    /**
     * Type and status each come as an id plus a name, and status also has a description; nothing
     * here keeps an id and its name in step, so a caller that changes one must change the other.
     */
    public int workOrderTypeID;
    public String workOrderTypeName;
    /**
     * All dates and times are raw strings; no format is parsed or checked, so comparing or sorting
     * them needs parsing by the caller.
     */
    public String workOrderDueDate;
    public int workOrderStatusID;
    public String workOrderStatusName;

    public String workOrderStatusDescription;
    /**
     * Contact name, phone and email are free text; no phone or email format is checked.
     */
    public String workOrderContactName;
    public String workOrderContactPhone;
    public String workOrderContactEmail;
    /**
     * The address is split into two street lines, city, zip code, state and country, and each
     * stays null until set.
     */
    public String workOrderAddressStreet1;
    public String workOrderAddressStreet2;
    public String workOrderAddressCity;
    public String workOrderAddressZipCode;
    public String workOrderAddressState;

    public String workOrderAddressCountry;
    /**
     * workOrderCountry is separate from workOrderAddressCountry; the two can differ, and toString
     * prints both.
     */
    public String workOrderCountry;
    public String  workOrderInstructions;
    /**
     * Instructions and notes are free-form strings that toString prints in full, so long values
     * make long output.
     */
    public String  workOrderNotes;
    public String  workOrderAppointmentDate;

    public String  workOrderAppointmentTime;
    /**
     * workOrderRequiredAppointment, workOrderMediaFlag and workOrderLocationCheck are ints, so an
     * unset value reads 0 and any int is accepted.
     */
    public int workOrderRequiredAppointment;
    /**
     * workOrderActionDate is a string like the other dates and is kept apart from the due and
     * appointment dates.
     */
    public String  workOrderActionDate;
    public int workOrderMediaFlag;
    public int workOrderLocationCheck;
    /**
     * workOrderLocationRange is an int with no unit or bound enforced here; it defaults to 0.
     */
    public int workOrderLocationRange;
    
    /**
     * Getters return field values directly; because the fields are also public, reads through
     * either path see the same value.
     */
    public String getWorkOrderActionDate()
    {
        return workOrderActionDate;
    }

    public String getWorkOrderAddressCity()
    {
        return workOrderAddressCity;
    }

    public String getWorkOrderAddressCountry()
    {
        return workOrderAddressCountry;
    }

    public String getWorkOrderAddressState()
    {
        return workOrderAddressState;
    }

    public String getWorkOrderAddressStreet1()
    {
        return workOrderAddressStreet1;
    }

    public String getWorkOrderAddressStreet2()
    {
        return workOrderAddressStreet2;
    }

    public String getWorkOrderAddressZipCode()
    {
        return workOrderAddressZipCode;
    }

    public String getWorkOrderAppointmentDate()
    {
        return workOrderAppointmentDate;
    }

    public String getWorkOrderAppointmentTime()
    {
        return workOrderAppointmentTime;
    }

    public String getWorkOrderContactEmail()
    {
        return workOrderContactEmail;
    }

    public String getWorkOrderContactName()
    {
        return workOrderContactName;
    }

    public String getWorkOrderContactPhone()
    {
        return workOrderContactPhone;
    }

    public String getWorkOrderCountry()
    {
        return workOrderCountry;
    }

    public String getWorkOrderDueDate()
    {
        return workOrderDueDate;
    }

    /**
     * Returns 0 for an order whose id was never set, since the field has no initializer.
     */
    public int getWorkOrderID()
    {
        return workOrderID;
    }

    public String getWorkOrderInstructions()
    {
        return workOrderInstructions;
    }

    public int getWorkOrderLocationCheck()
    {
        return workOrderLocationCheck;
    }

    /**
     * Returns the stored range as is; how it relates to workOrderLocationCheck is decided by
     * callers.
     */
    public int getWorkOrderLocationRange()
    {
        return workOrderLocationRange;
    }

    public int getWorkOrderMediaFlag()
    {
        return workOrderMediaFlag;
    }

    public String getWorkOrderNotes()
    {
        return workOrderNotes;
    }

    public int getWorkOrderRequiredAppointment()
    {
        return workOrderRequiredAppointment;
    }

    public String getWorkOrderStatusDescription()
    {
        return workOrderStatusDescription;
    }

    public int getWorkOrderStatusID()
    {
        return workOrderStatusID;
    }

    public String getWorkOrderStatusName()
    {
        return workOrderStatusName;
    }

    public String getWorkOrderTitle()
    {
        return workOrderTitle;
    }

    public int getWorkOrderTypeID()
    {
        return workOrderTypeID;
    }

    public String getWorkOrderTypeName()
    {
        return workOrderTypeName;
    }

    public String getWork_order_number()
    {
        return work_order_number;
    }

    /**
     * Setters store the argument as given, including null, with no validation or trimming.
     */
    public void setWorkOrderActionDate(String workOrderActionDate)
    {
        this.workOrderActionDate = workOrderActionDate;
    }

    public void setWorkOrderAddressCity(String workOrderAddressCity)
    {
        this.workOrderAddressCity = workOrderAddressCity;
    }

    public void setWorkOrderAddressCountry(String workOrderAddressCountry)
    {
        this.workOrderAddressCountry = workOrderAddressCountry;
    }

    public void setWorkOrderAddressState(String workOrderAddressState)
    {
        this.workOrderAddressState = workOrderAddressState;
    }

    public void setWorkOrderAddressStreet1(String workOrderAddressStreet1)
    {
        this.workOrderAddressStreet1 = workOrderAddressStreet1;
    }

    public void setWorkOrderAddressStreet2(String workOrderAddressStreet2)
    {
        this.workOrderAddressStreet2 = workOrderAddressStreet2;
    }

    public void setWorkOrderAddressZipCode(String workOrderAddressZipCode)
    {
        this.workOrderAddressZipCode = workOrderAddressZipCode;
    }

    public void setWorkOrderAppointmentDate(String workOrderAppointmentDate)
    {
        this.workOrderAppointmentDate = workOrderAppointmentDate;
    }

    public void setWorkOrderAppointmentTime(String workOrderAppointmentTime)
    {
        this.workOrderAppointmentTime = workOrderAppointmentTime;
    }

    public void setWorkOrderContactEmail(String workOrderContactEmail)
    {
        this.workOrderContactEmail = workOrderContactEmail;
    }

    public void setWorkOrderContactName(String workOrderContactName)
    {
        this.workOrderContactName = workOrderContactName;
    }

    public void setWorkOrderContactPhone(String workOrderContactPhone)
    {
        this.workOrderContactPhone = workOrderContactPhone;
    }

    public void setWorkOrderCountry(String workOrderCountry)
    {
        this.workOrderCountry = workOrderCountry;
    }

    public void setWorkOrderDueDate(String workOrderDueDate)
    {
        this.workOrderDueDate = workOrderDueDate;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setWorkOrderID(int workOrderID)
    {
        this.workOrderID = workOrderID;
    }

    public void setWorkOrderInstructions(String workOrderInstructions)
    {
        this.workOrderInstructions = workOrderInstructions;
    }

    public void setWorkOrderLocationCheck(int workOrderLocationCheck)
    {
        this.workOrderLocationCheck = workOrderLocationCheck;
    }

    public void setWorkOrderLocationRange(int workOrderLocationRange)
    {
        this.workOrderLocationRange = workOrderLocationRange;
    }

    /**
     * The flag setters take any int; nothing restricts them to 0 and 1.
     */
    public void setWorkOrderMediaFlag(int workOrderMediaFlag)
    {
        this.workOrderMediaFlag = workOrderMediaFlag;
    }

    public void setWorkOrderNotes(String workOrderNotes)
    {
        this.workOrderNotes = workOrderNotes;
    }

    public void setWorkOrderRequiredAppointment(int workOrderRequiredAppointment)
    {
        this.workOrderRequiredAppointment = workOrderRequiredAppointment;
    }

    public void setWorkOrderStatusDescription(String workOrderStatusDescription)
    {
        this.workOrderStatusDescription = workOrderStatusDescription;
    }

    /**
     * Changing the status id leaves workOrderStatusName and workOrderStatusDescription unchanged,
     * so set all three together.
     */
    public void setWorkOrderStatusID(int workOrderStatusID)
    {
        this.workOrderStatusID = workOrderStatusID;
    }

    public void setWorkOrderStatusName(String workOrderStatusName)
    {
        this.workOrderStatusName = workOrderStatusName;
    }

    public void setWorkOrderTitle(String workOrderTitle)
    {
        this.workOrderTitle = workOrderTitle;
    }

    /**
     * Changing the type id leaves workOrderTypeName unchanged.
     */
    public void setWorkOrderTypeID(int workOrderTypeID)
    {
        this.workOrderTypeID = workOrderTypeID;
    }

    public void setWorkOrderTypeName(String workOrderTypeName)
    {
        this.workOrderTypeName = workOrderTypeName;
    }

    public void setWork_order_number(String work_order_number)
    {
        this.work_order_number = work_order_number;
    }

    @Override
    public String toString()
    {
        // Builds one line of text that starts with the label WorkOrderInfo and lists every field
        // in declaration order; string fields appear in single quotes, and a null string prints as
        // 'null'. workOrderRequiredAppointment is quoted as well even though it is an int, so a
        // value of 1 prints as workOrderRequiredAppointment='1'.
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
                ", workOrderActionDate='" + workOrderActionDate + '\'' +
                ", workOrderMediaFlag=" + workOrderMediaFlag +
                ", workOrderLocationCheck=" + workOrderLocationCheck +
                ", workOrderLocationRange=" + workOrderLocationRange +
                '}';
    }
}
