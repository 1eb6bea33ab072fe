/*
 * Supplies discount offer rows to an AdapterView from the list given to the constructor. Each row
 * shows the offer type, the details and a promo code line, plus an expiry line. The wording of the
 * expiry line depends on whether the offer's end date is before today. getView inflates a fresh
 * discount_info_row on every call and reads the DiscountInfo at that position.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.DiscountInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {

    ArrayList<DiscountInfo> discountInfoList;
    Context context;
    /**
     * Obtained once, from the context's layout inflater service in the constructor.
     */
    private LayoutInflater inflater = null;


    public DiscountAdapter(ArrayList<DiscountInfo> discountInfoList, Context context) {
        this.discountInfoList = discountInfoList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return discountInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return discountInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A new row is inflated on each call and rowView is not reused; with a null root, the
        // layout's root params are not resolved against a parent.
        View vi = inflater.inflate(R.layout.discount_info_row, null,false);

        TextView tvHeading = (TextView)vi.findViewById(R.id.tvDiscountHeading);
        TextView tvDescription = (TextView)vi.findViewById(R.id.tvDiscountDescription);
        TextView tvPromoCode = (TextView)vi.findViewById(R.id.tvPromoCode);
        TextView tvDate = (TextView)vi.findViewById(R.id.tvExpiryDate);
        LinearLayout llExpiryDate =   (LinearLayout) vi.findViewById(R.id.llExpiryDate);
        LinearLayout llPromo =   (LinearLayout) vi.findViewById(R.id.llPromo);
        // The end date arrives as day-month-year and becomes abbreviated month, day and year;
        // today is formatted in that same pattern, so isDateBefore compares two strings of one
        // shape.
        String incidentDate = AppUtility.convertDateFormat(discountInfoList.get(position).getEnd_date(),"dd-MM-yyyy","MMM dd, yyyy");
        String currentDate = AppUtility.getCurrentFormattedTime("MMM dd, yyyy","DefaultTime");
        // A true result gives the expired wording, otherwise the valid-until wording; both append
        // the formatted end date after a space.
        boolean isDateBefore = AppUtility.isDateBefore(incidentDate,currentDate,"MMM dd, yyyy");
        if( isDateBefore ){

            tvDate.setText(context.getString(R.string.offer_expired_on_date_label)+" "+incidentDate);

        }else{
            tvDate.setText(context.getString(R.string.offers_valid_until_text)+" "+ incidentDate);
        }


        tvHeading.setText(discountInfoList.get(position).getOffer_type());
        tvDescription.setText(discountInfoList.get(position).getDetails());
        // The promo code label and value are joined with a single space.
        tvPromoCode.setText(context.getString(R.string.offers_promo_code_label)+" "+discountInfoList.get(position).getPromo_code());



        return  vi;
    }
}
