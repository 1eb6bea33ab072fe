/*
 * Displays one static tour page from the tour_page layout, with no data and no listeners.
 */
package com.garrilia.telematics.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xemplar.drive.R;

public class GuideTourFragment2 extends Fragment {


    public GuideTourFragment2() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the container adds the returned view itself.
        View view = inflater.inflate(R.layout.tour_page, container, false);

        return view;
    }

}
