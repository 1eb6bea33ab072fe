/*
 * Lists past work orders as cards. Each card gets a red or green timer icon from comparing its due
 * day with today, and shows the order's number, title, type, status, a declined or completed label
 * with its date, and appointment details. onBindViewHolder does all per-row work from the current
 * workOrders list, and setWorkOrders swaps that list and redraws every row. Tapping a card opens
 * PastWorkOrderDetailsActivity with the whole work order as an intent extra, which needs the
 * context given to the three-argument constructor.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.PastWorkOrderInfo;
import com.garrilia.telematics.workorder.PastWorkOrderDetailsActivity;
import com.xemplar.drive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PastWorkOrderAdapter extends RecyclerView.Adapter<PastWorkOrderAdapter.PastWorkOrderViewHolder> {
    private Context context;
    public ArrayList<PastWorkOrderInfo> workOrders;



    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public PastWorkOrderAdapter(Context context, ArrayList<PastWorkOrderInfo> workOrders,boolean pastValue) {
        this.context = context;
        this.workOrders = workOrders;
        notifyDataSetChanged();
    }
    public void setWorkOrders(ArrayList<PastWorkOrderInfo> workOrders) {
        this.workOrders = workOrders;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PastWorkOrderViewHolder holder, int position) {
        // Today and the due date both go through this yyyy-MM-dd formatter, so each becomes
        // midnight in the device zone and the comparison below works on whole days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        SimpleDateFormat dateFormatForUIDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());

        String workOrderDate = workOrders.get(position).getWorkOrderDueDate();

        // Only the text before "T" is parsed, and a due date with no "T" is parsed whole. Text
        // that does not start with a yyyy-MM-dd date makes parse throw, and the rethrown
        // RuntimeException ends the bind.
        String THDate[]=workOrderDate.split("T");

        Date date1;
        Date date2;

        try {
            date1 = dateFormat.parse(THDate[0]);
            date2 = dateFormat.parse(currentDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        String dateForDueDate = dateFormatForUIDate.format(date2);
        String dateForWorkOrder = dateFormatForUIDate.format(date1);

        // The icon is red only when the due day is strictly earlier than today. A due date of
        // yesterday gives red. A due date of today gives two equal midnights, so before() is false
        // and the icon is green.
        if (date1.before(date2) && !dateForWorkOrder.equalsIgnoreCase(dateForDueDate))//if the due date is in the past, than mark it as past due date
        {
            holder.timerIcon.setImageResource(R.drawable.red_timer_clock);
        }
        else // if the due date is today or later
        {
            holder.timerIcon.setImageResource(R.drawable.green_timer_clock);
        }


        holder.workOrderNumber.setText(workOrders.get(position).getWork_order_number()+":");
        holder.title.setText(workOrders.get(position).getWorkOrderTitle().trim());
        holder.type.setText(workOrders.get(position).getWorkOrderTypeName());
        holder.dueDate.setText(dateForWorkOrder);
        holder.status.setText(workOrders.get(position).getWorkOrderStatusName());
        // The match is exact and case-sensitive, so only "Declined" gets the declined label, and
        // every other status shows the completed label.
        if (workOrders.get(position).getWorkOrderStatusName().equals("Declined")) {
            holder.completedLabel.setText(R.string.work_order_declined);
        } else {
            holder.completedLabel.setText(R.string.work_order_completedt);
        }
        holder.statusDescription.setText(workOrders.get(position).getWorkOrderStatusDescription());
        String formattedDateCompleted=AppUtility.formatIsoDate(workOrders.get(position).getWorkOrderActionDate());

        holder.completedDate.setText(formattedDateCompleted);

        int reqAppointment=workOrders.get(position).getWorkOrderRequiredAppointment();
        String appointmentDate=workOrders.get(position).getWorkOrderAppointmentDate();
        Log.e("requiredAppointmentPast", "-->" + reqAppointment);
        // A reqAppointment of 0 means no appointment: the date shows "N/A" and the time is
        // blanked. Any other value shows the stored date and time exactly as given.
        if(reqAppointment==0){
            holder.appointmentDate.setText("N/A");

        }else{
            holder.appointmentDate.setText(appointmentDate);
        }


        String appointmentTimeNew=workOrders.get(position).getWorkOrderAppointmentTime();
        Log.e("appointmentTimePast", "-->" + appointmentTimeNew);
        if(reqAppointment==0){
            holder.appointmentTimeNo.setText("");
        }else{
            holder.appointmentTimeNo.setText(appointmentTimeNew);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a non-null context, so this works only for adapters built with the
                // three-argument constructor.
                Intent i=new Intent(context, PastWorkOrderDetailsActivity.class);
                i.putExtra("pastworkOrderDetails",workOrders.get(position));
                context.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public PastWorkOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_workorder_card, parent, false);
        return new PastWorkOrderViewHolder(itemView);
    }

    /**
     * Caches views from past_workorder_card, whose ids carry a "past" prefix.
     */
    public static class PastWorkOrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        CardView cardView;
        ConstraintLayout constraintView;
        ImageView timerIcon;
        ImageView imageView;
        TextView workOrderNumber;
        TextView title;
        TextView type;
        TextView dueDate;
        TextView status;
        TextView statusDescription;
        TextView completedDate;
        TextView completedLabel;

        TextView appointmentDate;
        TextView appointmentTimeNo;
        TextView appointmentTime;

        public PastWorkOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.pastlinearLayout);
            cardView = itemView.findViewById(R.id.pastcardView);
            constraintView = itemView.findViewById(R.id.pastconstraintView);
            timerIcon = itemView.findViewById(R.id.pastimg_timer);
            imageView = itemView.findViewById(R.id.pastimageView4);
            workOrderNumber = itemView.findViewById(R.id.pasttextView3);
            title = itemView.findViewById(R.id.pasttextView7);
            type = itemView.findViewById(R.id.pasttxt_workordertype);
            dueDate = itemView.findViewById(R.id.pasttxt_duedetails);
            status = itemView.findViewById(R.id.pasttxt_status);
            statusDescription = itemView.findViewById(R.id.pasttextView15);

            appointmentTime=itemView.findViewById(R.id.pasttxt_work_app_time);
            appointmentDate=itemView.findViewById(R.id.pasttxt_work_app_date);
            appointmentTimeNo=itemView.findViewById(R.id.pasttxt_timeno);

            completedDate = itemView.findViewById(R.id.pastcompletedtxt);
            completedLabel = itemView.findViewById(R.id.pastcompleted);

        }
    }

    /**
     * Reads workOrders directly, so an adapter made with the no-argument constructor must receive
     * setWorkOrders before the RecyclerView asks for a count.
     */
    @Override
    public int getItemCount() {
        Log.d("WorkOrder List: ",""+workOrders.size());
        return workOrders.size();
    }

    /**
     * Leaves context and workOrders null until they are set.
     */
    public PastWorkOrderAdapter() {
    }
}
