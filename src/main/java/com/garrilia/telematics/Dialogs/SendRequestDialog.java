/*
 * Builds a roadside dispatch request from a title-less, portrait-locked screen that shows the
 * callback number and lets the user send, edit the number in another screen, or close. Vehicle
 * details, coordinates and the callback number are read from static fields that other screens set.
 * On send, a background task posts a JSON request and reads the reply. A non-zero dispatch id is
 * handed, with a vehicle summary, to DispatchSummaryActivity through its static fields; otherwise
 * the server message or request status is shown.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;

import com.garrilia.telematics.EditCallbackNumberActivity;
import com.garrilia.telematics.RoadSideAssistanceScreens.DispatchSummaryActivity;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRequestDialog extends Activity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the intent extra, and getStringExtra yields null when that extra is
     * absent, so a null then travels into both the request and the edit screen.
     */
    String breakdowntype = "Mechanical";
    String serviceType = "";
    TextView tvPhoneNumber, tvSendRequestLabel;
    /**
     * Shared across screens; onResume redraws the number field from it, and the request sends it
     * with the formatting characters stripped.
     */
    public static String mobileNumber = "";
    ImageView ivCloseSendRequest;
    RelativeLayout ivEditCallbackNumber;
    public static VehicleDetailsInfo objVehicleDetailsInfo;
    /**
     * Stay at 0.0 unless another screen sets them, and are sent rounded to six decimals.
     */
    public static double locLat = 0.0, locLng = 0.0;

    public void initview() {
        tvSendRequestLabel = (TextView) findViewById(R.id.tvSendRequestLabel);
        tvSendRequestLabel.setAllCaps(true);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        ivCloseSendRequest = (ImageView) findViewById(R.id.closeIcons);
        // onResume runs right after onCreate and redraws this field from mobileNumber, so the
        // number left on screen is the one held there.
        AppUtility.setPhoneNumberWithPrefix(AppState.userInfo.getContactNo(), tvPhoneNumber, this);
        ivEditCallbackNumber = (RelativeLayout) findViewById(R.id.rootrelativeid);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSendRequestLabel) {
            if (AppUtility.isInternetAvailable(this)) {
                // Clears the location object held by EnterLocationDialog each time a send is
                // attempted.
                EnterLocationDialog.objLocationInfo = null;
                // A selected location takes precedence; the current location is only checked when
                // none is selected, and with neither the user is asked to enable location and
                // nothing is sent.
                if (AppState.selectedLocation == null) {
                    if (AppState.currentLocation == null) {
                        Toast.makeText(this, this.getString(R.string.roadassistance_enable_current_location_label), Toast.LENGTH_LONG).show();
                    } else {
                        startDispatchSummary();
                    }
                } else {
                    startDispatchSummary();
                }
            } else {
                AppUtility.showToast(this, this.getString(R.string.general_no_internet_connection_label));
            }
        } else if (view.getId() == R.id.rootrelativeid) {
            Intent intent = new Intent(this, EditCallbackNumberActivity.class);
            intent.putExtra(AppConstants.BREAKDOWN_TYPE, breakdowntype);
            intent.putExtra(AppConstants.SERVICE_TYPE, serviceType);
            // This screen finishes before the edit screen starts, so leaving the edit screen does
            // not come back here; the breakdown and service types go along in the intent.
            finish();
            startActivity(intent);
        } else if (view.getId() == R.id.closeIcons) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and window background are requested before super.onCreate and setContentView,
        // since window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Any exception from locking to portrait is ignored so the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_request);
        breakdowntype = getIntent().getStringExtra(AppConstants.BREAKDOWN_TYPE);
        serviceType = getIntent().getStringExtra(AppConstants.SERVICE_TYPE);
        initview();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtility.setPhoneNumberWithPrefix(mobileNumber, tvPhoneNumber, this);
    }

    public void setListeners() {
        tvSendRequestLabel.setOnClickListener(this);
        ivCloseSendRequest.setOnClickListener(this);
        ivEditCallbackNumber.setOnClickListener(this);
    }

    /**
     * A new task is built on every call because an AsyncTask instance can be executed only once.
     */
    public void startDispatchSummary() {
        SendRequest sendRequest = new SendRequest(AppState.userInfo);
        sendRequest.execute();
    }

    /**
     * The constructor builds the JSON body and the progress dialog on the calling thread.
     * onPreExecute shows the dialog, doInBackground posts the body, and onPostExecute dismisses
     * the dialog and reads the reply.
     */
    public class SendRequest extends AsyncTask<String, String, ResponseInfo> {
        ProgressDialog progressDialog;
        /**
         * Filled once in the constructor; accumulate acts like put for a new key but would turn a
         * repeated key into an array.
         */
        JSONObject obj = new JSONObject();

        public SendRequest(UserInfo objUserInfo) {
            try {
                obj.accumulate("requesttype", "new-dispatch");
                obj.accumulate("password", "YOUR_SERVICE_PASSWORD");
                obj.accumulate("breakdowntype", breakdowntype);
                obj.accumulate("breakdownreason", "RW5naW5lIHdpbGwgbm90IHN0YXJ0Lg==");
                obj.accumulate("firstname", objUserInfo.getName());
                obj.accumulate("lastname", objUserInfo.getLastname());
                // Parentheses, dashes and spaces are removed, for example "(555) 123-4567" becomes
                // "5551234567".
                obj.accumulate("callbackphone", mobileNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", "").trim());
                obj.accumulate("homeaddress", objUserInfo.getLocationName());
                obj.accumulate("homecity", objUserInfo.getHomecity());
                obj.accumulate("homestate", objUserInfo.getState_code());
                obj.accumulate("homepostalcode", objUserInfo.getHomepostalcode());
                // The member number comes from the first policy only and is left out when the user
                // has no policies.
                if (AppState.userInfo.getPolicyDetailsInfoArrayList().size() > 0) {
                    obj.accumulate("membernumber", AppState.userInfo.getPolicyDetailsInfoArrayList().get(0).getPolicy_number());
                }
                obj.accumulate("producercode", "70078");
                obj.accumulate("productcode", "197");
                obj.accumulate("servicetype", serviceType);
                obj.accumulate("plancode", "CP");
                Calendar calendar = Calendar.getInstance();
                // Device local time as year-month-day with 24-hour hours, minutes and seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = simpleDateFormat.format(calendar.getTime());
                Log.e("NSDSendReqDate : ", strDate);
                obj.accumulate("requestedtime", strDate);

                // Vehicle keys are sent only when a vehicle was chosen; otherwise the request has
                // none.
                if (objVehicleDetailsInfo != null) {
                    obj.accumulate("vehicletype", "Auto");
                    obj.accumulate("vehicleyear", String.valueOf(objVehicleDetailsInfo.getYear()));
                    obj.accumulate("vehiclemake", String.valueOf(objVehicleDetailsInfo.getMake()));
                }

                // Concatenating with an empty string sends the rounded coordinate as a string.
                obj.accumulate("latitude", "" + AppUtility.roundTo6Decimals(locLat));
                obj.accumulate("longitude", "" + AppUtility.roundTo6Decimals(locLng));

                // Created on the thread that constructs the task and not cancellable by the user,
                // so it stays up until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(SendRequestDialog.this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(SendRequestDialog.this.getString(R.string.pathfinder_pls_wait_msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ResponseInfo doInBackground(String... params) {
            ResponseInfo responseInfo = ApiClient.postRequestWithVehicleId(SendRequestDialog.this, ServiceUrls.nsdApiServiceUrl, obj.toString(), null, false);
            // The request body carries the service password, so only the URL and response are logged
            AppUtility.logChunked("parameters", ServiceUrls.nsdApiServiceUrl + "\n" + responseInfo.getResponse());
            return responseInfo;
        }

        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            super.onPostExecute(responseInfo);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.getResponse());
                // A missing or zero success flag counts as failure and shows the server's message.
                if (jsonObject.optInt("success") == 0) {
                    AppUtility.showToast(SendRequestDialog.this, jsonObject.optString("message"));
                } else {
                    // A success reply is read as data, then dispatch-response, which holds the
                    // dispatch-id and request-status arrays.
                    JSONObject dataObject = jsonObject.optJSONObject("data").optJSONObject("dispatch-response");
                    JSONArray dispatchIdArray = dataObject.optJSONArray("dispatch-id");
                    String disppathid = "0";
                    // Keeps only the last element, for example ["12","34"] yields "34"; an empty
                    // array leaves "0".
                    for (int n = 0; n < dispatchIdArray.length(); n++) {
                        disppathid = dispatchIdArray.getString(n);
                    }
                    AppUtility.logChunked("disppathid", "" + disppathid);
                    // An id of "0" means no dispatch was created, so the last request-status entry
                    // is shown as an error instead.
                    if (disppathid.equalsIgnoreCase("0")) {
                        JSONArray requestandstatus = dataObject.optJSONArray("request-status");
                        String status = "0";
                        for (int i = 0; i < requestandstatus.length(); i++) {
                            status = requestandstatus.getString(i);
                        }
                        AppUtility.showErrorDialog(status, SendRequestDialog.this);
                    } else {
                        // Both static fields are set before the summary screen starts; the vehicle
                        // text reads as "make, year", or is empty without a vehicle.
                        DispatchSummaryActivity.dispatchId = disppathid;
                        DispatchSummaryActivity.vehilce_involved = objVehicleDetailsInfo != null ? objVehicleDetailsInfo.getMake() + ", " + objVehicleDetailsInfo.getYear() : "";
                        Intent i = new Intent(SendRequestDialog.this, DispatchSummaryActivity.class);
                        SendRequestDialog.this.startActivity(i);
                    }
                }
            } catch (Exception e) {
                // Any parse error or missing object in the reply ends here, with a generic failure
                // message.
                e.printStackTrace();
                AppUtility.showToast(SendRequestDialog.this, getString(R.string.backend_api_failure_msg));
            }
        }
    }

}
