/*
 * Lists the boundary points of one child's geofence as rows of coordinates and opens the screens
 * that draw a boundary or show the child's breaches. The list is always drawn from the shared
 * AppState.geofenceList: once when the view is created, again when updateUi selects a child, and
 * whenever a fetch-finished broadcast arrives while the fragment is resumed. userId is -1 until
 * updateUi sets it, so until then no stored entry matches and the status shows that there is no
 * fence.
 */
package com.garrilia.telematics.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrilia.telematics.BoundaryLimit;
import com.garrilia.telematics.BreachView;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.UsersGeofenceInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import api.GeofenceApi;
import app.api.AppState;
import app.api.BroadcastActions;

/**
 * Geofence tab of ParentalControlActivity: the selected child's geofence boundary, fetched through
 * GeofenceApi, with the way to draw it (BoundaryLimit) and to the child's breaches (BreachView).
 */
public class GeofenceFragment extends Fragment implements View.OnClickListener {
    View rootView;
    TextView tvGeofenceStatus;
    View llGeofenceGuide;
    ListView lvGeofencePoints;
    /**
     * Set only by updateUi and kept when the view is recreated, so a new view shows the same
     * child.
     */
    int userId = -1;

    /**
     * Redraws from the stored list when a fetch finishes; it listens only between onResume and
     * onPause.
     */
    private final BroadcastReceiver geofenceFetched = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGeofence();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_geofence, container, false);
        tvGeofenceStatus = rootView.findViewById(R.id.tvGeofenceStatus);
        llGeofenceGuide = rootView.findViewById(R.id.tvGeofenceGuide);
        lvGeofencePoints = rootView.findViewById(R.id.lvGeofencePoints);
        rootView.findViewById(R.id.btnGeofenceSetBoundary).setOnClickListener(this);
        rootView.findViewById(R.id.btnGeofenceBreaches).setOnClickListener(this);
        // Draws whatever is stored for the current userId; with the initial -1 this shows the
        // empty status.
        showGeofence();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(geofenceFetched,
                new IntentFilter(BroadcastActions.GEOFENCE_FETCHED_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(geofenceFetched);
    }

    /** Shows the stored fence of this child at once, then asks the server for the current list. */
    public void updateUi(int userId) {
        this.userId = userId;
        showGeofence();
        // The fetch needs an attached activity and a connection; otherwise only the stored points
        // are shown.
        if (getActivity() != null && AppUtility.isInternetAvailable(getActivity())) {
            new GeofenceApi().fetchChildGeofences(userId, getActivity());
        }
    }

    void showGeofence() {
        // updateUi can run before onCreateView has inflated the views; the points are then drawn
        // when the view is created.
        if (rootView == null) return;
        ArrayList<String> points = new ArrayList<>();
        for (UsersGeofenceInfo info : AppState.geofenceList) {
            // Entries marked deleted and entries with an empty fence string are skipped; several
            // live entries for one child all add their points to the same list.
            if (info.getUserId() == userId && info.isGeofenceUpdated() != UsersGeofenceInfo.DELTED_STATUS
                    && info.getGeofence() != null && !info.getGeofence().isEmpty()) {
                // Stored as "lat:lng,lat:lng,..." (BoundaryLimit's splitters).
                for (String latlng : info.getGeofence().split(",")) {
                    // For example, "12.5:77.1" becomes the row "12.5, 77.1".
                    points.add(latlng.replace(":", ", "));
                }
            }
        }
        // The status names the child and counts the points, for example 3 for three lat:lng pairs.
        tvGeofenceStatus.setText(points.isEmpty() ? getString(R.string.geofence_fragment_none)
                : getString(R.string.geofence_fragment_points, getChildName(), points.size()));
        lvGeofencePoints.setAdapter(new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_list_item_1, points));
    }

    String getChildName() {
        if (AppState.userInfo != null && AppState.userInfo.getChildInfoArrayList() != null) {
            for (ChildInfo childInfo : AppState.userInfo.getChildInfoArrayList()) {
                if (childInfo.getUserId() == userId) return childInfo.getName();
            }
        }
        // Empty when no child with this id is in the user data, so the status and BreachView then
        // get a blank name.
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGeofenceSetBoundary) {
            // BoundaryLimit is started without a child id extra.
            startActivity(new Intent(getActivity(), BoundaryLimit.class));
        } else if (v.getId() == R.id.btnGeofenceBreaches) {
            Intent intent = new Intent(getActivity(), BreachView.class);
            intent.putExtra("subUserId", userId);
            intent.putExtra("selectedUserName", getChildName());
            startActivity(intent);
        }
    }

    /** Closes the keyboard when the tab is entered. */
    public void onCloseSearch() {
        if (rootView == null) return;
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing the root view's window token hides the keyboard for whichever field in that
        // window has it open.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /** Closes the guide panel when the tab is entered. */
    public void onClose() {
        if (llGeofenceGuide != null) llGeofenceGuide.setVisibility(View.GONE);
    }

    /** The info icon of ParentalControlActivity shows or hides the guide. */
    public void maintainGuideVisibility() {
        if (llGeofenceGuide == null) return;
        // Each call flips the guide between visible and gone.
        llGeofenceGuide.setVisibility(llGeofenceGuide.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
