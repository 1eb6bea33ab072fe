/*
 * Collects a driver's first name, last name, optional suffix and licence number, sends them to the
 * server and, on success, forwards to Register with the returned validation token. A tap on
 * continue checks connectivity, hides the keyboard and validates the three required fields in
 * order. It then stores the fields in userInfoSignUp and calls SignupToTelemetics, which starts an
 * AsyncTaskSignup with this activity as its SignupTaskListener. The result arrives in
 * onSignupTaskComplete, which parses the JSON reply, dismisses the loading dialog on every path
 * and shows a success or error dialog. Only the success dialog's OK button calls gotoRegisterView,
 * which reads the licence number back from userInfoSignUp.
 */
package com.garrilia.telematics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.AsyncTaskSignup;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import listeners.SignupTaskListener;

import org.json.JSONObject;

public class Signup extends AppCompatActivity implements View.OnClickListener, SignupTaskListener {

    EditText etSignupFirstName, etDriverLastName, etDrivingLicenceId,etDriverNameSuffix;
    ImageView ivBackToLogin, feedbackhelp;
    TextView tvSignupContinue;
    /**
     * Filled just before the request starts and read again by gotoRegisterView after the reply, so
     * it must stay set across the async call.
     */
    UserInfo userInfoSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Signup", "on Signup screen");
        // Runs before the views are bound, ahead of any request this screen can start.
        AppUtility.setUrls(this);
        getViewIds();
        setClickListeners();
    }


    private void getViewIds() {

        ivBackToLogin = (ImageView) findViewById(R.id.ivBackToLogin);
        feedbackhelp = (ImageView) findViewById(R.id.feedbackhelp);
        tvSignupContinue = (TextView) findViewById(R.id.tvSignupContinue);
        etSignupFirstName = (EditText) findViewById(R.id.etSignupFirstName);
        etDriverLastName = (EditText) findViewById(R.id.etDriverLastName);
        etDrivingLicenceId = (EditText) findViewById(R.id.etDrivingLicenceId);
        etDriverNameSuffix = (EditText) findViewById(R.id.etDriverNameSuffix);

        // Appends a red star to the hints of the three required fields; the suffix field gets no
        // star.
        etSignupFirstName.setHint(Html.fromHtml(getString(R.string.signup_firstname_hint)+"<font color=#FF0000>"+getString(R.string.star_msg)+"</font>"));
        etDriverLastName.setHint(Html.fromHtml(getString(R.string.signup_lastname_hint)+"<font color=#FF0000>"+getString(R.string.star_msg)+"</font>"));
        etDrivingLicenceId.setHint(Html.fromHtml(getString(R.string.signup_driver_licence)+"<font color=#FF0000>"+getString(R.string.star_msg)+"</font>"));

    }

    private void setClickListeners() {
        ivBackToLogin.setOnClickListener(this);
        feedbackhelp.setOnClickListener(this);
        tvSignupContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSignupContinue:
                // Offline taps skip validation entirely and only show the no-internet dialog.
                boolean status= AppUtility.isInternetAvailable(this);
                if (status){
                    // The keyboard is hidden only when some view holds focus; otherwise there is
                    // no window token to use.
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = getSystemService(InputMethodManager.class);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // Values are trimmed, so a field holding only spaces counts as empty.
                    String firstName = etSignupFirstName.getText().toString().trim();
                    String lastname = etDriverLastName.getText().toString().trim();
                    String driverNameSuffix=etDriverNameSuffix.getText().toString().trim();
                    String drivingLicenceId = etDrivingLicenceId.getText().toString().trim();

                    String error_msg = "";
                    // Despite its name, isError stays true only when all required fields are
                    // filled, and true leads to the request.
                    boolean isError = true;

                    // Only the first empty required field is reported. For example, with first
                    // name and licence both empty, the message names only the first-name hint.
                    if (firstName == null || firstName.equals("")) {
                        error_msg = getString(R.string.signup_firstname_hint);
                        isError = false;
                    }else if (lastname == null || lastname.equals("")) {
                        error_msg = getString(R.string.signup_lastname_hint);
                        isError = false;
                    }else if (drivingLicenceId == null || drivingLicenceId.equals("")) {
                        error_msg = getString(R.string.signup_driver_licence);
                        isError = false;
                    }
                    if (isError) {
                        userInfoSignUp = new UserInfo();
                        userInfoSignUp.setName(firstName);
                        userInfoSignUp.setLastname(lastname);
                        // The suffix is sent even when empty, since it is not validated.
                        userInfoSignUp.setSuffix(driverNameSuffix);
                        userInfoSignUp.setDrivingLicenceId(drivingLicenceId);
                        SignupToTelemetics(userInfoSignUp);
                    }else {
                        // The dialog text is the field's hint, a space, then the shared
                        // required-fields message.
                        error_msg = error_msg+" "+getString(R.string.fileclaim_required_fields_empty_error_msg);
                        showErrorDialog(Signup.this, error_msg);
                    }
                }else {
                    showErrorDialog(Signup.this, getString(R.string.general_internet_not_available_text));
                }
                break;

            case R.id.ivBackToLogin:
                finish();
                break;

            case R.id.feedbackhelp:
                Intent i = new Intent(Signup.this, FeedBackActivity.class);
                startActivity(i);
                break;
        }
    }


    private void SignupToTelemetics(UserInfo userInfoSignUp) {
        // Connectivity is checked again because time can pass after onClick's check. The offline
        // branch also dismisses any loading dialog before showing the error.
        boolean status = AppUtility.isInternetAvailable(this);
        if (status) {
            AppUtility.showDataLoadingDialog(this, false);
            AppUtility.logChunked("Signup", "Signup Screen");
            // This activity is passed as the listener, so the task's result comes back through
            // onSignupTaskComplete.
            AsyncTaskSignup task = new AsyncTaskSignup(Signup.this, userInfoSignUp, this);
            task.execute();

        } else {
            AppUtility.dismissProgressDialog();
            showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    private void gotoRegisterView(String validtionToken){
        Intent intent = new Intent(Signup.this,Register.class);
        // Register receives the token under "validationToken" and the licence number under
        // "driving_licence_number".
        intent.putExtra("validationToken",validtionToken);
        intent.putExtra("driving_licence_number",userInfoSignUp.getDrivingLicenceId());
        startActivity(intent);
    }

    /**
     * Parses the reply a second time and returns the "validationToken" value. optString yields ""
     * when the key is absent, and a parse failure also leaves the result as "", so callers test
     * for empty rather than null.
     */
    private String getValidationToken(ResponseInfo responseInfo){
        String validationToken="";
        try{
            String strSignUp=responseInfo.getResponse();
            JSONObject jsonSingUp=new JSONObject(strSignUp);
            validationToken=jsonSingUp.optString("validationToken");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return validationToken;
    }

    /**
     * Unlike showErrorDialog, the close icon is hidden, so OK is the only button and the only way
     * to reach Register. The dialog is cancelable, so the back key closes it without navigating.
     */
    private void showSuccessDialog(Context context, String message,final String validationToken) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));

        ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        settingImage.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView infoTextView = (TextView) dialog.findViewById(R.id.infotext1);

        TextView yes_text = (TextView) dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infoTextView.setText(message);
        yes_text.setText(getResources().getString(R.string.general_ok_text));
        yes_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // The dialog is dismissed before Register starts, using the token captured when the
            // dialog was built.
            dialog.dismiss();
            gotoRegisterView(validationToken);
            }
        });
        dialog.show();
    }

    /**
     * Same one-button message dialog as in Settings; both the close icon and OK only dismiss.
     */
    private void showErrorDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));

        ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        settingImage.setVisibility(View.GONE);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView infoTextView = (TextView) dialog.findViewById(R.id.infotext1);
        TextView yes_text = (TextView) dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infoTextView.setText(message);
        yes_text.setText(getResources().getString(R.string.general_ok_text));

        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onSignupTaskComplete(Context context, Object result) {
        try{
            if(result!=null){
                ResponseInfo responseInfo=(ResponseInfo)result;
                String strSignUp=responseInfo.getResponse();
                if(strSignUp!=null && strSignUp.length()>0){
                    JSONObject jsonSingUp = new JSONObject(strSignUp);
                    // The "success" value is read as a string and parsed, with "0" when absent. A
                    // number 1 or a string "1" gives 1; a non-numeric value such as "true" throws
                    // NumberFormatException and ends in the generic error through the catch block.
                    int success =Integer.parseInt(jsonSingUp.optString("success", "0"));
                    // The server's message is shown in the success dialog, or as the error text
                    // when success is not 1; "no message" is used when the key is missing.
                    String messgaeSignUp = jsonSingUp.optString("message","no message");
                    if(success==1){
                        String validationToken = getValidationToken(responseInfo);
                        // A successful reply without a usable token still counts as a failure and
                        // shows the token-issue message instead of continuing.
                        if(validationToken!=null && !validationToken.isEmpty()){
                            AppUtility.dismissProgressDialog();
                            showSuccessDialog(Signup.this, messgaeSignUp,validationToken);
                        }else{
                            AppUtility.dismissProgressDialog();
                            showErrorDialog(Signup.this, getString(R.string.signup_validation_token_issue_msg));
                        }
                    }else{
                        AppUtility.dismissProgressDialog();
                        showErrorDialog(Signup.this, messgaeSignUp);
                    }
                }else {
                    // An empty response string is treated like a missing result: generic error
                    // message.
                    AppUtility.dismissProgressDialog();
                    showErrorDialog(Signup.this, getString(R.string.signup_an_error_occur_msg));
                }
            }else {
                AppUtility.dismissProgressDialog();
                showErrorDialog(Signup.this, getString(R.string.signup_an_error_occur_msg));
            }
        }catch(Exception ex){
            // Any JSON parse failure or failed cast of the result lands here with the generic
            // error message.
            AppUtility.dismissProgressDialog();
            ex.printStackTrace();
            showErrorDialog(Signup.this, getString(R.string.signup_an_error_occur_msg));
        }
    }
}
