/*
 * Shows each answer option as a centred TextView cell in a grid. The option texts come from the
 * list passed in, and positions double as item ids.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Answer options of the current roadside question, one cell per option in ManageQuestionaries'
 * grid. getItem returns the option text.
 */
public class GridOptionsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> options;

    public GridOptionsAdapter(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made.
        TextView option = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        option.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so the cell spacing changes with screen density.
        option.setPadding(16, 24, 16, 24);
        option.setText(options.get(position));
        return option;
    }
}
