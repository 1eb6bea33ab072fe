/*
 * Lists Fnol history entries; each row shows a report id line, the incident date and the incident
 * time. getView inflates a new fnol_list_item_row on every call. It reformats the incident
 * timestamp into a month, day, year date and colours the report id label and value with two HTML
 * font colours. It also converts the incident time from 24-hour to 12-hour form.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.FnolHistory;
import com.xemplar.drive.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FnolListAdapter extends BaseAdapter {

    ArrayList<FnolHistory> fnolInfoList;
    Context context;
    private LayoutInflater inflater = null;


    public FnolListAdapter(ArrayList<FnolHistory> fnolInfos, Context context) {
        this.fnolInfoList = fnolInfos;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return fnolInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return fnolInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.fnol_list_item_row, null,false);

        TextView requestID = (TextView)vi.findViewById(R.id.tvFnolReqID);
        TextView tvDate = (TextView)vi.findViewById(R.id.tvFnolReqDate);
        TextView requestTime = (TextView)vi.findViewById(R.id.tvFnolReqTime);
        LinearLayout llExpiryDate =   (LinearLayout) vi.findViewById(R.id.llExpiryDate);
        LinearLayout llPromo =   (LinearLayout) vi.findViewById(R.id.llPromo);
        ImageView rootImageView=(ImageView) vi.findViewById(R.id.rootimageid);


        // In the input pattern, T and Z are quoted literals, and the output keeps only abbreviated
        // month, day and year.
        String dateConverted = AppUtility.convertDateFormat(fnolInfoList.get(position).getIncidentDate(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MMM dd, yyyy");
        String currentDate = AppUtility.getCurrentFormattedTime("MMM dd, yyyy","DefaultTime");







        rootImageView.setImageResource(R.drawable.accident_report_small);

        // Both outcomes of this check set the converted date without change.
        boolean isDateBefore = AppUtility.isDateBefore(dateConverted,currentDate,"MMM dd, yyyy");
        if( isDateBefore ){

            tvDate.setText(dateConverted);

        }else{
           tvDate.setText(dateConverted);
        }


        // Html.fromHtml turns the font tags into spans: the report id label takes one colour and
        // the reference number another, with a space between them.
        requestID.setText(Html.fromHtml("<font color=#F15E22>"+context.getString(R.string.report_id)+"</font> <font color=#353535>"+fnolInfoList.get(position).getReferenceNumber()+"</font>"));

        // The time is parsed as 24-hour HH:mm:ss and written as hh:mm a, so 14:05:00 becomes 02:05
        // PM. Any parse failure, including a null time, is caught, and requestTime keeps whatever
        // text the inflated layout gave it.
        try {
            String incidentTime = fnolInfoList.get(position).getIncidentTime();
            DateFormat f1 = new SimpleDateFormat("HH:mm:ss");
            // Locale.US fixes the AM/PM marker to English whatever the device locale.
            DateFormat f2 = new SimpleDateFormat("hh:mm a", Locale.US);
            Date d = f1.parse(incidentTime);
            System.out.println(d);
            System.out.println(f2.format(d));

            requestTime.setText(""+f2.format(d));
            Log.d("Date", ""+f2.format(d));
        } catch (Exception e) {

            e.printStackTrace();
        }

        return  vi;
    }
}
