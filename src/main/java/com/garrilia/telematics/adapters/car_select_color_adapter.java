/*
 * Backs a grid of car colour choices; each cell shows a colour name and a swatch tinted with the
 * item's red, green and blue values. getView inflates a new cell per call and stores its views in
 * the shared select_yr and imageView fields before filling them.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.model.Car_make_data;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class car_select_color_adapter extends BaseAdapter {
    // declare variables
    private Context mContext;
    /**
     * These fields hold only the views of the most recently built cell and are overwritten on each
     * getView call.
     */
    TextView select_yr;
    ImageView imageView;
    ArrayList<Car_make_data> car_make_dataArrayList = new ArrayList<>();
    public car_select_color_adapter(Context c, ArrayList<Car_make_data> car_make_dataArrayList){
        mContext = c;
        this.car_make_dataArrayList=car_make_dataArrayList;
    }


    @Override
    public int getCount() {
        return car_make_dataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return car_make_dataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid = new View(mContext);
        grid=inflater.inflate(R.layout.grid_row_color, null);
        imageView = (ImageView) grid.findViewById(R.id.setcolor);
        select_yr = (TextView) grid.findViewById(R.id.select_yr);
        try {
            select_yr.setText(car_make_dataArrayList.get(position).getCar_color());
            int red=car_make_dataArrayList.get(position).getR();
            int green=car_make_dataArrayList.get(position).getG();
            int blue=car_make_dataArrayList.get(position).getB();
            // Color.rgb builds a fully opaque colour from three components, each expected in the
            // range 0 to 255.
            int color = Color.rgb(red, green, blue);
            // With an opaque colour, SRC_OVER covers the whole drawable, so the swatch shows the
            // plain colour.
            imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_OVER);
        } catch (Exception e) {
            // Any failure while filling the cell is printed and swallowed, and the cell is still
            // returned with whatever was set before the error.
            e.printStackTrace();
        }
        return grid;
    }
}
