/*
 * Shows one day's trips for a selected user id, loaded from the trips service. After onCreateView
 * binds the views, updateUI or the reset icon loads today through getLastTrips. The date picker
 * and the arrow icons move myCalendar and reload through getLastTripsWithinRange, sending days as
 * yyyy-MM-dd strings. Each successful response is parsed, cached raw in preferences under
 * "lasttrips", shared as AppState.lastTrips, sorted and drawn by setView. The header labels hold
 * the selected day as text, and the right-arrow state is decided by comparing that text with
 * today.
 */
package com.garrilia.telematics.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrilia.telematics.FamilyMonitoringTripDetails;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.LastTripsAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;

import app.api.AppState;
import app.api.ServiceUrls;

import prefs.PreferenceStore;

import app.telematics.json.LastTripParser;

public class TripHistoryFragment extends Fragment {
    RelativeLayout rlTripHistoryFragmentHeader, rlNoTripsFound, llTripHistoryCalendarLayout;
    View rootView;
    LinearLayout tripHistoryGuide;
    ImageView ivResetTripHistory, ivCalendar, ivRightarrow, ivNoTripsFound;
    LastTripsAdapter lastTripsAdapter;
    ListView lvTrips;
    TextView tvTripHistoryStart, tvTripHistoryEnd;
    /**
     * Replaced on every parse and read by position when a row is clicked. TripsLoadCallback also
     * assigns it directly.
     */
    public ArrayList<LastTripInfo> lastTripInfoArrayList = new ArrayList<>();
    /**
     * Stays -1 until updateUI stores an id. updateUI compares against it to skip reloading the
     * same user.
     */
    int userId = -1;
    /**
     * myCalendar is the selected day: replaced by showdatePicker and getLastTrips, and shifted a
     * day at a time by the arrows. currentDate is captured once in getViewId, so "today" means the
     * day the view was built.
     */
    Calendar myCalendar, currentDate;
    private RelativeLayout ivLeftarrow;


