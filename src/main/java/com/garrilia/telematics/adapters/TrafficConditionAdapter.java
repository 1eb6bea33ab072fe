/*
 * Lists TrafficConditionInfo items; each row shows an indicator image, taken from a drawable
 * resource id held on the item, and a description text. getView inflates a fresh row on every call
 * and reads both values straight from the list at that index. The item id is the position itself.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.model.TrafficConditionInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class TrafficConditionAdapter extends BaseAdapter {

    Context context;
    ArrayList<TrafficConditionInfo> trafficConditionInfoList;
    private LayoutInflater inflater = null;

    public TrafficConditionAdapter(ArrayList<TrafficConditionInfo> trafficConditionInfoList, Context context) {

        this.trafficConditionInfoList = trafficConditionInfoList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return trafficConditionInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return trafficConditionInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageView ivIndicatorImage;
        TextView tvTrafficConditionDescription;

        // Because every call inflates anew, the incoming view is never reused and each row
        // reflects only its own item.
        view = inflater.inflate(R.layout.traffic_condition_info_row, null, false);

        ivIndicatorImage = (ImageView) view.findViewById(R.id.ivIndicatorImage);
        tvTrafficConditionDescription = (TextView) view.findViewById(R.id.tvTrafficConditionDescription);

        // getIndicatorImage must return a valid drawable resource id, since setImageResource loads
        // it directly.
        ivIndicatorImage.setImageResource(trafficConditionInfoList.get(i).getIndicatorImage());
        tvTrafficConditionDescription.setText(trafficConditionInfoList.get(i).getTrafficConditionDescription());

        return view;
    }
}
