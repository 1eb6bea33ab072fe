/*
 * Runs account deletion in steps. The confirm button asks the server to send a security code; on
 * success the code field and submit button are enabled and the confirm button is disabled. Submit
 * checks the typed code, keeps it in actualotp and opens a confirmation screen for a result; only
 * RESULT_OK for request 101 sends user_id and the code to the validation endpoint. A success of 1
 * swaps the form for the deleted layout, whose OK button logs out and clears login data; server
 * and parse errors are shown through CustomAlertActivity.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import carbon.widget.Button;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DeleteMyAccount.GetOtpResponse;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.HashMap;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import callbacks.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMyAccount extends AppCompatActivity implements View.OnClickListener {

    TextView tvdelete,tvdeletedesc,tvdeleteerror;
    RelativeLayout rlconfirm,rlsubmit,rlokay,rel;
    EditText etsecuritycode;
    ImageView imgBackArrow,ivdelete;
    CardView deletelayout;
    View deletedlayout;
    /**
     * Code typed by the user: stored on submit, cleared when a new code is sent and posted by
     * deleteAccount.
     */
    String actualotp ="";
    /**
     * Set in onCreate; the network callbacks use it to build error messages.
     */
    private Context context;
    Button btconfirm_and_receive,btsubmit;

    /**
     * Request code 101 must match the check in onActivityResult, which is the only path to
     * deleteAccount.
     */
    private void Conirm_delete(){
        Intent intent = new Intent(DeleteMyAccount.this,Confirm_Delete_Account.class);
        intent.putExtra("valid","1");
        startActivityForResult(intent,101);
    }


    /**
     * Hides the form and the back arrow, leaving the deleted layout's OK button, which logs out,
     * as the way forward.
     */
    private void UpdateUi(){
        deletelayout.setVisibility(View.GONE);
       imgBackArrow.setVisibility(View.GONE);
        deletedlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Needs AppState.userInfo set, or the id lookup throws before any request. The loading dialog
     * shown here is dismissed first in both callbacks.
     */
    private void deleteAccount(){
        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(DeleteMyAccount.this);
        AppUtility.showDataLoadingDialog(DeleteMyAccount.this,false);
        String userId = String.valueOf(AppState.userInfo.getId());
        JSONObject parameters = new JSONObject();
        try {
            // On a new object accumulate simply stores each value; both go as strings, so user id
            // 42 is sent as "42".
            parameters.accumulate("user_id",userId);
            parameters.accumulate("otp",actualotp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON body travels as a string.
        apiRequestUtility.requestSimple(ServiceUrls.validateOtpDeleteAccountUrl, parameters.toString(), null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo response) {
                AppUtility.dismissProgressDialog();
                try {
                    if (response.getResponse()!= null){
                        JSONObject js = new JSONObject(response.getResponse());
                        // optInt yields 0 when success is missing or not a number, so such replies
                        // take the error branch.
                        if (js.optInt("success") == 1){
                           UpdateUi();
                        }else {
                            String errorMessage = null;
                            Intent intent;
                            errorMessage = AppUtility.getErrorMessage(context, response.getResponse());
                            intent= new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                            intent.putExtra(AppConstants.EXTRA_MESSAGE, errorMessage);
                            startActivity(intent);}
                    }else {
                        Intent intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                        intent.putExtra(AppConstants.EXTRA_MESSAGE, getString(R.string.backend_api_failure_msg));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                    intent.putExtra(AppConstants.EXTRA_MESSAGE, getString(R.string.backend_api_failure_msg));
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ResponseInfo response) {
                AppUtility.dismissProgressDialog();
                // The error text is derived from the raw failure response.
                String errorMessage = AppUtility.getErrorMessage(context, response.getResponse());
                Intent intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                intent.putExtra(AppConstants.EXTRA_MESSAGE, errorMessage);
                startActivity(intent);
            }
        }, false);

    }

    private void getviews(){

        tvdelete = findViewById(R.id.tvdeletepermanent);
        tvdeletedesc = findViewById(R.id.tvdeletedesc);
        ivdelete = findViewById(R.id.ivdelete);
        rlconfirm = findViewById(R.id.rlconfirm);
        rlsubmit = findViewById(R.id.rl_verifyotp);
        etsecuritycode = findViewById(R.id.etsecurity);
        imgBackArrow = findViewById(R.id.imgBackArrow);
        tvdeleteerror = findViewById(R.id.tvdeleteerror);
        rel = findViewById(R.id.relativeLayout);
        deletedlayout = findViewById(R.id.deletedlayout);
        deletelayout = findViewById(R.id.deletelayout);
        // The deleted layout starts hidden; its OK button is looked up inside it.
        deletedlayout.setVisibility(View.GONE);
        rlokay = deletedlayout.findViewById(R.id.rlokay);
        // The hint resource is parsed as HTML, so markup in it is rendered.
        etsecuritycode.setHint(Html.fromHtml(getResources().getString(R.string.security_code)));
        rlconfirm.setOnClickListener(this);
        rlsubmit.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        rlokay.setOnClickListener(this);
        // Submit starts dimmed and disabled until sendcode succeeds.
        rlsubmit.setAlpha(0.3f);
        rlsubmit.setEnabled(false);
        rlsubmit.setClickable(false);
        imgBackArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Sends user_id as a query parameter; a reply with success 1 unlocks code entry.
     */
    private void sendcode(){
        String userId = String.valueOf(AppState.userInfo.getId());
        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
        HashMap<String, String> queryParamsList = new HashMap<>();
        queryParamsList.put("user_id", userId);

        apiRequestUtility.requestAndReturn(ServiceUrls.sendOtpUrl, null, queryParamsList, false, new ResponseCallback() {

            @Override
            public void onSuccess(ResponseInfo response) {
                AppUtility.dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(response.getResponse());
                    String message;
                    // getInt throws when success is absent, which lands in the catch and shows the
                    // generic failure, unlike the optInt check in deleteAccount.
                    if (json.getInt("success") == 1){
                        String Confirmmsg = getResources().getString(R.string.delete_my_account_security_code_msg);
                        // Confirm is disabled after one successful send, so this screen cannot
                        // request a second code.
                        rlconfirm.setAlpha(0.3f);
                        rlconfirm.setEnabled(false);
                        etsecuritycode.setEnabled(true);
                        etsecuritycode.setClickable(true);
                       rlsubmit.setAlpha(1f);
                        rlsubmit.setEnabled(true);
                        rlsubmit.setClickable(true);
                        // Drops any earlier code so a stale value is not reused.
                        actualotp = "";
                        // The server's message is shown when present; the local string is used
                        // only when message is missing.
                        message =  json.optString("message",Confirmmsg);
                        showAlertDialog(message);
                    }else {
                        Intent intent;
                        String errorMessage = AppUtility.getErrorMessage(context, response.getResponse());
                        intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                        intent.putExtra(AppConstants.EXTRA_MESSAGE, errorMessage);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    AppUtility.logChunked("exception", "while getting otp: " + e.getMessage());
                    Intent intent;
                    intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                    intent.putExtra(AppConstants.EXTRA_MESSAGE, getString(R.string.backend_api_failure_msg));
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ResponseInfo response) {
                AppUtility.dismissProgressDialog();
                Intent intent;
                // Wrapped so that an error while building the message still shows the generic
                // failure text.
                try {
                    String errorMessage = AppUtility.getErrorMessage(context, response.getResponse());
                    intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                    intent.putExtra(AppConstants.EXTRA_MESSAGE, errorMessage);
                    startActivity(intent);
                } catch (Exception e) {
                    AppUtility.logChunked("exception", "while getting otp: " + e.getMessage());
                    intent = new Intent(DeleteMyAccount.this, CustomAlertActivity.class);
                    intent.putExtra(AppConstants.EXTRA_MESSAGE, getString(R.string.backend_api_failure_msg));
                    startActivity(intent);
                }
            }
        }, true);
    }

    /**
     * Shows msg in a custom dialog that ignores outside touches; its OK button also empties the
     * code field, so the field is cleared after every alert, including the code-sent notice.
     */
    private void showAlertDialog(String msg) {

        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.CustomAlertDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.custom, null);
            carbon.widget.RelativeLayout okAlert = (carbon.widget.RelativeLayout) dialogView.findViewById(R.id.rlok);
            TextView tvmsg = dialogView.findViewById(R.id.tvCustomAlertMessage);
            tvmsg.setText(msg);
            dialogBuilder.setView(dialogView);

            AlertDialog b = dialogBuilder.create();
            b.setCanceledOnTouchOutside(false);

            okAlert.setOnClickListener(view -> {

                b.dismiss();
                etsecuritycode.setText("");
            });

            b.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK for request 101 deletes; any other result leaves the form as it was.
            if(requestCode ==101 && resultCode ==  Activity.RESULT_OK){
                deleteAccount();
            }
        }

        @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);
        // Must be set before any request callback reads it.
        context = this;
        getviews();

        etsecuritycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void onResume () {
        super.onResume();
    }

    @Override
    public void onClick (View v){
        switch (v.getId()) {
            case R.id.rlconfirm:
                // Requests a new security code from the server.
                sendcode();
                break;

            case R.id.rl_verifyotp:
                GetOtpResponse getOtpResponse = new GetOtpResponse();
                String otp = etsecuritycode.getText().toString();
                // An empty field gives the enter-code message; text with at least one non-space
                // character is accepted as typed, untrimmed; whitespace-only input such as "  "
                // falls through to the invalid-code message.
                if (otp.isEmpty() || otp.equalsIgnoreCase("")) {
                    showAlertDialog(getResources().getString(R.string.enter_security_code_err_msg));
                } else if (otp.trim().length() > 0) {
                    actualotp = otp;
                    // Deletion waits for the confirmation screen's result.
                    Conirm_delete();
                } else {
                    showAlertDialog(getResources().getString(R.string.enter_valid_security_code_err_msg));}
                    break;
                    // The back arrow just closes this screen without deleting anything.
                    case R.id.imgBackArrow:
                        finish();
                        break;
                       case R.id.rlokay:
                // Sync and logout run before the saved login data is cleared and the login screen
                // opened.
                AppUtility.syncAndLogout(this);
                AppUtility.clearLoginDataAndMoveToLoginScreen(this, true);
                break;

        }
    }

}
