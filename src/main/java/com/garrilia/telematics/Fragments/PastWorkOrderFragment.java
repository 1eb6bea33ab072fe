/*
 * Shows the work orders for a single day, fetched from the work-order list service, with a day
 * label that can be stepped back and forward, picked from a calendar, or reset to today. The label
 * text in tvOpenJob, in the pattern "MMM dd, yyyy", is the shared state. The arrows, the date
 * picker, the cancel icon and onPause each write it and then call getAllWorkOrders, which reads it
 * back to build the request date. myCalendar holds the day the arrows step from and is reset to
 * now by getCurrentDate. Typing in the search box filters the last fetched rows locally, without a
 * new request.
 */
package com.garrilia.telematics.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.WorkOrderParser;

import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.PastWorkOrderAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.PastWorkOrderInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import callbacks.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastWorkOrderFragment extends Fragment implements View.OnClickListener {
    ImageView ivBack, img_Canecl, ivCalendar;
    TextView tvOpenJob;
    EditText etSearch;
    TextView noDataFound;
    int userId;
    ImageView ivResetTripHistory,img_refresh;
    /**
     * Holds the rows of the most recent fetch; each response clears it before refilling it, and
     * searchworks reads from it.
     */
    ArrayList<PastWorkOrderInfo> pastworkOrderList = new ArrayList<>();
    /**
     * Starts as a no-argument adapter so the notify and setWorkOrders calls made before the first
     * non-empty result have an object to act on; setUpWorkOrderList replaces it.
     */
    PastWorkOrderAdapter pastworkOrdersListAdapter;
    private LinearLayoutManager mLayoutManager;
    RecyclerView pastWorkOrder_recyclerView;
    /**
     * Day the arrow buttons step from; getCurrentDate and showdatePicker replace it.
     */
    Calendar myCalendar;
    RelativeLayout rlToplayout;
    Calendar currentDate;
    RelativeLayout ivLeftarrow;
    ImageView ivRightarrow;
    RelativeLayout rlNoTripsFound;
    /**
     * Sent as "list_type"; it is assigned only when tabPosition is 1.
     */
    String jobType;
    int tabPosition;
    // newInstance constructor for creating fragment with arguments
    public static PastWorkOrderFragment newInstance(int page) {
        PastWorkOrderFragment partnerFragment = new PastWorkOrderFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", page);
        partnerFragment.setArguments(args);
        return partnerFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, tabPosition keeps its default of 0.
        if (getArguments() != null) {
            tabPosition = args.getInt("tab_position");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_work_order, container, false);
        pastworkOrdersListAdapter = new PastWorkOrderAdapter();
        ivBack = view.findViewById(R.id.past_ivBack);
        etSearch = view.findViewById(R.id.past_etSearch);
        img_Canecl = view.findViewById(R.id.past_img_cancel);
        rlToplayout = view.findViewById(R.id.past_llTripHistoryCalendarLayout);
        noDataFound = view.findViewById(R.id.past_nodatafound);
        pastWorkOrder_recyclerView = view.findViewById(R.id.past_workOrder_recyclerView);
        // A span count of 1 lays the rows out as a single column.
        pastWorkOrder_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        setOnClickListeners();
        // Each edit re-filters the current rows. Setting the text to "" (cancel icon, onPause,
        // clearSearchText) also runs searchworks with an empty string, which every field contains.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchworks(s.toString());
            }
        });
        currentDate = Calendar.getInstance();
        tvOpenJob = view.findViewById(R.id.past_tvOpenJobHistory);
        ivCalendar = view.findViewById(R.id.past_ivCalendar);
        ivLeftarrow = view.findViewById(R.id.past_rlLeftArrow);
        ivRightarrow = view.findViewById(R.id.past_rlRightArrow);
        // AppState.userInfo must be set before this view is created; the id is read once here and
        // sent with every request.
        userId = AppState.userInfo.getId();
        ivCalendar.setOnClickListener(v -> showdatePicker());
        // This listener replaces the one setOnClickListeners registered on the same view, so
        // cancel-icon clicks do not reach onClick.
        img_Canecl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                // The first fetch uses the label as it stands; getCurrentDate then resets the
                // label to today and fetches again.
                getAllWorkOrders();
                getCurrentDate();
            }
        });
        ivLeftarrow.setOnClickListener(v -> {
            DateFormat df3 = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            String current = tvOpenJob.getText().toString();

            String reportDate1 = df3.format(currentDate.getTime());
            // The left arrow moves one day back from myCalendar; the stepping and the fetch are
            // done by updateLabelandFetchData.
            updateLabelandFetchData("left");
        });

        ivRightarrow.setOnClickListener(v -> {
            DateFormat df3 = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            String current = tvOpenJob.getText().toString();

            String reportDate1 = df3.format(currentDate.getTime());

            // Any type other than "left" steps forward, so this moves one day ahead.
            updateLabelandFetchData("right");

        });

        // First fetch, for today's date.
        getCurrentDate();
        return view;

    }

    /**
     * Resets myCalendar to now and the label to today, as a three-letter month, a two-digit day
     * and a four-digit year, then fetches for that day.
     */
    private void getCurrentDate() {

        //Current day
        DateFormat df3 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

        myCalendar = Calendar.getInstance();
        Date currentDate = myCalendar.getTime();
        Date todayDate = Calendar.getInstance().getTime();

        String current = df3.format(currentDate);
        String reportDate = df3.format(myCalendar.getTime());

        tvOpenJob.setText(current);

        getAllWorkOrders();
    }

    /**
     * Routes back, search and cancel clicks to onClick, but only the back icon has a case there.
     */
    private void setOnClickListeners() {
        ivBack.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        img_Canecl.setOnClickListener(this);

    }
    private void getAllWorkOrders() {
        // On any other tab, jobType keeps its current value, which is null until it is first set.
        if (tabPosition==1){
            jobType ="past_wo";
        }

        ApiRequestUtility apiClient = new ApiRequestUtility(getActivity());

        String date = tvOpenJob.getText().toString();
        // The label is converted by AppUtility.reformatDate from its "MMM dd, yyyy" pattern before
        // being sent as "date".
        String actualDate = AppUtility.reformatDate(date, "MMM dd, yyyy");

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("list_type", jobType);
        params.put("date", actualDate);

        // The response arrives in onSuccess or onFailure below, which update the list or the
        // no-data text.
        apiClient.requestAndReturn(ServiceUrls.viewWorkOrderListV2Url, null, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo response) {
                // Shows the list first; every branch below that has nothing to show hides it
                // again.
                pastWorkOrder_recyclerView.setVisibility(View.VISIBLE);
                noDataFound.setVisibility(View.GONE);
                // Old rows are removed before parsing, so an empty or failing response leaves
                // nothing for the search filter to match.
                pastworkOrderList.clear();
                try {
                    JSONObject mainObj = new JSONObject(response.getResponse());
                    String success = mainObj.getString("success");
                    String message = mainObj.getString("message");
                    // getString turns a numeric value into its text, so both "1" and 1 pass this
                    // test.
                    if (success.equalsIgnoreCase("1")) {
                        // optJSONArray gives null when the key is missing or not an array. An
                        // empty array prints as "[]", so it goes to the else branch and is caught
                        // by the size check there.
                        JSONArray jsonArray = mainObj.optJSONArray("work_order_list");
                        if (jsonArray == null || jsonArray.toString().trim().equalsIgnoreCase("")) {
                            pastworkOrdersListAdapter.notifyDataSetChanged();
                            // The server's message becomes the no-data text.
                            noDataFound.setText("" + message);
                            noDataFound.setVisibility(View.VISIBLE);
                            pastWorkOrder_recyclerView.setVisibility(View.GONE);
                        } else {
                            pastworkOrderList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                WorkOrderParser workOrderParser = new WorkOrderParser();
                                // Each array element becomes one PastWorkOrderInfo, added in
                                // response order.
                                PastWorkOrderInfo workOrdersInfo = workOrderParser.parseWorkOrder(jsonObject, getActivity());
                                pastworkOrderList.add(workOrdersInfo);
                            }
                            if (pastworkOrderList.size() > 0) {
                                setUpWorkOrderList(pastworkOrderList);
                            } else {
                                pastworkOrdersListAdapter.notifyDataSetChanged();
                                noDataFound.setText("" + message);
                                noDataFound.setVisibility(View.VISIBLE);
                                pastWorkOrder_recyclerView.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        // Any "success" other than "1" shows the server's message in place of the
                        // list.
                        pastworkOrdersListAdapter.notifyDataSetChanged();
                        noDataFound.setText("" + message);
                        noDataFound.setVisibility(View.VISIBLE);
                        pastWorkOrder_recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks "success" or "message", shows the
                    // no-data view instead of the list.
                    e.printStackTrace();
                    noDataFound.setVisibility(View.VISIBLE);
                    pastWorkOrder_recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ResponseInfo info) {
                // With a connection, the error body's "message" is shown as the no-data text.
                // Without one, a dialog appears whose buttons finish the host activity.
                if (AppUtility.isInternetAvailable(getActivity())) {

                    try {
                        JSONObject mainObj = new JSONObject(info.getResponse());
                        String success = mainObj.getString("success");
                        String message = mainObj.getString("message");
                        noDataFound.setText("" + message);
                        noDataFound.setVisibility(View.VISIBLE);
                        pastWorkOrder_recyclerView.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataFound.setVisibility(View.VISIBLE);
                        pastWorkOrder_recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    showAlertDialogCommon(getResources().getString(R.string.general_internet_not_available_text), getActivity());
                }

            }
        }, true);

    }
    /**
     * Builds a new adapter over the given list and attaches it, so later setWorkOrders calls reach
     * the adapter on screen. With an empty list, the previous adapter stays and is only notified.
     */
    private void setUpWorkOrderList(ArrayList<PastWorkOrderInfo> workOrdersDataList) {

        PastWorkOrderAdapter workOrderAdapter;
        if (workOrdersDataList.size() > 0) {
            workOrderAdapter = new PastWorkOrderAdapter(getActivity(), workOrdersDataList, true);
            pastworkOrdersListAdapter = workOrderAdapter;
            pastWorkOrder_recyclerView.setAdapter(workOrderAdapter);

        }
        pastworkOrdersListAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the search and resets the label to today, refetching. On return, the fragment shows
     * today's orders rather than the day last browsed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (etSearch != null) {
            etSearch.setText("");
        }
        getCurrentDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the picker on the day shown in the label, or on today if the label does not parse in
     * the "MMM dd, yyyy" pattern.
     */
    private void showdatePicker() {
        myCalendar = Calendar.getInstance();


        String current = tvOpenJob.getText().toString();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date d = sdf.parse(current);

            // This also points myCalendar at the label's day, so the arrows step from the day on
            // screen.
            myCalendar.setTime(d);
        } catch (Exception e) {
            myCalendar = Calendar.getInstance();
        }


        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                try {
                    myCalendar.set(Calendar.YEAR, year);
                    // DatePicker months are zero-based like Calendar.MONTH, so the value passes
                    // through unchanged.
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabelandFetchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        dpDialog.show();

    }

    /**
     * Writes myCalendar's day into the label and fetches that day; the date picker uses it after
     * setting myCalendar.
     */
    private void updateLabelandFetchData() {
        DateFormat df3 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        Date myDate = myCalendar.getTime();
        Date todayDate = Calendar.getInstance().getTime();

        String date = df3.format(myDate);
        String reportDate = df3.format(myCalendar.getTime());

        tvOpenJob.setText(date);
        getAllWorkOrders();

    }

    /**
     * Moves myCalendar by one day, then relabels and refetches. Calendar.add carries across month
     * and year, so stepping left from the first of a month lands on the previous month's last day.
     */
    private void updateLabelandFetchData(String type) {

        DateFormat df3 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        if (type.equalsIgnoreCase("left")) {
            myCalendar.add(Calendar.DATE, -1);
        } else {
            myCalendar.add(Calendar.DATE, 1);
        }

        Date myDate = myCalendar.getTime();
        Date todayDate = Calendar.getInstance().getTime();


        String date = df3.format(myDate);
        tvOpenJob.setText(date);

        DateFormat selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String previousDate = selectedDate.format(myDate);
        String nextDate = selectedDate.format(todayDate);

        getAllWorkOrders();

    }
    /**
     * A row matches if any of six fields contains the text, ignoring case. The matches replace the
     * adapter's rows, while pastworkOrderList is left whole so a later, shorter query can match
     * rows again.
     */
    private void searchworks(String text) {
        ArrayList<PastWorkOrderInfo> filterdNames = new ArrayList<>();
        for (PastWorkOrderInfo s : pastworkOrderList) {
            //if the existing elements contains the search input
            if (s.getWorkOrderTitle().toLowerCase().contains(text.toLowerCase())||
                    s.getWorkOrderTypeName().toLowerCase().contains(text.toLowerCase())||
                    s.getWorkOrderDueDate().toLowerCase().contains(text.toLowerCase())||
                    String.valueOf(s.getWorkOrderID()).toLowerCase().contains(text.toLowerCase())||
                    s.getWorkOrderStatusName().toLowerCase().contains(text.toLowerCase())||
                    s.getWork_order_number().toLowerCase().contains(text.toLowerCase())) {

                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        pastworkOrdersListAdapter.setWorkOrders(filterdNames);
    }
    /**
     * Public reset: clears the search, hides the keyboard, empties and hides the list, then
     * fetches today's orders. A successful response makes the list visible again.
     */
    public void clearSearchText() {
        if (etSearch != null) {
            etSearch.setText("");
            closeKeyboard(etSearch, getActivity());
        }
        pastworkOrdersListAdapter.notifyDataSetChanged();
        pastworkOrderList.clear();
        pastWorkOrder_recyclerView.setVisibility(View.GONE);
        getCurrentDate();

    }
    /**
     * Hides the soft keyboard tied to the given field's window; a null InputMethodManager is
     * skipped.
     */
    public void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Only the back icon has a case here; it starts Dashboard as a new activity.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.past_ivBack:
                Intent gotodashboard = new Intent(getActivity(), Dashboard.class);
                startActivity(gotodashboard);
                break;
        }
    }
    /**
     * Shows a dialog built from the error_dialog layout, with no title bar and a transparent
     * background, using the my_jobs title and the given message. The close icon and the OK text
     * both dismiss it and finish the host activity. Because it is cancelable, the back key
     * dismisses it without finishing. Any exception while building it is printed and no dialog
     * appears.
     */
    private void showAlertDialogCommon(String message, Context context) {
        try {
            String resText = message;
            final Dialog dialog = new Dialog(context, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.error_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
            ImageView closelogo = dialog.findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);
            TextView titleTV = (TextView) dialog.findViewById(R.id.title);
            TextView simpleText = (TextView) dialog.findViewById(R.id.infotext1);
            TextView yesText = (TextView) dialog.findViewById(R.id.yes_text);
            titleTV.setText(getResources().getString(R.string.my_jobs));
            simpleText.setText(resText);

            yesText.setText(getResources().getString(R.string.general_ok_text));

            closelogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    getActivity().finish();


                }
            });

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    getActivity().finish();

                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
