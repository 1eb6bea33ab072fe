/*
 * Maps one work order JSON object onto a PastWorkOrderInfo, copying each wo_ key into its setter.
 * Every read passes an explicit default, 0 for numbers and "" for text, so a missing key still
 * sets the field and bad values do not throw; only a null object makes the method fail.
 */
package app.telematics.json;

import android.content.Context;

import com.garrilia.telematics.model.PastWorkOrderInfo;

import org.json.JSONObject;

public class WorkOrderParser {

	/**
	 * Unlike the list parsers, this takes a single object the caller has already extracted and
	 * needs no try block, since the opt getters do not throw.
	 */
	public PastWorkOrderInfo parseWorkOrder(JSONObject workOrderJSON, Context context) {
		PastWorkOrderInfo workOrderInfo = new PastWorkOrderInfo();
							
		// optInt also coerces a numeric string, so "12" gives 12, while text such as "abc" gives
		// the 0 default.
		workOrderInfo.setWorkOrderID(workOrderJSON.optInt("wo_id", 0));
		workOrderInfo.setWork_order_number(workOrderJSON.optString("wo_number", ""));
		workOrderInfo.setWorkOrderTitle(workOrderJSON.optString("wo_title", ""));
		workOrderInfo.setWorkOrderTypeID(workOrderJSON.optInt("wo_type_id", 0));
		workOrderInfo.setWorkOrderTypeName(workOrderJSON.optString("wo_type_name", ""));
		workOrderInfo.setWorkOrderDueDate(workOrderJSON.optString("wo_due_date", ""));
		workOrderInfo.setWorkOrderStatusID(workOrderJSON.optInt("wo_status_id", 0));
		workOrderInfo.setWorkOrderStatusName(workOrderJSON.optString("wo_status_name", ""));
		// The status description is filled from wo_short_desc, and wo_job_county feeds
		// setWorkOrderCountry, separate from the wo_job_addr_country value.
		workOrderInfo.setWorkOrderStatusDescription(workOrderJSON.optString("wo_short_desc", ""));
		workOrderInfo.setWorkOrderContactName(workOrderJSON.optString("wo_contact_name", ""));
		workOrderInfo.setWorkOrderContactPhone(workOrderJSON.optString("wo_contact_phone", ""));
		workOrderInfo.setWorkOrderContactEmail(workOrderJSON.optString("wo_contact_email", ""));
		workOrderInfo.setWorkOrderAddressStreet1(workOrderJSON.optString("wo_job_addr_street", ""));
		workOrderInfo.setWorkOrderAddressStreet2(workOrderJSON.optString("wo_job_addr_street2", ""));
		workOrderInfo.setWorkOrderAddressCity(workOrderJSON.optString("wo_job_addr_city", ""));
		workOrderInfo.setWorkOrderAddressZipCode(workOrderJSON.optString("wo_job_addr_zip_code", ""));
		workOrderInfo.setWorkOrderAddressState(workOrderJSON.optString("wo_job_addr_state", ""));
		workOrderInfo.setWorkOrderAddressCountry(workOrderJSON.optString("wo_job_addr_country", ""));
		workOrderInfo.setWorkOrderCountry(workOrderJSON.optString("wo_job_county", ""));
		workOrderInfo.setWorkOrderInstructions(workOrderJSON.optString("wo_instructions", ""));
		workOrderInfo.setWorkOrderNotes(workOrderJSON.optString("wo_notes", ""));
		// With the 0 default, an absent media flag, location check, location range or appointment
		// requirement reads the same as an explicit 0.
		workOrderInfo.setWorkOrderMediaFlag(workOrderJSON.optInt("wo_enable_media_flag", 0));
		workOrderInfo.setWorkOrderLocationCheck(workOrderJSON.optInt("wo_media_loc_check", 0));
		workOrderInfo.setWorkOrderLocationRange(workOrderJSON.optInt("wo_media_loc_range", 0));
		workOrderInfo.setWorkOrderRequiredAppointment(workOrderJSON.optInt("wo_required_appointment", 0));
		workOrderInfo.setWorkOrderAppointmentDate(workOrderJSON.optString("wo_appointment_date", ""));
		workOrderInfo.setWorkOrderAppointmentTime(workOrderJSON.optString("wo_appointment_time", ""));
		workOrderInfo.setWorkOrderActionDate(workOrderJSON.optString("wo_action_date", ""));
		
		return workOrderInfo;
	}

}
