/*
 * Lists car makes in a ListView grouped under letter headers, filters them by typed prefix, and
 * reports taps back to the hosting context. The constructor keeps the given list as both the full
 * source and the displayed list, and passes it to the CarMakeFilterListener. The inner filter
 * rebuilds the displayed list from the full one. getView decides for each row whether to show a
 * section header or a divider by comparing first letters with the row above.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garrilia.telematics.model.Car_make_data;
import com.xemplar.drive.R;

import listeners.CarMakeFilterListener;

import java.util.ArrayList;

public class CarMakeListAdapter extends BaseAdapter implements Filterable{

    ArrayList<Car_make_data> carMakeDataArrayList;
    /**
     * Set from the context in the constructor, so that context must implement
     * CarMakeSelectionListener or the cast throws ClassCastException.
     */
    CarMakeSelectionListener carMakeListInterface;
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Car_make_data> getCar_make_dataArrayList;
    CarMakeListFilter carMakeFilter;
    CarMakeFilterListener filterListener;



    public CarMakeListAdapter(ArrayList<Car_make_data> carMakeDataArrayList, Context context, CarMakeFilterListener carMakeFilterListener) {
        this.carMakeDataArrayList = carMakeDataArrayList;
        this.context = context;
        carMakeListInterface = (CarMakeSelectionListener) context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filterListener = carMakeFilterListener;
        filterListener.setFilteredList(carMakeDataArrayList);
        getCar_make_dataArrayList = carMakeDataArrayList;
    }

    @Override
    public int getCount() {
        return carMakeDataArrayList.size();
    }


    @Override
    public Filter getFilter() {
        if(carMakeFilter == null)
        {
            carMakeFilter = new CarMakeListFilter();
        }

        return carMakeFilter;
    }

    @Override
    public Object getItem(int position) {
        return carMakeDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are. All child views are found again and every
        // visibility is reset below, because a reused row may carry the previous row's state.
        if (view == null)
            view = layoutInflater.inflate(R.layout.car_make_listitem, null);

        View divider = view.findViewById(R.id.carMakeDivider);
        TextView sectionHeader = view.findViewById(R.id.tvCarMakeSctionHdr);
        TextView carMake = view.findViewById(R.id.tvCarMakeCompany);
        String carName = carMakeDataArrayList.get(position).getCar_make();
        // The first row always opens a section with the uppercase first letter of its make. Car
        // make names must be non-empty, because substring(0, 1) needs one character.
        if(position == 0)
        {
            String firstCharacter = carName.substring(0,1);
            divider.setVisibility(View.GONE);
            sectionHeader.setVisibility(View.VISIBLE);
            sectionHeader.setText(firstCharacter.toUpperCase());

        }
        else
        {
            // The current row's first letter comes from getCar_make, but the previous row's comes
            // from getImg_name. When the two match, ignoring case, the row shows a divider;
            // otherwise it starts a new header. For example, a make "Acura" after an item whose
            // image name begins "a" gets a divider.
            String previousCarName = carMakeDataArrayList.get(position-1).getImg_name();
            String currentFirstCharacter = carName.substring(0,1);
            String previousFirstCharacter = previousCarName.substring(0,1);
            if(currentFirstCharacter.equalsIgnoreCase(previousFirstCharacter))
            {
                divider.setVisibility(View.VISIBLE);
                sectionHeader.setVisibility(View.GONE);
            }
            else
            {
                divider.setVisibility(View.GONE);
                sectionHeader.setVisibility(View.VISIBLE);
                sectionHeader.setText(currentFirstCharacter.toUpperCase());
            }
        }

        carMake.setText(carName);
        // The position sent to the host indexes the displayed list, which may be filtered, not the
        // full list.
        carMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carMakeListInterface.carMakeSelected(position);
            }
        });

        return view;

    }

    class CarMakeListFilter extends Filter
    {
        /**
         * Shared result object, overwritten and returned on each filtering pass.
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
                carMakeDataArrayList = (ArrayList<Car_make_data>) filterResults.values;
                notifyDataSetChanged();
            }
            else {

                carMakeDataArrayList = (ArrayList<Car_make_data>) filterResults.values;
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Implemented by the context passed to the constructor; receives the tapped row's position.
     */
    public interface CarMakeSelectionListener
    {
        public void carMakeSelected(int pos);
    }
}
