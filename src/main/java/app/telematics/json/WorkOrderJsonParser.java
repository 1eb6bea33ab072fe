/*
 * Copies one work-order JSON object, field by field, into a WorkOrderInfo. Each key is read with
 * an explicit fallback, 0 for numbers and "" for text, so a missing key still yields a complete
 * object.
 */
package app.telematics.json;

import android.content.Context;

import com.garrilia.telematics.model.WorkOrderInfo;

import org.json.JSONObject;

public class WorkOrderJsonParser {

    /**
     * Reads only top-level keys of workOrderResponse, which must not be null. The opt readers do
     * not throw on missing or mistyped keys.
     */
    public WorkOrderInfo parseWorkOrder(JSONObject workOrderResponse, Context context) {
        WorkOrderInfo workOrderInfo = new WorkOrderInfo();
        // optInt also accepts numeric strings, so "42" gives 42, while text that is not a number
        // gives the fallback 0.
        int workOrder_ID = workOrderResponse.optInt("wo_id", 0);
        workOrderInfo.setWorkOrderID(workOrder_ID);
        String workOrderNumber = workOrderResponse.optString("wo_number", "");
        workOrderInfo.setWork_order_number(workOrderNumber);
        String workOrderTitle = workOrderResponse.optString("wo_title", "");
        workOrderInfo.setWorkOrderTitle(workOrderTitle);
        int workOrderTypeID = workOrderResponse.optInt("wo_type_id", 0);
        workOrderInfo.setWorkOrderTypeID(workOrderTypeID);
        String workOrderTypeName = workOrderResponse.optString("wo_type_name", "");
        workOrderInfo.setWorkOrderTypeName(workOrderTypeName);
        String workOrderDueDate = workOrderResponse.optString("wo_due_date", "");
        workOrderInfo.setWorkOrderDueDate(workOrderDueDate);
        int workOrderStatusID = workOrderResponse.optInt("wo_status_id", 0);
        workOrderInfo.setWorkOrderStatusID(workOrderStatusID);
        String workOrderStatusName = workOrderResponse.optString("wo_status_name", "");
        workOrderInfo.setWorkOrderStatusName(workOrderStatusName);
        // The key "wo_short_desc" supplies the status description.
        String workOrderStatusDescription = workOrderResponse.optString("wo_short_desc", "");
        workOrderInfo.setWorkOrderStatusDescription(workOrderStatusDescription);
        String workOrderContactName = workOrderResponse.optString("wo_contact_name", "");
        workOrderInfo.setWorkOrderContactName(workOrderContactName);
        String workOrderContactPhone = workOrderResponse.optString("wo_contact_phone", "");
        workOrderInfo.setWorkOrderContactPhone(workOrderContactPhone);
        String workOrderContactEmail = workOrderResponse.optString("wo_contact_email", "");
        workOrderInfo.setWorkOrderContactEmail(workOrderContactEmail);
        // The address keeps the server's split: two street lines, then city, zip code, state and
        // country.
        String workOrderAddressStreet1 = workOrderResponse.optString("wo_job_addr_street", "");
        workOrderInfo.setWorkOrderAddressStreet1(workOrderAddressStreet1);
        String workOrderAddressStreet2 = workOrderResponse.optString("wo_job_addr_street2", "");
        workOrderInfo.setWorkOrderAddressStreet2(workOrderAddressStreet2);
        String workOrderAddressCity = workOrderResponse.optString("wo_job_addr_city", "");
        workOrderInfo.setWorkOrderAddressCity(workOrderAddressCity);
        String workOrderAddressZipCode = workOrderResponse.optString("wo_job_addr_zip_code", "");
        workOrderInfo.setWorkOrderAddressZipCode(workOrderAddressZipCode);
        String workOrderAddressState = workOrderResponse.optString("wo_job_addr_state", "");
        workOrderInfo.setWorkOrderAddressState(workOrderAddressState);
        String workOrderAddressCountry = workOrderResponse.optString("wo_job_addr_country", "");
        workOrderInfo.setWorkOrderAddressCountry(workOrderAddressCountry);
        // "wo_job_county" is a separate key from "wo_job_addr_country" above, and each value goes
        // to its own setter.
        String workOrderCountry = workOrderResponse.optString("wo_job_county", "");
        workOrderInfo.setWorkOrderCountry(workOrderCountry);
        String workOrderInstructions = workOrderResponse.optString("wo_instructions", "");
        workOrderInfo.setWorkOrderInstructions(workOrderInstructions);
        String workOrderNotes = workOrderResponse.optString("wo_notes", "");
        workOrderInfo.setWorkOrderNotes(workOrderNotes);
        // The media flag, location check, location range and appointment flag are kept as raw
        // ints, 0 when absent; this code gives them no further meaning.
        int enableMediaFlag = workOrderResponse.optInt("wo_enable_media_flag", 0);
        workOrderInfo.setWorkOrderMediaFlag(enableMediaFlag);
        int mediaLocCheck = workOrderResponse.optInt("wo_media_loc_check", 0);
        workOrderInfo.setWorkOrderLocationCheck(mediaLocCheck);
        int mediaLocRange = workOrderResponse.optInt("wo_media_loc_range", 0);
        workOrderInfo.setWorkOrderLocationRange(mediaLocRange);
        int requiredAppoinment = workOrderResponse.optInt("wo_required_appointment", 0);
        workOrderInfo.setWorkOrderRequiredAppointment(requiredAppoinment);
        // Appointment date and time stay as the server's strings; nothing here parses or checks
        // their format.
        String workOrderAppoinmentDate = workOrderResponse.optString("wo_appointment_date", "");
        workOrderInfo.setWorkOrderAppointmentDate(workOrderAppoinmentDate);
        String workOrderAppoinmentTime = workOrderResponse.optString("wo_appointment_time", "");
        workOrderInfo.setWorkOrderAppointmentTime(workOrderAppoinmentTime);
        // Each call returns a new object built only from this response.
        return workOrderInfo;

    }
}
