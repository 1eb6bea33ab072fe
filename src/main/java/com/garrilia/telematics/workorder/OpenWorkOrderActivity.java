/*
 * Fragment that fetches the open work order list from the server, shows it in a one-column
 * RecyclerView and filters it locally as the user types. onCreate saves the tab position and
 * starts a request, onResume requests again, and the refresh button empties the search box and
 * requests again. A response refills the shared workOrderList, which searchworks reads to build
 * the filtered list it gives to the adapter. The no-data text takes the list's place when the
 * server reports failure, sends no array, or sends a body that cannot be parsed. onPause and
 * clearSearchText empty the search box, and the text watcher then restores the full list.
 */
package com.garrilia.telematics.workorder;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.telematics.Dashboard;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.WorkOrderAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.WorkOrderInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.Calendar;

import callbacks.ResponseCallback;

import app.api.ServiceUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.telematics.json.WorkOrderJsonParser;

public class OpenWorkOrderActivity extends Fragment implements View.OnClickListener {
    ImageView ivBack,img_refresh;
    private LinearLayoutManager mLayoutManager;
    EditText etSearch;

    TextView tvOpenJob;
    String jobType;
    TextView noDataFound;
    Calendar myCalendar;
    Calendar currentDate;
    RelativeLayout rlNoTripsFound;
    RecyclerView workOrder_recyclerView;
    /**
     * Master list from the latest successful response; searching reads it but never changes it, so
     * clearing the search can always restore every order.
     */
    ArrayList<WorkOrderInfo> workOrderList = new ArrayList<>();
    WorkOrderAdapter workOrdersListAdapter;
    ImageView ivResetTripHistory;
    int tabPosition;
    /**
     * Requests viewWorkOrderListUrl through ApiRequestUtility, and all view updates happen in the
     * callback below.
     */
    private void getAllWorkOrders(){
        new ApiRequestUtility(getActivity()).requestAndReturn(ServiceUrls.viewWorkOrderListUrl, null, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                noDataFound.setVisibility(View.GONE);
                try {
                    workOrder_recyclerView.setVisibility(View.VISIBLE);
                    JSONObject jsObj = new JSONObject( responseInfo.getResponse());
                    String success_status = jsObj.getString("success");
                    String message = jsObj.getString("message");
                    // Only a "success" value of "1" counts as success; any other value falls
                    // through to the no-data branch, which shows the server's message.
                    if(success_status.equalsIgnoreCase("1")){
                        JSONArray workOrderListArr = jsObj.optJSONArray("work_order_list");
                        // optJSONArray gives null when "work_order_list" is missing or is not an
                        // array, and the no-data message is shown in that case.
                        if(workOrderListArr==null||workOrderListArr.toString().trim().equalsIgnoreCase("")){
                            workOrdersListAdapter.notifyDataSetChanged();
                            noDataFound.setText(""+message);
                            noDataFound.setVisibility(View.VISIBLE);
                            workOrder_recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            // The list is cleared before it is refilled, so repeated refreshes and
                            // resumes do not duplicate orders.
                            workOrderList.clear();
                            for (int i = 0; i < workOrderListArr.length(); i++) {
                                JSONObject workObj = workOrderListArr.getJSONObject(i);

                                WorkOrderInfo workOrderInfo = new WorkOrderJsonParser().parseWorkOrder(workObj, getActivity());
                                workOrderList.add(workOrderInfo);
                            }
                            // An empty array, such as [], leaves the list at size 0 and so takes
                            // the no-data branch with the server's message.
                            if(workOrderList.size()>0){
                                setUpWorkOrderList(workOrderList);
                            }else {
                                workOrdersListAdapter.notifyDataSetChanged();
                                noDataFound.setText(""+message);
                                noDataFound.setVisibility(View.VISIBLE);
                                workOrder_recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        workOrdersListAdapter.notifyDataSetChanged();
                        noDataFound.setText(""+message);
                        noDataFound.setVisibility(View.VISIBLE);
                        workOrder_recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks "success" or "message", shows the
                    // no-data view instead of the list.
                    e.printStackTrace();
                    noDataFound.setVisibility(View.VISIBLE);
                    workOrder_recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                // With a connection, the error body's message is shown in the no-data view;
                // without one, a dialog opens and closes the host activity when dismissed.
                if (AppUtility.isInternetAvailable(getActivity())) {
                    try {
                        JSONObject jsObj = new JSONObject( responseInfo.getResponse());
                        // The value read here is not used; a body without "success" jumps to the
                        // catch and shows the no-data view with whatever text it already held.
                        jsObj.getString("success");
                        String message = jsObj.getString("message");
                        noDataFound.setText(""+message);
                        noDataFound.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                }else {
                    showAlertDialogCommon(getResources().getString(R.string.general_internet_not_available_text),getActivity());
                }
            }
        }, true);

    }

    /**
     * The tab position is stored in the arguments bundle under "tab_position", and onCreate reads
     * it back under the same key.
     */
    public static OpenWorkOrderActivity newInstance(int tabPosition) {
        OpenWorkOrderActivity fragment = new OpenWorkOrderActivity();
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps each order whose title, type name, due date, ID, status name or number contains the
     * text, ignoring case. For example, "52" matches an order with ID 1523. Empty text matches
     * every order, so clearing the box restores the full list. Only the adapter's data is
     * replaced; workOrderList is left unchanged.
     */
    private void searchworks(String text)
    {
        ArrayList<WorkOrderInfo> filteredTrips=new ArrayList<>();

        for (WorkOrderInfo trip:workOrderList)
        {
            if(trip.getWorkOrderTitle().toLowerCase().contains(text.toLowerCase())
                    ||trip.getWorkOrderTypeName().toLowerCase().contains(text.toLowerCase())
                    ||trip.getWorkOrderDueDate().toLowerCase().contains(text.toLowerCase())
                    ||String.valueOf(trip.getWorkOrderID()).toLowerCase().contains(text.toLowerCase())
                    ||trip.getWorkOrderStatusName().toLowerCase().contains(text.toLowerCase())
                    ||trip.getWork_order_number().toLowerCase().contains(text.toLowerCase()))
            {
                filteredTrips.add(trip);
            }
        }
        workOrdersListAdapter .setWorkOrders(filteredTrips);
    }

    private void setOnClickListeners() {
        ivBack.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    /**
     * A new adapter over the given list is created and attached only when the list has entries;
     * otherwise the existing adapter is just told to refresh.
     */
    private void setUpWorkOrderList(ArrayList<WorkOrderInfo> workOrderList) {
        if (workOrderList.size() > 0){
            workOrdersListAdapter = new WorkOrderAdapter(getActivity(),workOrderList,true);
            workOrder_recyclerView.setAdapter(workOrdersListAdapter);
        }
        workOrdersListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the refresh and back buttons have cases here; a click from any other view falls
        // through with no action.
        switch (v.getId()){

            case R.id.img_refresh:
                // Emptying the search first means the watcher shows the unfiltered list while the
                // new request runs.
                etSearch.setText("");
                getAllWorkOrders();
                break;
            case R.id.ivBack:
                // Back opens the Dashboard screen instead of finishing the host activity.
                Intent intent = new Intent(getActivity(), Dashboard.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds an untitled, cancelable error dialog in which both the close icon and the OK text
     * dismiss it and then finish the host activity. Any exception thrown while building it is
     * printed, and no dialog is shown.
     */
    private void showAlertDialogCommon(String message,Context context) {
        try {
            final Dialog dialog = new Dialog(context , R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.error_dialog);
            // A transparent window background lets the error_dialog layout's own shape show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
            ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView text1 = (TextView) dialog.findViewById(R.id.infotext1);
            TextView yesText = (TextView) dialog.findViewById(R.id.yes_text);
            title.setText(getResources().getString(R.string.my_jobs));
            text1.setText(message);
            yesText.setText(getResources().getString(R.string.general_ok_text));
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    getActivity().finish();
                }
            });

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    getActivity().finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            tabPosition = getArguments().getInt("tab_position");
        getAllWorkOrders();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_work_order, container, false);
        // An empty adapter is created here so that the no-data branches of getAllWorkOrders have
        // an adapter to notify before setUpWorkOrderList builds a filled one.
        workOrdersListAdapter = new WorkOrderAdapter();
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        etSearch = view.findViewById(R.id.etSearch);
        etSearch.setText("");
        noDataFound =  view.findViewById(R.id.nodatafound);
        workOrder_recyclerView = view.findViewById(R.id.workOrder_recyclerView);
        // A grid with a span of 1 lays the orders out in a single column.
        workOrder_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        setOnClickListeners();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change re-runs the filter, including the programmatic setText("") calls in
                // onPause, onClick and clearSearchText.
                searchworks(s.toString());
            }
        });
        return view;
    }

    /**
     * JobsHistory calls this on tab selection; the null check skips the work when this fragment's
     * view has not been created.
     */
    public void clearSearchText() {
        if (etSearch != null) {
            etSearch.setText("");
            closeKeyboard(etSearch, getActivity());
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given field, if the input service is
     * available.
     */
    public void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, so returning to it shows the
        // server's current orders.
        getAllWorkOrders();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (etSearch != null) {
            // Emptying the box here makes the watcher restore the full list, so the screen is
            // unfiltered when the user returns.
            etSearch.setText("");
        }
    }

}
