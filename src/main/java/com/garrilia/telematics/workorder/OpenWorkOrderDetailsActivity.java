/*
 * Builds the details screen from the serialized WorkOrderInfo in the launching intent. showScreen
 * inflates the layout, wires the back button, sets the title and returns the container. addField
 * then appends one text row per field to that container, in the order of the calls. showScreen
 * must run first, because it sets the content view that holds the container.
 */
package com.garrilia.telematics.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.model.WorkOrderInfo;
import com.xemplar.drive.R;

/**
 * Shows the open work order that WorkOrderAdapter hands over as "workOrderDetails".
 */
public class OpenWorkOrderDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkOrderInfo info = (WorkOrderInfo) getIntent().getSerializableExtra("workOrderDetails");
        // showScreen runs even when the extra is missing, so the screen and back button still
        // appear, with the layout's own title and no rows.
        LinearLayout fields = showScreen(this, info == null ? null : info.getWorkOrderTitle());
        if (info == null) return;
        addField(fields, R.string.work_order_details_number, info.getWork_order_number());
        addField(fields, R.string.work_order_details_type, info.getWorkOrderTypeName());
        addField(fields, R.string.work_order_details_status, info.getWorkOrderStatusName());
        addField(fields, R.string.work_order_details_due_date, info.getWorkOrderDueDate());
        // Two values are joined with a space into one row rather than shown as separate rows.
        addField(fields, R.string.work_order_details_appointment, info.getWorkOrderAppointmentDate() + " " + info.getWorkOrderAppointmentTime());
        // Composed as "city, state zip, country", e.g. "Springfield, ST 12345, Country".
        addField(fields, R.string.work_order_details_address, info.getWorkOrderAddressCity() + ", " + info.getWorkOrderAddressState()
                + " " + info.getWorkOrderAddressZipCode() + ", " + info.getWorkOrderAddressCountry());
        addField(fields, R.string.work_order_details_contact, info.getWorkOrderContactName() + " " + info.getWorkOrderContactPhone()
                + " " + info.getWorkOrderContactEmail());
        addField(fields, R.string.work_order_details_instructions, info.getWorkOrderInstructions());
        addField(fields, R.string.work_order_details_notes, info.getWorkOrderNotes());
    }

    /**
     * The details screen with its back button and the order's title; returns the list that addField fills.
     * PastWorkOrderDetailsActivity uses it too.
     */
    static LinearLayout showScreen(AppCompatActivity a, String title) {
        a.setContentView(R.layout.activity_work_order_details);
        // The anonymous listener captures the activity passed in, so the button finishes whichever
        // screen called showScreen.
        a.findViewById(R.id.ivWorkOrderDetailsBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.finish();
            }
        });
        // With a null title the text view keeps whatever the layout defines.
        if (title != null) ((TextView) a.findViewById(R.id.tvWorkOrderDetailsTitle)).setText(title);
        // The generic findViewById infers LinearLayout from the return type; a view of another
        // type under this id would throw ClassCastException.
        return a.findViewById(R.id.llWorkOrderDetailsFields);
    }

    /** One "label: value" row; PastWorkOrderDetailsActivity uses it too. */
    static void addField(LinearLayout fields, int label, String value) {
        TextView row = new TextView(fields.getContext());
        // setPadding takes pixels, so rows get 8 px above and below whatever the screen density.
        row.setPadding(0, 8, 0, 8);
        // The label is resolved from the string resource id; a null value shows as empty, e.g.
        // "Notes: ".
        row.setText(fields.getContext().getString(label) + ": " + (value == null ? "" : value));
        fields.addView(row);
    }
}
