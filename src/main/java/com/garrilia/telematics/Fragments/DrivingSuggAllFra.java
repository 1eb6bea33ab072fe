/*
 * Reads an int under "DrivingValue" from the fragment arguments and passes it, with its list view,
 * to the host DrivingSuggestions activity, which fills the list. The host must be that activity,
 * or the cast fails.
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

public class DrivingSuggAllFra extends Fragment {

    int value;
    ListView lvDrivingSuggestion;

    public DrivingSuggAllFra() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (null != bundle) {
            // A bundle without the key gives -1, while no bundle at all leaves the field at its
            // default of 0.
            value = bundle.getInt("DrivingValue", -1);
        }

        View view = inflater.inflate(R.layout.drivingsuggallfragment, container, false);
        lvDrivingSuggestion = view.findViewById(R.id.lvDrivingSuggestion);

        ((DrivingSuggestions) getActivity()).showDrivingSuggestion(value, lvDrivingSuggestion);
        return view;
    }
}
