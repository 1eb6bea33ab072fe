/*
 * Shows car models as a RecyclerView grid of an image and a model name, with prefix filtering on
 * the model name. unFilteredCarModelDataArrayList keeps the full list from the constructor, and
 * carModelDataArrayList holds the displayed one. The filter builds its results from the full list,
 * and publishResults swaps them in. The CarModelFilterListener hears nothing at construction, only
 * results from non-empty queries.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.model.CarModelData;
import com.xemplar.drive.R;

import listeners.CarModelFilterListener;

import java.util.ArrayList;

public class CarModelAndYearAdapter extends RecyclerView.Adapter<CarModelAndYearAdapter.CarModelViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Both lists are public and start as the same list object. A change to that list's contents
     * shows in both until a filter pass replaces the displayed list.
     */
    public ArrayList<CarModelData> carModelDataArrayList;
    public ArrayList<CarModelData> unFilteredCarModelDataArrayList;
    CarModelFilter carMakeFilter;
    int value;
    CarModelFilterListener filterListener;


    public CarModelAndYearAdapter(Context mContext, ArrayList<CarModelData> carModelData, CarModelFilterListener carModelFilterListener) {
        this.mContext = mContext;
        this.carModelDataArrayList = carModelData;
        unFilteredCarModelDataArrayList = carModelData;
        this.filterListener = carModelFilterListener;
    }

    @Override
    public Filter getFilter() {
        if(carMakeFilter ==null)
        {
            carMakeFilter = new CarModelFilter();
        }
        return carMakeFilter;
    }

    @Override
    public int getItemCount() {
        // Logs the displayed size each time the RecyclerView asks for the count.
        Log.d("Responseeeesize", "" + carModelDataArrayList.size());
        return carModelDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(CarModelViewHolder holder, int position) {
        // The image is set straight from its resource id, with no downsampling.
        int imgResorce = carModelDataArrayList.get(position).getImg_resource();
        holder.logoImage.setImageResource(imgResorce);
        holder.modelNameText.setText(carModelDataArrayList.get(position).getCar_model_data());
    }

    @Override
    public CarModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_model_row_layout, null);
        return new CarModelViewHolder(view);
    }

    public class CarModelViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImage;
        TextView modelNameText;



        public CarModelViewHolder(View view) {
            super(view);
            this.logoImage = (ImageView) view.findViewById(R.id.iv_carlogo);
            this.modelNameText = (TextView) view.findViewById(R.id.grid_model_name);
        }
    }

    class CarModelFilter extends Filter
    {
        /**
         * Reused across passes: each call overwrites and returns this same object.
         */
        FilterResults filterResults = new FilterResults();
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<CarModelData> carModelDataArrayList = new ArrayList<CarModelData>();
            // A null or empty query restores the full list without calling the listener.
            if(constraint == null || constraint.length() == 0)
            {
                filterResults.values = unFilteredCarModelDataArrayList;
                filterResults.count = unFilteredCarModelDataArrayList.size();
            }
            else {
                // Always filter from the full list so that shortening the query widens the results again
                for (CarModelData loopCurrentElement : unFilteredCarModelDataArrayList) {

                    // Case-insensitive prefix match on the model name, so "ca" keeps names
                    // starting "Ca" or "CA".
                    if (loopCurrentElement.getCar_model_data().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        carModelDataArrayList.add(loopCurrentElement);
                    }
                }
                // The listener gets the matches, or a new empty list when there are none, from the
                // worker thread that runs performFiltering.
                if (carModelDataArrayList.size() > 0)
                {
                    filterListener.setFilteredModelList(carModelDataArrayList);
                    filterResults.values = carModelDataArrayList;
                    filterResults.count = carModelDataArrayList.size();

                }
                else
                {
                    ArrayList<CarModelData> emptyCarModelDataArrayList = new ArrayList<>();
                    filterListener.setFilteredModelList(emptyCarModelDataArrayList);
                    filterResults.values = emptyCarModelDataArrayList;
                    filterResults.count = emptyCarModelDataArrayList.size();
                    Log.d("responseinfo",""+emptyCarModelDataArrayList+""+filterResults.values+""+filterResults.count);

                }
            }
                return filterResults;
            }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if(filterResults.count == 0)
            {
                carModelDataArrayList = (ArrayList<CarModelData>) filterResults.values;
                notifyDataSetChanged();
            }
            else {

                carModelDataArrayList = (ArrayList<CarModelData>) filterResults.values;
                notifyDataSetChanged();
            }

        }
    }
}
