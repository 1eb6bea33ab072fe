/*
 * Shows the discount list by inflating the shared list layout and handing its list view and empty
 * view to the host activity with true. NotificationFragment uses the same layout and call with
 * false. The host must be a Discount activity, or the cast fails.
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

public class DiscountFragment extends Fragment {

    LinearLayout llEmptyView;
    ListView lvDiscountNotification;
    public DiscountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.discountnotificationfrag, container, false);

        // Both views are only looked up here; the host activity fills the list and decides when
        // the empty view shows.
        lvDiscountNotification = view.findViewById(R.id.lvDiscountNotification);
        llEmptyView = view.findViewById(R.id.llEmptyView);

        ((Discount) getActivity()).DiscountorNotifications(true, lvDiscountNotification, llEmptyView);
        return view;
    }

}
