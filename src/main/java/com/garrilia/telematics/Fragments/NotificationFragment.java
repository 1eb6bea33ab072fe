/*
 * Shows the notification list by inflating the same layout as DiscountFragment and handing its
 * list view and empty view to the host Discount activity with false. The host must be a Discount
 * activity, or the cast fails.
 */
package com.garrilia.telematics.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garrilia.telematics.Discount;
import com.xemplar.drive.R;

public class NotificationFragment extends Fragment {

    LinearLayout llEmptyView;
    ListView lvDiscountNotification;
    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discountnotificationfrag, container, false);

        // The views are only looked up here; the host activity fills the list and manages the
        // empty view.
        lvDiscountNotification = view.findViewById(R.id.lvDiscountNotification);
        llEmptyView = view.findViewById(R.id.llEmptyView);

        ((Discount) getActivity()).DiscountorNotifications(false, lvDiscountNotification, llEmptyView);

        return view;
    }

}
