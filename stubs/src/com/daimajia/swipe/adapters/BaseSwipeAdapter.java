// Stand-in for daimajia's AndroidSwipeLayout com.daimajia.swipe.adapters.BaseSwipeAdapter (not
// served by any registry): a BaseAdapter whose rows are made once by generateView and filled by
// fillValues each time they are shown.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : generateView(position, parent);
        fillValues(position, v);
        return v;
    }
}
