/*
 * Supplies place suggestions for an autocomplete text field. The framework calls the returned
 * Filter's performFiltering on a worker thread, which fetches suggestions for the typed text.
 * publishResults then swaps them in on the UI thread. getCount, getItem and getView read only
 * resultList, not ArrayAdapter's own storage. Each row shows its suggestion in the first TextView
 * found in the row layout.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garrilia.telematics.BoundaryLimit;

import java.util.ArrayList;

/**
 * Place suggestions for the typed text, fetched by BoundaryLimit.autocomplete (the places
 * autocomplete web API) on the filter's worker thread.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Replaced as a whole in publishResults rather than edited in place; the adapter's count and
     * items come only from this list.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private final int resource;

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.resource = textViewResourceId;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    /** The row layout may be a bare TextView or a container; a container gets one if it has none. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text changes.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView text = findText(row);
        if (text == null) {
            text = new TextView(getContext());
            ((ViewGroup) row).addView(text);
        }
        text.setText(getItem(position));
        return row;
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView, otherwise the first
     * TextView among its descendants in child order.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // This network call runs on the filter's worker thread. A null constraint or a
                    // null result leaves count at 0.
                    ArrayList<String> places = BoundaryLimit.autocomplete(constraint.toString());
                    if (places != null) {
                        filterResults.values = places;
                        filterResults.count = places.size();
                    }
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results, the list keeps its previous suggestions and the attached view
                // is told the data is invalid.
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
