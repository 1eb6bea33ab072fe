/*
 * Shows car-make logos in a RecyclerView grid that can be narrowed by a typed prefix.
 * getCar_make_dataArrayList keeps the full list given to the constructor, and
 * car_make_dataArrayList holds what is displayed; both start as the same list. The inner filter
 * builds a new displayed list from the full one and reports it to the CarMakeFilterListener, then
 * publishResults swaps it in and redraws. onBindViewHolder decodes each logo from its drawable
 * resource.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.Car_make_data;
import com.xemplar.drive.R;

import listeners.CarMakeFilterListener;

import java.util.ArrayList;

public class CarMakeAdapter extends RecyclerView.Adapter<CarMakeAdapter.CarMakeViewHolder> implements Filterable {
    private Context mContext;
    ArrayList<Car_make_data> car_make_dataArrayList = new ArrayList<>();
    ImageView imageView;
    int value;
    ArrayList<Car_make_data> getCar_make_dataArrayList;
    CarMakeFilter carMakeFilter;
    CarMakeFilterListener filterListener;

    /**
     * The listener is handed the full list at once, so it starts in step with what is displayed.
     */
    public CarMakeAdapter(Context mContext, CarMakeFilterListener carMakeFilterListener, ArrayList<Car_make_data> car_make_divide) {
        this.mContext = mContext;
        this.car_make_dataArrayList = car_make_divide;
        this.filterListener = carMakeFilterListener;
        filterListener.setFilteredList(car_make_divide);
        getCar_make_dataArrayList = car_make_divide;
    }

    @Override
    public Filter getFilter() {
        // One filter object is created lazily and reused for every query.
        if(carMakeFilter == null)
        {
            carMakeFilter = new CarMakeFilter();
        }

        return carMakeFilter;
    }

    @Override
    public int getItemCount() {
        return car_make_dataArrayList.size();
    }



    @Override
    public void onBindViewHolder(CarMakeViewHolder holder, int position) {
        int imgResorce = car_make_dataArrayList.get(position).getImg_resorce();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=1;
        // These logos are decoded with inSampleSize 5, so the decoder returns a smaller bitmap
        // with each side reduced by about that factor; all other logos are decoded at full size.
        if(imgResorce==R.drawable.alpina||imgResorce==R.drawable.daewoo||imgResorce==R.drawable.ram||imgResorce==R.drawable.eagle||imgResorce==R.drawable.fisker||imgResorce==R.drawable.kia||imgResorce==R.drawable.genesis||imgResorce==R.drawable.geo||imgResorce==R.drawable.plymouth_car_logo||imgResorce==R.drawable.pontiac){
            options.inSampleSize=5;
        }
        holder.logoImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), imgResorce, options));
    }

    @Override
    public CarMakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_row_layout, null);
        return new CarMakeViewHolder(view);
    }

    public class CarMakeViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImage;

        public CarMakeViewHolder(View view) {
            super(view);
            this.logoImage = (ImageView) view.findViewById(R.id.iv_carlogo);

        }
    }

    class CarMakeFilter extends Filter
    {
        /**
         * A single FilterResults object is kept in this field. It is overwritten and returned on
         * every pass, so publishResults reads it directly.
         */
        FilterResults filterResults = new FilterResults();
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Car_make_data> carMakeDataArrayList = new ArrayList<Car_make_data>();
            if(constraint == null || constraint.length() == 0)
            {
                filterResults.values = getCar_make_dataArrayList;
                filterResults.count = getCar_make_dataArrayList.size();
                filterListener.setFilteredList(getCar_make_dataArrayList);
                AppUtility.showToast(mContext,"");
            } else {
                for (Car_make_data loopCar_make_data : getCar_make_dataArrayList) {

                    if (loopCar_make_data.getImg_name().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        carMakeDataArrayList.add(loopCar_make_data);
                    }
                }
                if (carMakeDataArrayList.size() > 0) {
                    filterListener.setFilteredList(carMakeDataArrayList);
                    filterResults.values = carMakeDataArrayList;
                    filterResults.count = carMakeDataArrayList.size();

                } else {
                    ArrayList<Car_make_data> emptyCarMAkeDataArrayList = new ArrayList<>();
                    filterListener.setFilteredList(emptyCarMAkeDataArrayList);
                    filterResults.values = emptyCarMAkeDataArrayList;
                    filterResults.count = emptyCarMAkeDataArrayList.size();
                    Log.d("responseinfo", "" + emptyCarMAkeDataArrayList + "" + filterResults.values + "" + filterResults.count);

                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if(filterResults.count == 0)
            {
                car_make_dataArrayList = (ArrayList<Car_make_data>) filterResults.values;
                notifyDataSetChanged();
            }
            else {

                car_make_dataArrayList = (ArrayList<Car_make_data>) filterResults.values;
                notifyDataSetChanged();
            }

        }
    }
}
