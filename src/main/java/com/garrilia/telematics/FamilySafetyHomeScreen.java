/*
 * Shows a score and a paged list of members, with a search box whose results narrow that list to
 * one chosen user or state. onCreate binds views, wires listeners and requests the unfiltered
 * first page. Typing two or more characters runs a user search, tapping a result reloads the
 * members for it, and the list footer fetches the next page using the current row count as offset.
 * The listeners, both adapters and FamilyDataResponseHandler share the member list, the search
 * results, the selected user, the query and the pending search handle, and most listeners reset
 * several of these at once. The checked radio button decides the searchtype sent and how search
 * rows are drawn.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.FamilySafetyAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ChildInfo;
import com.garrilia.telematics.model.FamilySafetyPolicyMember;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import app.events.GeofenceManager;
import app.telematics.json.UserListParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilySafetyHomeScreen extends BaseActivity implements View.OnClickListener {

    private TextView tvtitle, aggregate_tv, tv_lastknown, review_driver, not_registered_info;
    /**
     * Same object as this activity once onCreate runs; FamilyDataResponseHandler uses it for
     * parsing and for the isFinishing check.
     */
    Context context;

    //family search
    RadioButton rbtnSearchByName, rbtnSeachByState;
    RadioGroup rdgFleetMonitor;
    TextView tvFleetMonitorGo;
    /**
     * Mirrors the search box through the text watcher; the Go button and the search request read
     * it, and every reset sets it back to empty.
     */
    String searchQuery;
    EditText etFleetMonitorSearch;
    ListView lvFleetMonitorSeachList;
    ProgressBar pbFleetMonitorSearchResults;
    /**
     * Backs FleetMonitorSearchListAdapter; it is cleared on each new query and replaced by a new
     * list object when a search succeeds.
     */
    ArrayList<UserInfo> searchRelevantUsers;
    FleetMonitorSearchListAdapter fleetMonitorSearchListAdapter;
    /**
     * Set only by tapping a search result and read by getFamilyData for the name and state
     * requests; it is nulled whenever the query, mode or results change.
     */
    UserInfo selectedUserToGetDetailsFor;
    FamilySafetyAdapter familySafetyAdapter;
    /**
     * Shared with FamilySafetyAdapter and FamilyDataResponseHandler; its size is the paging
     * offset, so clearing it means the next request starts again at 0.
     */
    ArrayList<FamilySafetyPolicyMember> familySafetyPolicyMembers;
    double familyScore;
    /**
     * Kept in a field so code can detach it while setting the box text itself, which would
     * otherwise count as typing and reset the search.
     */
    TextWatcher textWatcher;

    ImageView ivBackFromFamilySafety, ivInfoFamilySafety, ivOpenFamilyTracker;
    RelativeLayout familySafetyGuide;
    TextView tvFamilyScoreInfolabel, tvFamilyScoreInfoValue, tvFamilyTrackerInfoIconlabel, tvFamilyScorelabel, tvFamilyTrackerIconlabel;
    TextView tvFamilyScoreValue;
    ListView lvFamilyMembersList;
    TextView tvFleetMonitorNext;
    ImageView ivResetFleetMonitor;
    /**
     * Values sent as searchtype: 1 for the name button, 2 for the state button, 0 when neither is
     * checked.
     */
    int searchByNameTypeConstant = 1, searchByStateTypeConstant = 2, searchDefaultTypeConstant = 0;
    View.OnFocusChangeListener onFocusChangeListener;
    RadioGroup.OnCheckedChangeListener checkedChangeListener;

    /**
     * Handle of the latest user search; typing, a mode change, Go and a result tap each cancel it
     * before acting.
     */
    ApiRequestUtility.AsynTaskRequest asynTaskRequest;

    /**
     * Binds views, sets the default labels, adds the load-more footer and creates both adapters
     * with their lists; it must run after context is set and before setClickListeners, which uses
     * these views.
     */
    void findViewIds() {
        tvFamilyScoreValue = (TextView) findViewById(R.id.tvFamilyScoreValue);
        tvtitle = findViewById(R.id.tvtitle);
        ivOpenFamilyTracker = findViewById(R.id.ivOpenFamilyTracker);
        lvFamilyMembersList = findViewById(R.id.lvFamilyMembersList);

        tvFamilyScorelabel = findViewById(R.id.tvFamilyScorelabel);
        tvFamilyScorelabel.setText(getString(R.string.fleet_score).toUpperCase() + ":");

        ivBackFromFamilySafety = findViewById(R.id.ivBackFromFamilySafety);
        ivInfoFamilySafety = findViewById(R.id.ivInfoFamilySafety);

        tvFamilyTrackerIconlabel = findViewById(R.id.tvFamilyTrackerIconlabel);
        tvFamilyTrackerIconlabel.setText(getString(R.string.fleet_tracker_label).toUpperCase() + ": ");


        familySafetyGuide = findViewById(R.id.familySafetyGuide);

        tvFamilyScoreInfolabel = familySafetyGuide.findViewById(R.id.tvFamilyScoreInfolabel);
        tvFamilyScoreInfolabel.setText(getString(R.string.fleet_score).toUpperCase() + ":");

        tvFamilyScoreInfoValue = familySafetyGuide.findViewById(R.id.tvFamilyScoreInfoValue);
        tvFamilyTrackerInfoIconlabel = familySafetyGuide.findViewById(R.id.tvFamilyTrackerInfoIconlabel);
        tvFamilyTrackerInfoIconlabel.setText(getString(R.string.fleet_tracker_label).toUpperCase() + ": ");


        // The load-more button sits in a list footer so it follows the last member row; it starts
        // hidden until a reply reports more pages.
        View llMonitorFooterView = getLayoutInflater().inflate(R.layout.fleet_monitor_list_footer, null);
        tvFleetMonitorNext = (TextView) llMonitorFooterView.findViewById(R.id.tvFleetMonitorNext);
        lvFamilyMembersList.addFooterView(llMonitorFooterView);
        tvFleetMonitorNext.setVisibility(View.GONE);

        rdgFleetMonitor = findViewById(R.id.rdgFleetMonitor);
        rbtnSearchByName = findViewById(R.id.rbtnSearchByName);
        rbtnSeachByState = findViewById(R.id.rbtnSeachByState);
        tvFleetMonitorGo = findViewById(R.id.tvFleetMonitorGo);
        etFleetMonitorSearch = findViewById(R.id.etFleetMonitorSearch);
        lvFleetMonitorSeachList = findViewById(R.id.lvFleetMonitorSeachList);
        // The lists are created before the adapters that are handed them.
        searchRelevantUsers = new ArrayList<UserInfo>();
        searchQuery = new String();

        pbFleetMonitorSearchResults = findViewById(R.id.pbFleetMonitorSearchResults);
        pbFleetMonitorSearchResults.setVisibility(View.GONE);

        fleetMonitorSearchListAdapter = new FleetMonitorSearchListAdapter();
        lvFleetMonitorSeachList.setAdapter(fleetMonitorSearchListAdapter);

        familySafetyPolicyMembers = new ArrayList<FamilySafetyPolicyMember>();
        familySafetyAdapter = new FamilySafetyAdapter(familySafetyPolicyMembers, context, getLayoutInflater());
        lvFamilyMembersList.setAdapter(familySafetyAdapter);

        ivResetFleetMonitor = findViewById(R.id.ivResetFleetMonitor);

        aggregate_tv = findViewById(R.id.aggregate_tv);
        tv_lastknown = findViewById(R.id.tv_lastknown);
        review_driver = findViewById(R.id.review_driver);
        not_registered_info = findViewById(R.id.not_registered_info);

        // The family wording below replaces the defaults only when the first organization's type
        // equals "P" ignoring case; otherwise the labels set above stay.
        if (!(AppState.userInfo != null && AppState.userInfo.getOrganizationInfoArrayList() != null && AppState.userInfo.getOrganizationInfoArrayList().get(0).getOrg_type().equalsIgnoreCase("P")))
            return;

        tvtitle.setText(getResources().getString(R.string.family_monitor_text));
        tvFamilyScorelabel.setText(getResources().getString(R.string.family_score).toUpperCase() + ": ");
        tvFamilyScoreInfolabel.setText(getResources().getString(R.string.family_score).toUpperCase() + ": ");
        tvFamilyTrackerInfoIconlabel.setText(getResources().getString(R.string.family_tracker).toUpperCase() + ": ");
        tvFamilyTrackerIconlabel.setText(getResources().getString(R.string.family_tracker).toUpperCase() + ": ");
        tvFleetMonitorNext.setText(getResources().getString(R.string.load_more_drivers_users));
        aggregate_tv.setText(getResources().getString(R.string.family_score_info_text));
        tv_lastknown.setText(getResources().getString(R.string.family_tracker_info_text));
        review_driver.setText(getResources().getString(R.string.family_monitor_info_text));
        not_registered_info.setText(getResources().getString(R.string.family_safety_info_note_user));
    }

    /**
     * Order matters: the layout must exist before views are looked up, context before the member
     * adapter is built, and listeners before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_safety_home_screen);
        context = this;
        findViewIds();
        setClickListeners();
        // true empties the list, so the first request goes out with pagecount 0.
        getFamilyData(true);
    }

    /**
     * Acts only when ntType is "16": it resets the app-wide disabled flag and type, then hands the
     * screen to AppUtility.handleDisabledUser.
     */
    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.handleDisabledUser(this);
        }
    }

    /**
     * Builds and sends the member request for the current mode: no button sends type 0 with the
     * signed-in user's id and an empty value, name sends the selected user's id and full name,
     * state sends the signed-in user's id and the selected user's state code. With clearExisting
     * false the row count becomes pagecount, so with 20 rows shown the next page is requested from
     * 20. It also empties the search box and results, so tapping a result makes the result list
     * disappear once loading starts.
     */
    void getFamilyData(boolean clearExisting) {
        try {
            // Hides the keyboard first, since this runs after a tap on a result, the footer or the
            // reset icon.
            InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        etFleetMonitorSearch.getWindowToken(), 0);
            }

            // Offline, nothing is reset and no request is sent.
            if (!AppUtility.isInternetAvailable(this)) {
                AppUtility.showNoInternetDialog(context);
                return;
            }

            ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);

            //Determine Type and value based on radiobutton checked
            int typeToSearchBy = 0, valueToSearchForId = 0;
            String valueToSearchForString = "";

            switch (rdgFleetMonitor.getCheckedRadioButtonId()) {

                case R.id.rbtnSearchByName: {
                    typeToSearchBy = searchByNameTypeConstant;
                    valueToSearchForId = selectedUserToGetDetailsFor.getId();
                    valueToSearchForString = selectedUserToGetDetailsFor.getName() + " " + selectedUserToGetDetailsFor.getLastname();
                    break;
                }

                case R.id.rbtnSeachByState: {
                    typeToSearchBy = searchByStateTypeConstant;
                    valueToSearchForId = AppState.userInfo.getId();
                    valueToSearchForString = selectedUserToGetDetailsFor.getState_code();
                    break;
                }

                default: {
                    typeToSearchBy = searchDefaultTypeConstant;

                    if (AppState.userInfo != null) {
                        valueToSearchForId = AppState.userInfo.getId();
                        valueToSearchForString = "";
                    }

                    break;
                }
            }

            // Clearing happens before the size is read, so a fresh load always sends pagecount 0.
            if (clearExisting) {
                familySafetyPolicyMembers.clear();
                familySafetyAdapter.notifyDataSetChanged();
            }

            int startingRecordNumber = familySafetyPolicyMembers.size();

            searchRelevantUsers.clear();
            fleetMonitorSearchListAdapter.notifyDataSetChanged();
            // The watcher is detached while the box is emptied; otherwise setText would run
            // onTextChanged, cancelling the search task and nulling the selection again.
            etFleetMonitorSearch.removeTextChangedListener(textWatcher);
            etFleetMonitorSearch.setText("");
            etFleetMonitorSearch.addTextChangedListener(textWatcher);
            searchQuery = "";
            // Stays hidden until FamilyDataResponseHandler learns whether more pages exist.
            tvFleetMonitorNext.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", valueToSearchForId + "");
            params.put("searchvalue", valueToSearchForString);
            params.put("searchtype", typeToSearchBy + "");
            params.put("pagecount", startingRecordNumber + "");

            // The handler gets this screen and the flag so it can append rows and, on failure,
            // retry the same call; unlike the user search, this request's handle is not kept, so
            // the cancel calls elsewhere do not reach it.
            apiRequestUtility.requestAndReturn(
                    ServiceUrls.familySafetyScoreUrl,
                    null,
                    params,
                    false,

                    new FamilyDataResponseHandler(this, clearExisting),
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the user search for searchQuery with type 1 or 2 from the checked button; with no
     * button checked it hides the spinner, asks the user to pick a criterion and sends nothing. On
     * failure a retry dialog reruns this search or closes the screen.
     */
    public void getFleetMonitorSearchResults() {

        // Offline, the spinner the caller just showed is hidden and a blocking dialog is shown
        // instead.
        if (!AppUtility.isInternetAvailable(this)) {
            pbFleetMonitorSearchResults.setVisibility(View.GONE);
            noInternetMessage();
            return;
        }

        //Determine search type based on radiobutton checked
        int typeToSearchBy;

        switch (rdgFleetMonitor.getCheckedRadioButtonId()) {

            case R.id.rbtnSearchByName: {
                typeToSearchBy = searchByNameTypeConstant;
                break;
            }

            case R.id.rbtnSeachByState: {
                typeToSearchBy = searchByStateTypeConstant;
                break;
            }

            default: {
                pbFleetMonitorSearchResults.setVisibility(View.GONE);
                AppUtility.showToast(context, getString(R.string.pls_select_criteria));
                return;
            }
        }

        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(FamilySafetyHomeScreen.this);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(AppState.userInfo.getId()));
        params.put("searchvalue", searchQuery);
        params.put("searchtype", typeToSearchBy + "");

        // Stored so later typing, a mode change, Go or a result tap can cancel it.
        asynTaskRequest = apiRequestUtility.requestAndReturn(
                ServiceUrls.userSearchUrl,
                null,
                params,
                false,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {

                        pbFleetMonitorSearchResults.setVisibility(View.GONE);
                        // Results and selection are cleared before parsing, so a reply that fails
                        // to parse or lacks success "1" leaves an empty list rather than the old
                        // rows.
                        searchRelevantUsers.clear();
                        selectedUserToGetDetailsFor = null;
                        String responseData = responseInfo.getResponse();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseData);
                            String success = jsonObject.optString("success");
                            if (success != null && success.equalsIgnoreCase("1")) {
                                JSONArray testingJSONArray = jsonObject.optJSONArray("searchResults");
                                UserListParser parser = new UserListParser();
                                // Replaces the list object instead of filling it; the adapter
                                // reads the field on every call, so it shows the new list after
                                // the notify below.
                                searchRelevantUsers = parser.parseUsers(testingJSONArray);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        fleetMonitorSearchListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(ResponseInfo responseInfo) {

                        pbFleetMonitorSearchResults.setVisibility(View.GONE);

                        AppUtility.showRetryDialog(FamilySafetyHomeScreen.this, new RetryCallback() {

                            @Override
                            public void onRetry() {

                                getFleetMonitorSearchResults();
                            }

                            @Override
                            public void onCancel() {

                                // Cancelling the retry closes the whole screen, not just the
                                // dialog.
                                finish();
                            }
                        });
                    }
                },
                false);
    }

    /**
     * Non-cancelable dialog whose only button finishes the activity, so the user cannot stay on
     * the screen offline after a search attempt.
     */
    public void noInternetMessage() {
        AlertDialog alertDialog;
        String msg = getResources().getString(R.string.connect_to_internet_msg);
        TextView textMsg;

        alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setMessage(msg)
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

        // The message view is looked up after show(), then given a font loaded from the app's
        // assets.
        textMsg = (TextView) (alertDialog.findViewById(android.R.id.message));
        textMsg.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/robot_medium_font.otf"));
    }

    /**
     * One handler for every view registered in setClickListeners, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // false keeps the current rows, so the next page is appended after them.
            case R.id.tvFleetMonitorNext: {
                getFamilyData(false);
                break;
            }

            case R.id.ivResetFleetMonitor: {

                // The radio listener is detached while the check is cleared, because
                // onCheckedChanged would otherwise clear lists, focus the box and open the
                // keyboard; with no button checked the reload below is the unfiltered type 0
                // request.
                rdgFleetMonitor.setOnCheckedChangeListener(null);
                rdgFleetMonitor.clearCheck();
                rdgFleetMonitor.setOnCheckedChangeListener(checkedChangeListener);

                getFamilyData(true);
                break;
            }

            case R.id.tvFleetMonitorGo: {

                // If search string is less than two characters, show error
                if (searchQuery.length() < 2) {
                    AppUtility.showToast(context, getString(R.string.pls_enter_two_chars_for_search));
                    return;
                }

                // Empties members, results and selection and cancels any running search before
                // sending a new one for the same query, even if typing already sent it.
                pbFleetMonitorSearchResults.setVisibility(View.VISIBLE);
                selectedUserToGetDetailsFor = null;
                familySafetyPolicyMembers.clear();
                familySafetyAdapter.notifyDataSetChanged();
                tvFleetMonitorNext.setVisibility(View.GONE);

                searchRelevantUsers.clear();
                fleetMonitorSearchListAdapter.notifyDataSetChanged();

                selectedUserToGetDetailsFor = null;
                if (asynTaskRequest != null)
                    asynTaskRequest.cancel(true);

                getFleetMonitorSearchResults();

                break;
            }

            case R.id.ivInfoFamilySafety: {
                // Shows the guide overlay; tapping the overlay itself hides it again through the
                // familySafetyGuide case.
                familySafetyGuide.setVisibility(View.VISIBLE);
                // Close Keyboard
                if (FamilySafetyHomeScreen.this.getCurrentFocus() != null) {
                    if (FamilySafetyHomeScreen.this.getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager mgr = (InputMethodManager) FamilySafetyHomeScreen.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(FamilySafetyHomeScreen.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                break;
            }

            case R.id.familySafetyGuide: {

                // INVISIBLE hides the overlay but keeps its space in the layout.
                familySafetyGuide.setVisibility(View.INVISIBLE);
                break;
            }

            case R.id.ivBackFromFamilySafety: {
                finish();
                break;
            }

            case R.id.ivOpenFamilyTracker: {

                startActivity(new Intent(FamilySafetyHomeScreen.this, FamilyTrackerActivity.class));

                break;
            }

            default:
                break;
        }
    }

    /**
     * Registers this activity for the clickable views and builds the radio, focus, text and item
     * listeners. checkedChangeListener, onFocusChangeListener and textWatcher are stored in fields
     * because other code detaches and reattaches them around its own changes. All setup sits in
     * one try, so an exception stops every registration after it.
     */
    void setClickListeners() {
        try {

            ivOpenFamilyTracker.setOnClickListener(this);
            ivBackFromFamilySafety.setOnClickListener(this);
            ivInfoFamilySafety.setOnClickListener(this);
            familySafetyGuide.setOnClickListener(this);
            tvFleetMonitorNext.setOnClickListener(this);
            tvFleetMonitorGo.setOnClickListener(this);
            ivResetFleetMonitor.setOnClickListener(this);

            // Switching mode discards everything tied to the old one: the running search, the
            // query, member rows, results and selection, then focuses the box and opens the
            // keyboard.
            checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (asynTaskRequest != null)
                        asynTaskRequest.cancel(true);
                    // The focus listener is removed while requestFocus runs below, since its
                    // handler would clear members and could re-check the name button; it is put
                    // back at the end.
                    etFleetMonitorSearch.setOnFocusChangeListener(null);
                    // Detached so emptying the box does not run the watcher's clearing and
                    // cancelling a second time.
                    etFleetMonitorSearch.removeTextChangedListener(textWatcher);
                    etFleetMonitorSearch.setText("");
                    etFleetMonitorSearch.addTextChangedListener(textWatcher);
                    pbFleetMonitorSearchResults.setVisibility(View.GONE);
                    searchQuery = "";
                    familySafetyPolicyMembers.clear();
                    familySafetyAdapter.notifyDataSetChanged();
                    tvFleetMonitorNext.setVisibility(View.GONE);

                    searchRelevantUsers.clear();
                    fleetMonitorSearchListAdapter.notifyDataSetChanged();
                    selectedUserToGetDetailsFor = null;

                    etFleetMonitorSearch.requestFocus();
                    InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(etFleetMonitorSearch, 1);
                    }

                    etFleetMonitorSearch.setOnFocusChangeListener(onFocusChangeListener);
                }
            };
            rdgFleetMonitor.setOnCheckedChangeListener(checkedChangeListener);

            // On gaining focus, member rows are cleared; if no button is checked, the name button
            // is checked with the radio listener detached, so focusing alone does not run the full
            // mode reset. Losing focus does nothing.
            onFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean focused) {

                    AppUtility.logChunked("testingRadioClear", "editext focus changed");
                    if (focused) {
                        familySafetyPolicyMembers.clear();
                        familySafetyAdapter.notifyDataSetChanged();
                        tvFleetMonitorNext.setVisibility(View.GONE);

                        switch (rdgFleetMonitor.getCheckedRadioButtonId()) {

                            case R.id.rbtnSeachByState:
                            case R.id.rbtnSearchByName:
                                break;

                            default: {
                                rdgFleetMonitor.setOnCheckedChangeListener(null);
                                rdgFleetMonitor.check(R.id.rbtnSearchByName);
                                rdgFleetMonitor.setOnCheckedChangeListener(checkedChangeListener);
                                break;
                            }
                        }
                    }
                }
            };

            etFleetMonitorSearch.setOnFocusChangeListener(onFocusChangeListener);

            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    AppUtility.logChunked("testingRadioClear", "textchanged");
                    searchQuery = s.toString();
                    selectedUserToGetDetailsFor = null;
                    searchRelevantUsers.clear();
                    fleetMonitorSearchListAdapter.notifyDataSetChanged();
                    selectedUserToGetDetailsFor = null;

                    if (asynTaskRequest != null)
                        asynTaskRequest.cancel(true);

                    // Below two characters nothing is sent; deleting back to one character hides
                    // the spinner and leaves the result list empty.
                    if (searchQuery.length() < 2) {
                        pbFleetMonitorSearchResults.setVisibility(View.GONE);
                    } else {
                        pbFleetMonitorSearchResults.setVisibility(View.VISIBLE);
                        getFleetMonitorSearchResults();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            etFleetMonitorSearch.addTextChangedListener(textWatcher);

            // Tapping a result makes it the selection, stops the search and reloads members from
            // offset 0 for it; exceptions here are swallowed.
            lvFleetMonitorSeachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        selectedUserToGetDetailsFor = searchRelevantUsers.get(position);

                        if (asynTaskRequest != null)
                            asynTaskRequest.cancel(true);
                        pbFleetMonitorSearchResults.setVisibility(View.GONE);

                        getFamilyData(true);
                    } catch (Exception ignored) {
                    }
                }
            });

            // Opens parental controls only for a member who is active, is not the signed-in user
            // and has details available; other taps do nothing.
            lvFamilyMembersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        if (!AppUtility.isInternetAvailable(context)) {
                            AppUtility.showNoInternetDialog(context);
                            return;
                        }

                        FamilySafetyPolicyMember selectedMember = familySafetyPolicyMembers.get(position);

                        boolean isUserEligible = (selectedMember.getStatus() == AppConstants.STATUS_ACTIVE && selectedMember.getId()
                                != AppState.userInfo.getId() && selectedMember.getIsDetailAvailable() != 0);

                        if (!isUserEligible)
                            return;

                        ArrayList<ChildInfo> childInfos = AppState.userInfo.getChildInfoArrayList();
                        int selectedChild = -1;

                        // Finds the member's index among the signed-in user's children by user id;
                        // the i == size check ends the loop when nothing matches, leaving -1.
                        for (int i = 0; i <= childInfos.size(); i++) {

                            if (i == childInfos.size())
                                break;

                            if (selectedMember.getId() == childInfos.get(i).getUserId()) {
                                selectedChild = i;
                                break;
                            }
                        }

                        // With no matching child, a geofence manager is created if none exists
                        // and, unless the user is disabled, boundaries are synced; the activity is
                        // not opened.
                        if (selectedChild == -1) {
                            if (AppState.geofenceManager == null)
                                AppState.geofenceManager = new GeofenceManager(context);
                            if (!ApplicationClass.isUserDisabled)
                                AppState.geofenceManager.syncBoundaries();
                            return;
                        }

                        Intent intent = new Intent(FamilySafetyHomeScreen.this, ParentalControlActivity.class);
                        // The child's position in the list, not its user id, is passed on.
                        intent.putExtra("selectedChild", selectedChild);
                        FamilySafetyHomeScreen.this.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders searchRelevantUsers; each row holds both a name layout and a state layout, and the
     * checked button picks which one shows.
     */
    public class FleetMonitorSearchListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchRelevantUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return searchRelevantUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            // Inflates only when no recycled row is passed in; child views are looked up on every
            // call.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.fleet_monitor_search_result, null);

            UserInfo searchResult;
            String fullname;
            LinearLayout llSearchByNameLayout;
            TextView tvFleetMonitorDriverName, tvFleetMonitorDriverEmail, tvFleetMonitorDriverState, tvFleetMonitorDriverCountry;

            LinearLayout llSearchByStateLayout;
            TextView tvFleetMonitorStateName;

            llSearchByNameLayout = convertView.findViewById(R.id.llSearchByNameLayout);
            tvFleetMonitorDriverName = convertView.findViewById(R.id.tvFleetMonitorDriverName);
            tvFleetMonitorDriverEmail = convertView.findViewById(R.id.tvFleetMonitorDriverEmail);
            tvFleetMonitorDriverState = convertView.findViewById(R.id.tvFleetMonitorDriverState);
            tvFleetMonitorDriverCountry = convertView.findViewById(R.id.tvFleetMonitorDriverCountry);

            llSearchByStateLayout = convertView.findViewById(R.id.llSearchByStateLayout);
            tvFleetMonitorStateName = convertView.findViewById(R.id.tvFleetMonitorStateName);

            searchResult = searchRelevantUsers.get(position);

            switch (rdgFleetMonitor.getCheckedRadioButtonId()) {
                case R.id.rbtnSeachByState: {
                    llSearchByNameLayout.setVisibility(View.GONE);
                    llSearchByStateLayout.setVisibility(View.VISIBLE);
                    // A home state of Ohio with code OH shows as "Ohio (OH)".
                    String stateName = searchResult.getHomestate() + " (" + searchResult.getState_code() + ")";
                    tvFleetMonitorStateName.setTextColor(ContextCompat.getColor(context, R.color.black_medium));
                    tvFleetMonitorStateName.setText(stateName);
                    break;

                }
                case R.id.rbtnSearchByName: {
                    llSearchByNameLayout.setVisibility(View.VISIBLE);
                    llSearchByStateLayout.setVisibility(View.GONE);

                    tvFleetMonitorDriverEmail.setText(searchResult.getEmail());
                    tvFleetMonitorDriverState.setText(searchResult.getHomestate());
                    tvFleetMonitorDriverCountry.setText(searchResult.getCountry());
                    // First and last name joined with one space.
                    fullname = searchResult.getName() + " " + searchResult.getLastname();
                    tvFleetMonitorDriverName.setTextColor(ContextCompat.getColor(context, R.color.black_medium));
                    tvFleetMonitorDriverName.setText(fullname);
                    break;
                }
            }

            return convertView;
        }
    }
}