    /**
     * Disables the right arrow when the start label equals today in the same "MMM dd, yyyy"
     * pattern, and enables it otherwise. It must run after the label is updated.
     */
    private void rightArrowFunc() {
        //for right arrow icon
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.US);
        String startDate = tvTripHistoryStart.getText().toString();
        String currentDateString = dateFormat.format(currentDate.getTime());
         if(currentDateString.equalsIgnoreCase(startDate)){
            ivRightarrow.setImageDrawable(getResources()
                    .getDrawable(R.drawable.month_right_disable));
            ivRightarrow.setClickable(false);
        }else{
            ivRightarrow.setImageDrawable(getResources()
                    .getDrawable(R.drawable.month_right));
            ivRightarrow.setClickable(true);
        }
    }

    /**
     * Seeds the picker from the start label, so it opens on the day being shown.
     */
    private void showdatePicker() {

        myCalendar = Calendar.getInstance();
        String startDate = tvTripHistoryStart.getText().toString();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date sDate = sdf.parse(startDate);
            myCalendar.setTime(sDate);
        } catch (Exception e) {
            // An unparsable label falls back to the current day instead of failing.
            myCalendar = Calendar.getInstance();
        }
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                try {
                    // The new day is written into myCalendar before updateLabelandFetchData reads
                    // it. rightArrowFunc then sees the new label text.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelandFetchData();
                    rightArrowFunc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Days after now cannot be picked, so the range never starts in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    /**
     * Moves myCalendar one day back when the argument is "left" in any case, and one day forward
     * for any other value. It then shows that single day in both labels and requests trips for it.
     */
    private void updateLabelandFetchData(String leftArrow) {
        SimpleDateFormat sdfTripHistoryFromToDates = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.US);
        if (leftArrow.equalsIgnoreCase("left")) {
            myCalendar.add(Calendar.DATE, -1);
        } else {
            myCalendar.add(Calendar.DATE, 1);
        }

        Date putInStartDate = myCalendar.getTime();
        // This local shadows the currentDate field and is taken fresh at call time.
        Date currentDate = Calendar.getInstance().getTime();
        String startDate = sdfTripHistoryFromToDates
                .format(putInStartDate);
        // The start and end labels both show the new day.
        tvTripHistoryStart.setText(startDate);
        tvTripHistoryEnd.setText(" - " + startDate);

        //for right arrow icon
        SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        String serverPostStartDate = apiDate.format(putInStartDate);
        String serverPostCurrentDate = apiDate.format(currentDate);
        // Comparing yyyy-MM-dd strings compares only the calendar day, not the time. This method
        // only disables the arrow. Re-enabling it is done by the click handlers.
        if(serverPostStartDate.equalsIgnoreCase(serverPostCurrentDate)){
            ivRightarrow.setImageDrawable(getResources()
                    .getDrawable(R.drawable.month_right_disable));
            ivRightarrow.setClickable(false);
        }

        // Start and end are the same day, so the request covers exactly one day.
        getLastTripsWithinRange(serverPostStartDate, serverPostStartDate,
                serverPostCurrentDate);
    }

    /**
     * Clears the previously saved user id
     */
    public void clearSavedUserId() {
        userId = -1;
    }

    /**
     * Resets the selected day to now, shows it as today–today and requests trips for uId, not the
     * userId field. This request sends no currentDate. Its TripsLoadCallback retries with the same
     * uId.
     */
    public void getLastTrips(int uId) {
        myCalendar = Calendar.getInstance();
        SimpleDateFormat sdfTripHistoryFromToDates = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.US);
        Date putInEndDate = myCalendar.getTime();
        Date putInStartDate = myCalendar.getTime();
        String endDate = sdfTripHistoryFromToDates.format(putInStartDate);
        String startDate = sdfTripHistoryFromToDates.format(putInEndDate);
        tvTripHistoryStart.setText(startDate);
        tvTripHistoryEnd.setText(" - " + endDate);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        String serverPostEndDate = sdf.format(putInEndDate);
        String serverPostStartDate = sdf.format(putInEndDate);
        // Offline, noInternetMessage is shown, and its OK button finishes the activity.
        if (AppUtility.isInternetAvailable(getActivity())) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(
                    getActivity());

            HashMap<String, String> avgsHeaderParams = new HashMap<String, String>();
            avgsHeaderParams.put("userId", uId + "");
            avgsHeaderParams.put("startDate", serverPostEndDate);
            avgsHeaderParams.put("endDate", serverPostStartDate);
            apiRequestUtility.requestAndReturn(ServiceUrls.usersTripsUrl, null, avgsHeaderParams, false, new TripsLoadCallback(this, uId), true);
        } else {
            noInternetMessage();
        }
    }



    /**
     * Requests trips for the userId field between the given yyyy-MM-dd days. currentDate is passed
     * along as an extra parameter.
     */
    public void getLastTripsWithinRange(String startDate, String endDate,
                                        String currentDate) {
        if (AppUtility.isInternetAvailable(getActivity())) {
            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(
                    getActivity());

            HashMap<String, String> avgsHeaderParams = new HashMap<String, String>();
            avgsHeaderParams.put("userId", userId + "");
            avgsHeaderParams.put("startDate", startDate);
            avgsHeaderParams.put("endDate", endDate);
            avgsHeaderParams.put("currentDate", currentDate);
            apiRequestUtility.requestAndReturn(ServiceUrls.usersTripsUrl, null, avgsHeaderParams, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo response) {
                    // request completed successfully
                    LastTripParser lastTripParser = new LastTripParser();
                    // AppState.lastTrips is set to this same list object. Sorting it therefore
                    // also reorders lastTripInfoArrayList, so click positions match the drawn
                    // rows.
                    lastTripInfoArrayList = lastTripParser
                            .parseTrips(response.getResponse());
                    PreferenceStore preferenceStore = new PreferenceStore(getActivity());
                    preferenceStore.save("lasttrips", response.getResponse());
                    AppState.lastTrips = lastTripInfoArrayList;
                    sort();
                    // The loading dialog is dismissed before drawing, and setView also dismisses
                    // the progress dialog.
                    AppUtility.showDataLoadingDialog(getActivity(), false);
                    setView(AppState.lastTrips);
                }

                @Override
                public void onFailure(ResponseInfo response) {
                    AppUtility.showRetryDialog(getActivity(), new RetryCallback() {
                        @Override
                        public void onRetry() {
                            // Retry goes through getLastTrips, which resets the selected day to
                            // today rather than repeating this range.
                            getLastTrips(userId);
                        }

                        @Override
                        public void onCancel() {
                            getActivity().finish();
                        }
                    });
                }
            }, true);

        } else {
            noInternetMessage();
        }
    }

    /**
     * Redraws from the last raw response cached in preferences. An empty string, the default when
     * nothing is cached, shows the connect-to-internet error instead.
     */
    public void getSavedTrips() {
        PreferenceStore preferenceStore = new PreferenceStore(getActivity());
        String response = preferenceStore.getString("lasttrips", "");
        if (!response.equals("")) {
            LastTripParser lastTripParser = new LastTripParser();
            lastTripInfoArrayList = lastTripParser.parseTrips(response);
            AppState.lastTrips = lastTripInfoArrayList;
            sort();
            setView(AppState.lastTrips);
        } else {
            AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), getActivity());
        }
    }

    /**
     * Must run after rootView is inflated. It looks up every view, fixes "today" in currentDate
     * and attaches all click listeners.
     */
    public void getViewId() {
        lvTrips = rootView.findViewById(R.id.lvTrips);
        ivNoTripsFound = rootView.findViewById(R.id.ivNoTripsFound);
        ivNoTripsFound.setColorFilter(Color.parseColor("#D4D2D2"),
                PorterDuff.Mode.MULTIPLY);
        currentDate = Calendar.getInstance();

        rlNoTripsFound = rootView.findViewById(R.id.rlNoTripsFound);
        ivCalendar = rootView.findViewById(R.id.ivCalendar);
        ivLeftarrow = rootView.findViewById(R.id.rlLeftArrow);
        ivRightarrow = rootView.findViewById(R.id.rlRightArrow);

        ivCalendar.setOnClickListener(v -> showdatePicker());

        ivResetTripHistory = rootView.findViewById(R.id.ivResetTripHistory);
        // Reset reloads today for the current userId, then refreshes the right-arrow state from
        // the new label.
        ivResetTripHistory.setOnClickListener(v -> {
            getLastTrips(userId);
            rightArrowFunc();

        });

        tvTripHistoryStart = rootView.findViewById(R.id.tvTripHistoryStart);
        tvTripHistoryEnd = rootView.findViewById(R.id.tvTripHistoryEnd);
        tripHistoryGuide = rootView.findViewById(R.id.tripHistoryGuide);
        // Tapping the guide overlay hides it. showGuide toggles it back.
        tripHistoryGuide.setOnClickListener(v -> tripHistoryGuide.setVisibility(View.INVISIBLE));
        rlTripHistoryFragmentHeader = rootView.findViewById(R.id.rlTripHistoryFragmentHeader);

        rlTripHistoryFragmentHeader.setVisibility(View.GONE);

        // left arrow click
        ivLeftarrow.setOnClickListener(v -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd MMM, yyyy", Locale.US);
            String startDate = tvTripHistoryStart.getText().toString();
            String currentDateString = dateFormat.format(currentDate.getTime());
            Log.e("TripHistory", "start date left:: " + startDate);
            Log.e("TripHistory", "start date current left:: " + currentDateString);
            if (startDate.equalsIgnoreCase(currentDateString)) {
                ivRightarrow.setImageDrawable(getResources()
                        .getDrawable(R.drawable.month_right_disable));
                ivRightarrow.setClickable(false);
            } else {
                ivRightarrow.setImageDrawable(getResources()
                        .getDrawable(R.drawable.month_right));
                ivRightarrow.setClickable(true);
            }
            updateLabelandFetchData("left");
        });

        // right arrow click
        ivRightarrow.setOnClickListener(v -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "MMM dd, yyyy", Locale.US);
            String startDate = tvTripHistoryStart.getText().toString();
            String currentDateString = dateFormat.format(currentDate.getTime());
            Log.e("TripHistory", "start date :: " + startDate);
            Log.e("TripHistory", "date current right:: " + currentDateString);
            if (startDate.equalsIgnoreCase(currentDateString)) {
                ivRightarrow.setImageDrawable(getResources()
                        .getDrawable(R.drawable.month_right_disable));
                ivRightarrow.setClickable(false);
            } else {
                ivRightarrow.setImageDrawable(getResources()
                        .getDrawable(R.drawable.month_right));
                ivRightarrow.setClickable(true);
                updateLabelandFetchData("right");
            }
        });

    }

    /**
     * Shows an message when no internet connection available
     */
    public void noInternetMessage() {
        // The dialog cannot be cancelled, so the only way out is OK, which closes the host
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                getActivity().finish();
                            }
                        }).setCancelable(false).create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trip_history_fragment_layout,
                container, false);
        // Views must be bound before setTripListClickListener uses lvTrips.
        getViewId();
        setTripListClickListener();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a list has been drawn once (adapter exists) and shared trips exist. It
        // reparses the cached response, which already calls setView, and then calls setView again.
        if (lastTripsAdapter != null) {
            if (AppState.lastTrips != null) {
                getSavedTrips();
                setView(AppState.lastTrips);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Redraws the shared list without reloading, under the same adapter and null checks as
        // onResume.
        if (lastTripsAdapter != null) {
            if (AppState.lastTrips != null) {
                setView(AppState.lastTrips);
            }
        }
    }

    public void setTripListClickListener() {
        lvTrips.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (AppUtility.isInternetAvailable(getActivity())) {
                    Intent familyMonitoringTrip = new Intent(getActivity(), FamilyMonitoringTripDetails.class);
                    // The clicked position indexes lastTripInfoArrayList, which is in sorted
                    // display order. The current userId travels with the trip.
                    familyMonitoringTrip.putExtra("trip", lastTripInfoArrayList.get(position));
                    familyMonitoringTrip.putExtra("userId", userId);
                    startActivity(familyMonitoringTrip);
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.connect_to_internet_msg), getActivity());
                }


            }
        });
    }

    /**
     * A non-empty list shows the list and hides the placeholder. An empty one does the reverse. A
     * null list throws.
     */
    public void setView(ArrayList<LastTripInfo> lastTripInfoArrayList) {
        if (lastTripInfoArrayList.size() > 0) {
            rlNoTripsFound.setVisibility(View.GONE);
            lvTrips.setVisibility(View.VISIBLE);
            // When detached from an activity, the adapter is neither created nor updated, and this
            // branch skips the dismiss.
            if (getActivity() != null) {
                // The adapter is created once, and later loads hand it the new list.
                if (lastTripsAdapter == null) {
                    lastTripsAdapter = new LastTripsAdapter(getActivity(),
                            lastTripInfoArrayList, false);
                    lvTrips.setAdapter(lastTripsAdapter);
                } else {
                    lastTripsAdapter
                            .setLastTripInfoList(lastTripInfoArrayList);
                }
                AppUtility.dismissProgressDialog();
            }
        } else {
            AppUtility.dismissProgressDialog();
            lvTrips.setVisibility(View.GONE);
            rlNoTripsFound.setVisibility(View.VISIBLE);
        }
    }

    public void showGuide() {
        // The null check covers calls made before onCreateView has bound the guide.
        if (tripHistoryGuide != null) {
            if (tripHistoryGuide.getVisibility() == View.VISIBLE) {
                tripHistoryGuide.setVisibility(View.INVISIBLE);
            } else {
                tripHistoryGuide.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sorts AppState.lastTrips in place. When isDateBefore holds for arg0 against arg1, the result
     * is 1, which places arg0 after arg1. When neither is before the other, the result is 0.
     */
    public void sort() {
        Collections.sort(AppState.lastTrips, new Comparator<LastTripInfo>() {
            @Override
            public int compare(LastTripInfo arg0, LastTripInfo arg1) {
                // Checking both orders gives 0 for equal times, which keeps the comparator
                // consistent for Collections.sort. Timestamps are read as ISO text with
                // milliseconds and a literal Z.
                int i = AppUtility.isDateBefore(arg0.getStartDateTime(), arg1.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ? 1
                        : AppUtility.isDateBefore(arg1.getStartDateTime(), arg0.getStartDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ? -1 : 0;
                return i;
            }
        });
    }

    /**
     * Loads only when uId differs from the stored id, and the same id is a no-op. clearSavedUserId
     * resets the id to -1 so the next call reloads even for the same user.
     */
    public void updateUI(int uId) {
        if (userId != uId) {
            userId = uId;
            getLastTrips(userId);
        } else {
            return;
        }
    }

    /**
     * Uses myCalendar as set by the date picker, without shifting it, and requests that one day
     * with start and end equal.
     */
    private void updateLabelandFetchData() {
        SimpleDateFormat sdfTripHistoryFromToDates = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.US);
        Date putInStartDate = myCalendar.getTime();
        Date currentDate = Calendar.getInstance().getTime();
        String startDate = sdfTripHistoryFromToDates
                .format(putInStartDate);

        Date putInEndDate = myCalendar.getTime();
        String endDate = sdfTripHistoryFromToDates.format(putInEndDate);

        tvTripHistoryStart.setText(startDate);
        tvTripHistoryEnd.setText(" - " + endDate);
        SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        String serverPostStartDate = apiDate.format(putInStartDate);
        String serverPostEndDate = apiDate.format(putInEndDate);
        String serverPostCurrentDate = apiDate.format(currentDate);
        getLastTripsWithinRange(serverPostStartDate, serverPostEndDate,
                serverPostCurrentDate);

    }

}
