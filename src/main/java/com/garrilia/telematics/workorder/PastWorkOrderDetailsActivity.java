/*
 * Fills the same details layout from a serialized PastWorkOrderInfo, reusing the open-order
 * screen's static helpers so both screens look alike. The rows follow the open-order sequence with
 * one extra row, the action date, placed right after status. Only that value goes through
 * AppUtility.formatIsoDate; every other value is passed to addField as the model returns it.
 */
package com.garrilia.telematics.workorder;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.PastWorkOrderInfo;
import com.xemplar.drive.R;

/**
 * Shows the past work order that PastWorkOrderAdapter hands over as "pastworkOrderDetails",
 * including the date it was acted on.
 */
public class PastWorkOrderDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key differs from the open-order screen's key. An extra of another Serializable type
        // under this key would make the cast throw.
        PastWorkOrderInfo info = (PastWorkOrderInfo) getIntent().getSerializableExtra("pastworkOrderDetails");
        // As on the open-order screen, a missing extra still builds the screen, with the default
        // title and no rows.
        LinearLayout fields = OpenWorkOrderDetailsActivity.showScreen(this, info == null ? null : info.getWorkOrderTitle());
        if (info == null) return;
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_number, info.getWork_order_number());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_type, info.getWorkOrderTypeName());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_status, info.getWorkOrderStatusName());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_action_date, AppUtility.formatIsoDate(info.getWorkOrderActionDate()));
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_due_date, info.getWorkOrderDueDate());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_appointment, info.getWorkOrderAppointmentDate() + " " + info.getWorkOrderAppointmentTime());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_address, info.getWorkOrderAddressCity() + ", " + info.getWorkOrderAddressState()
                + " " + info.getWorkOrderAddressZipCode() + ", " + info.getWorkOrderAddressCountry());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_contact, info.getWorkOrderContactName() + " " + info.getWorkOrderContactPhone()
                + " " + info.getWorkOrderContactEmail());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_instructions, info.getWorkOrderInstructions());
        OpenWorkOrderDetailsActivity.addField(fields, R.string.work_order_details_notes, info.getWorkOrderNotes());
    }
}
