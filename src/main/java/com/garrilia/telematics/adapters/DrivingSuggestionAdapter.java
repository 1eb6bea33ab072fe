/*
 * Lists driving suggestions as rows that pair an indicator icon with description text, both taken
 * from the DrivingSuggestionInfo at each position of the constructor's list. getView inflates a
 * new driving_suggestion_info_row on every call, so all values are applied fresh and no row view
 * is recycled.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.model.DrivingSuggestionInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class DrivingSuggestionAdapter extends BaseAdapter {

    ArrayList<DrivingSuggestionInfo> DSInfoList;
    Context context;
    private LayoutInflater inflater = null;


    public DrivingSuggestionAdapter(ArrayList<DrivingSuggestionInfo> DSInfoList, Context context) {
        this.DSInfoList = DSInfoList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return DSInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return DSInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as row ids.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.driving_suggestion_info_row, null,false);

        ImageView ivIndicatorImage = (ImageView)vi.findViewById(R.id.ivIndicatorImage);
        TextView tvSuggestionDescription = (TextView)vi.findViewById(R.id.tvSuggestionDescription);


        // getIndicatorImage has to yield a drawable resource id, because it goes straight to
        // setImageResource.
        ivIndicatorImage.setImageResource(DSInfoList.get(position).getIndicatorImage());
        tvSuggestionDescription.setText(DSInfoList.get(position).getSuggestionDescription());

        return  vi;
    }
}
