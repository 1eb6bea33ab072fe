/*
 * Lists open work orders as cards. A card gets a red timer icon when its due day is before today
 * and a green one otherwise, and shows the order's number, title, type, status, description and
 * appointment details. Binding reads straight from the workOrders list; setWorkOrders replaces
 * that list and redraws, while the three-argument constructor stores the list without a refresh.
 * Tapping a card starts OpenWorkOrderDetailsActivity with the work order under the
 * "workOrderDetails" extra, so the adapter needs a context from that constructor.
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

import com.garrilia.telematics.model.WorkOrderInfo;
import com.garrilia.telematics.workorder.OpenWorkOrderDetailsActivity;
import com.xemplar.drive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkOrderAdapter extends RecyclerView.Adapter<WorkOrderAdapter.WorkOrderViewHolder> {
    private Context context;
    public ArrayList<WorkOrderInfo> workOrders;


    /**
     * Swaps the list reference instead of copying, so later changes the caller makes to the same
     * list appear on the next bind.
     */
    public void setWorkOrders(ArrayList<WorkOrderInfo> workOrders) {
        this.workOrders = workOrders;
        notifyDataSetChanged();
    }
    /**
     * Stores the context and the list by reference. It does not call notifyDataSetChanged, which
     * is not needed before the adapter is attached.
     */
    public WorkOrderAdapter(Context context, ArrayList<WorkOrderInfo> workOrders,boolean value) {
        this.context = context;
        this.workOrders = workOrders;
    }
    /**
     * Leaves context and workOrders null, so setWorkOrders must run before the adapter is used,
     * and item clicks need a context.
     */
    public WorkOrderAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull WorkOrderViewHolder holder, int position) {
        // Parsing the formatted current date back gives today's midnight, matching the parsed due
        // date, so the comparison is by whole day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        SimpleDateFormat dateFormatForUIDate = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());

        String workOrderDate = workOrders.get(position).getWorkOrderDueDate();

        // Keeps only the text before "T". A malformed date makes parse throw, and the bind ends
        // with a RuntimeException.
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




            // A due date one day before today gives red. A due date of today gives equal
            // midnights, so before() is false and the icon is green, as it is for any later day.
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
        holder.statusDescription.setText(workOrders.get(position).getWorkOrderStatusDescription());

        int reqAppointment=workOrders.get(position).getWorkOrderRequiredAppointment();
        String appointmentDate=workOrders.get(position).getWorkOrderAppointmentDate();
        Log.e("appointmentDateWork", "-->" + reqAppointment);

        // With no appointment required (0), the date reads "N/A"; otherwise the stored date string
        // is shown unchanged.
        if(reqAppointment ==0){
            holder.appointmentDate.setText("N/A");
        }else{
            holder.appointmentDate.setText(appointmentDate);
        }

        String appointmentTimeNew=workOrders.get(position).getWorkOrderAppointmentTime();
        Log.e("appointmentTimeWork", "-->" + appointmentTimeNew);

        // The appointment time is shown in both branches, so only the date line depends on
        // reqAppointment.
        if(reqAppointment==0){
            holder.appointmentTimeNo.setText(appointmentTimeNew);
        }else{
            holder.appointmentTimeNo.setText(""+appointmentTimeNew);
        }

        holder.statusDescription.setText(workOrders.get(position).getWorkOrderStatusDescription());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent i=new Intent(context, OpenWorkOrderDetailsActivity.class);
               i.putExtra("workOrderDetails",workOrders.get(position));
               context.startActivity(i);
            }
        });



    }

    @NonNull
    @Override
    public WorkOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workorder_card, parent, false);
        return new WorkOrderViewHolder(itemView);
    }

    /**
     * Caches views from workorder_card. Unlike the past work order holder, it has no completion
     * fields.
     */
    public static class WorkOrderViewHolder extends RecyclerView.ViewHolder {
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

        TextView appointmentDate;
        TextView appointmentTimeNo;
        TextView appointmentTime;
        public WorkOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            cardView = itemView.findViewById(R.id.cardView);
            constraintView = itemView.findViewById(R.id.constraintView);
            timerIcon = itemView.findViewById(R.id.img_timer);
            imageView = itemView.findViewById(R.id.imageView4);
            workOrderNumber = itemView.findViewById(R.id.textView3);
            title = itemView.findViewById(R.id.textView7);
            type = itemView.findViewById(R.id.txt_workordertype);
            dueDate = itemView.findViewById(R.id.txt_duedetails);
            status = itemView.findViewById(R.id.txt_status);
            statusDescription = itemView.findViewById(R.id.textView15);

            appointmentDate=itemView.findViewById(R.id.txt_work_app_date);
            appointmentTimeNo=itemView.findViewById(R.id.txt_timeno);
            appointmentTime=itemView.findViewById(R.id.txt_work_app_time);

        }
    }

    /**
     * Throws if workOrders is still null, as it is after the no-argument constructor until
     * setWorkOrders runs.
     */
    @Override
    public int getItemCount() {
        Log.d("WorkOrder List: ",""+workOrders.size());
        return workOrders.size();
    }
}
