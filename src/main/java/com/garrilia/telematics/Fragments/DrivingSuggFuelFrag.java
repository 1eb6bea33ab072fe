/*
 * Inflates the shared suggestion list layout and hands the "DrivingValue" argument and the list
 * view to the host DrivingSuggestions activity to fill. The cast requires that activity as host.
 */
package com.garrilia.telematics.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garrilia.telematics.DrivingSuggestions;
import com.xemplar.drive.R;

public class DrivingSuggFuelFrag extends Fragment {

    int value;
    ListView lvDrivingSuggestion;

    public DrivingSuggFuelFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Bundle bundle = getArguments();
        if (null != bundle) {
            // The value is -1 when the bundle lacks the key, and it stays 0 when there are no
            // arguments at all.
            value = bundle.getInt("DrivingValue", -1);
        }

        View view = inflater.inflate(R.layout.drivingsuggallfragment, container, false);
        lvDrivingSuggestion = view.findViewById(R.id.lvDrivingSuggestion);

        ((DrivingSuggestions) getActivity()).showDrivingSuggestion(value, lvDrivingSuggestion);
        return view;
    }
}
