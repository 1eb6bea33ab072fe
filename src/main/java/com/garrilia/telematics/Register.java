/*
 * Runs the registration screen: it checks the email and password typed by the user, then sends
 * them with the validation token and licence number from the launching intent to a background
 * registration task. The reply comes back through onRegisterTaskComplete, which shows an error
 * dialog or a success dialog; the success dialog leads to a popup built with this activity as its
 * callback, and onCancelSelected then starts a login with the same credentials.
 * onLoginTaskComplete stores the session through PreferenceStore and the global AppState, then
 * opens LoginScreen. The username and password fields are filled when Continue is tapped and read
 * again when the login result is saved, so that order is required.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.garrilia.telematics.Dialogs.CustomizePopup;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.AsyncTaskLogin;
import com.garrilia.telematics.httphandler.AsyncTaskRegister;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.LoginTaskListener;
import listeners.LoginTaskListener2;
import app.telematics.json.UserSessionParser;
import prefs.PreferenceStore;

/**
 * The activity acts as its own click handler, as the listener for both the register and login
 * tasks, and as the popup callback, so every async result and button press comes back to a method
 * in this class.
 */
public class Register extends AppCompatActivity implements View.OnClickListener, LoginTaskListener2, CustomizePopup.PopupCallback, LoginTaskListener {
    EditText etConfirmUserPassword, etUserPassword, etUserEmail;
    private EditText etUserconfrmEmail;
    TextView tvRegisterContinue;
    ImageView ivLoginPasswordEye, ivLoginConfirmPasswordEye, ivLoginPasswordClose, ivLoginConfirmPasswordClose, feedbackhelp, ivBackToSignup;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String username, password;
    /**
     * Set false when focus leaves the email field holding text that fails the pattern, and set
     * back to true when the field gets focus again; Continue only submits while it is true.
     */
    boolean isUsernameAvailable = true;
      PreferenceStore sharedPrefUtility;
    /**
     * isComingFromRegistration is set true once a login result arrives and is passed to
     * LoginScreen as an intent extra.
     */
    boolean isUpdateVehicleAPI = false, isComingFromRegistration = false;
    private ArrayList<String> saveUserID;
    /**
     * Both values come from intent extras in onCreate; a null or empty validationToken stops
     * submission with a generic error.
     */
    String validationToken, drivingLicenseNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveUserID = new ArrayList<String>();

        setContentView(R.layout.activity_register);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Register", "on Register screen");
        Intent intent = getIntent();
        validationToken = intent.getStringExtra("validationToken");
        drivingLicenseNumber = intent.getStringExtra("driving_licence_number");
        // The URLs are set up here, before any register or login task can be started from this
        // screen.
        AppUtility.setUrls(this);


        // Created before any callback runs, because onLoginTaskComplete writes through it.
        sharedPrefUtility = new PreferenceStore(this);

        // getViewIds must run first: setClickListeners attaches listeners to the views it looks
        // up, and they would still be null otherwise.
        getViewIds();
        setClickListeners();
    }

    /**
     * Final step after the success dialog: the popup gets this activity, which also implements
     * CustomizePopup.PopupCallback, and it is not cancelable, so only its own buttons can close
     * it.
     */
    private void showAlert() {
        CustomizePopup ttt = new CustomizePopup(this);
        ttt.setCancelable(false);
        if (ttt.isShowing()) {
            ttt.dismiss();
        } else {
            ttt.setTitle("Almost Done!");
            ttt.setTitle(1, getString(R.string.general_ok_text));
            ttt.setMessage(getString(R.string.confirm_email_sent));
            ttt.show();
        }
    }

    /**
     * Shows a message in the shared error_dialog layout with the settings image hidden; the close
     * icon, the OK text and the back key (cancelable is true) all just dismiss it.
     */
    private void showErrorDialog(final Context context, String errorMessage) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        // A transparent window background leaves only the layout's own background visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView ivSettingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView ivCloseIcon = dialog.findViewById(R.id.closeIcon);
        ivSettingImage.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView infotext = (TextView) dialog.findViewById(R.id.infotext1);
        TextView yesText = (TextView) dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infotext.setText(errorMessage);
        yesText.setText(getResources().getString(R.string.general_ok_text));
        ivCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout as showErrorDialog but hides the close icon, so OK is the only button.
     * A back press still dismisses it because cancelable is true, and in that case showAlert is
     * not reached.
     */
    private void showSuccessDialog(final Context context, String errorMessage) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView ivSettingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView ivCloseIcon = dialog.findViewById(R.id.closeIcon);
        ivSettingImage.setVisibility(View.GONE);
        ivCloseIcon.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView infotext = (TextView) dialog.findViewById(R.id.infotext1);
        TextView yesText = (TextView) dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infotext.setText(errorMessage);
        yesText.setText(getResources().getString(R.string.general_ok_text));
        yesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // OK moves the flow on to the confirmation popup, whose callback later starts the
                // login.
                showAlert();
            }
        });
        dialog.show();
    }


    /*
     * this method is used for getting the ids from xml file and setting the field hints
     * */
    private void getViewIds() {
        ivBackToSignup = findViewById(R.id.ivBackToSignup);
        feedbackhelp = findViewById(R.id.feedbackhelp);
        etUserEmail = findViewById(R.id.etUserEmail);
        etUserPassword = findViewById(R.id.etUserPassword);
        etUserPassword.setHint(getString(R.string.dashboard_password_required_label));
        etConfirmUserPassword = findViewById(R.id.etConfirmUserPassword);
        ivLoginPasswordEye = findViewById(R.id.ivLoginPasswordEye);
        ivLoginConfirmPasswordEye = findViewById(R.id.ivLoginConfirmPasswordEye);
        ivLoginPasswordClose = findViewById(R.id.ivLoginPasswordClose);
        ivLoginConfirmPasswordClose = findViewById(R.id.ivLoginConfirmPasswordClose);
        tvRegisterContinue = findViewById(R.id.tvRegisterContinue);
        etUserconfrmEmail = findViewById(R.id.etUserconfrmEmail);
        // Each hint is built as HTML so the trailing star is drawn in red to mark the field as
        // required; Html.fromHtml turns the font tag into a coloured span.
        etUserconfrmEmail.setHint(Html.fromHtml(getString(R.string.confrim_email) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        etUserEmail.setHint(Html.fromHtml(getString(R.string.registration_email_id_hint) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        etUserPassword.setHint(Html.fromHtml(getString(R.string.dashboard_password_required_label) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        etConfirmUserPassword.setHint(Html.fromHtml(getString(R.string.register_confirm_password_required_label) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));

    }

    /*
     * this method registers the click listeners and the email check on focus change
     * */
    private void setClickListeners() {
        ivBackToSignup.setOnClickListener(this);
        feedbackhelp.setOnClickListener(this);
        ivLoginPasswordEye.setOnClickListener(this);
        ivLoginConfirmPasswordEye.setOnClickListener(this);
        ivLoginPasswordClose.setOnClickListener(this);
        ivLoginConfirmPasswordClose.setOnClickListener(this);
        tvRegisterContinue.setOnClickListener(this);


        // The email is checked when focus leaves the field, using the same lowercase and trim as
        // Continue, so uppercase input still passes the lowercase-only pattern.
        etUserEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etUserEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_icon, 0, 0, 0);
                    // Regaining focus clears an earlier failure, so the user can correct the
                    // address and submit.
                    isUsernameAvailable = true;
                } else {
                    String strUserEmail = etUserEmail.getText().toString().toLowerCase().trim();

                    // An empty string already fails the pattern; the length test gives the same
                    // result.
                    if (!strUserEmail.matches(emailPattern) || strUserEmail.length() <= 0) {
                        isUsernameAvailable = false;
                    } else {
                        etUserEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_icon, 0, 0, 0);
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.feedbackhelp:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.ivBackToSignup:
                finish();
                break;

            // HideReturnsTransformationMethod means the password is shown as plain text, so this
            // branch masks it again and shows the open-eye icon; the else branch reveals it and
            // shows the closed-eye icon.
            case R.id.ivLoginPasswordEye:
                if (etUserPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    ivLoginPasswordEye.setImageResource(R.drawable.eye_icon);
                    etUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {

                    ivLoginPasswordEye.setImageResource(R.drawable.eye_close_icon);
                    etUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text and typing carries on from there.
                etUserPassword.setSelection(etUserPassword.getText().length());
                break;
            case R.id.ivLoginConfirmPasswordEye:
                if (etConfirmUserPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    ivLoginConfirmPasswordEye.setImageResource(R.drawable.eye_icon);
                    etConfirmUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivLoginConfirmPasswordEye.setImageResource(R.drawable.eye_close_icon);
                    etConfirmUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etConfirmUserPassword.setSelection(etConfirmUserPassword.getText().length());
                break;
            case R.id.tvRegisterContinue:
                if (!AppUtility.isInternetAvailable(this)) {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                } else {
                    // Kept in fields because onLoginTaskComplete stores these same values after
                    // the later login.
                    username = etUserEmail.getText().toString().toLowerCase().trim();
                    password = etUserPassword.getText().toString().trim();
                    boolean isError = false;
                    String strUserEmail = etUserEmail.getText().toString().toLowerCase().trim();
                    String strUserCofirmEmail = etUserconfrmEmail.getText().toString().trim();
                    String strUserPassword = etUserPassword.getText().toString().trim();
                    String strUserConfirmPassword = etConfirmUserPassword.getText().toString().trim();

                    if ((strUserEmail == null) || strUserEmail.equals("") || !(strUserEmail.matches(emailPattern))) {
                        showErrorDialog(this, getString(R.string.validate_email_id_msg));
                        isError = true;
                    } else {
                        if (strUserCofirmEmail == null || strUserCofirmEmail.equals("")) {
                            showErrorDialog(this, getString(R.string.TOAST_EMPTY_CONFIRM_EMAIl_ID));
                            isError = true;
                        } else if (!(strUserCofirmEmail.matches(emailPattern))) {
                            showErrorDialog(this, getString(R.string.TOAST_EMPTY_EMAIl_ID));
                            isError = true;
                        } else if (!strUserEmail.equalsIgnoreCase(strUserCofirmEmail)) {
                            showErrorDialog(this, getString(R.string.TOAST_EMAIL_NOT_MATCHED));
                            isError = true;
                        } else if (strUserPassword == null || strUserPassword.equals("")) {
                            showErrorDialog(this, getString(R.string.dashboard_password_required_label) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                            isError = true;
                        } else if (strUserConfirmPassword == null || strUserConfirmPassword.equals("")) {
                            showErrorDialog(this, getString(R.string.register_confirm_password_required_label) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                            isError = true;
                        } else if (validationToken == null || validationToken.equals("")) {
                            showErrorDialog(this, getString(R.string.general_unknown_issue_error_msg));
                            isError = true;
                        } else if (!strUserPassword.equals(strUserConfirmPassword)) {
                            showErrorDialog(this, getString(R.string.password_do_not_match_msg_new));
                            isError = true;
                            // On a mismatch both password fields are cleared and focus returns to
                            // the first one, so the user types both again.
                            etUserPassword.setText("");
                            etConfirmUserPassword.setText("");
                            etUserPassword.requestFocus();
                        } else {

                            isError = false;
                        }
                    }
                    if ((!isError)) {
                        // Besides passing the checks above, submission needs the focus check in
                        // setClickListeners not to have failed; if it has, nothing is shown here.
                        if (isUsernameAvailable) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setEmail(strUserEmail);
                            userInfo.setPassword(strUserPassword);
                            userInfo.setValidationToken(validationToken);
                            userInfo.setDrivingLicenceId(drivingLicenseNumber);
                            RegisterToTelemetics(userInfo);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Connectivity is checked again because this method can also be reached from paths other than
     * the Continue check.
     */
    private void RegisterToTelemetics(UserInfo userInfo) {
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);

            AppUtility.logChunked("Register", "Register Screen");

            // The task gets this activity as its listener, and its reply arrives in
            // onRegisterTaskComplete, which closes the loading dialog opened just above.
            new AsyncTaskRegister(this, userInfo, Register.this, "").execute();
        } else {
            // Offline branch: any open loading dialog is closed, then the user sees both a toast
            // and an error dialog.
            AppUtility.dismissProgressDialog();
            AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
            showErrorDialog(this, ((getResources().getString(R.string.general_internet_not_available_text))));
        }
    }

    /**
     * Handles the reply of the AsyncTaskLogin started in onCancelSelected; any exception,
     * including a result that is not a ResponseInfo, ends in the outer catch with only a stack
     * trace.
     */
    @Override
    public void onLoginTaskComplete(Context context, Object result) {
        try {
            isUpdateVehicleAPI = false;
            isComingFromRegistration = true;

            // The connectivity dialog appears only when GPS is on and there is no connection;
            // processing continues either way.
            if (AppUtility.isGpsEnabled(this) && !AppUtility.isInternetAvailable(this)) {
                AppUtility.showErrorDialog(getResources().getString(R.string.general_internet_not_available_text), this);
            }

            sharedPrefUtility.putBoolean(app.api.AppConstants.configFlagKey, app.api.AppConstants.configFlag);
            // An empty organisation id is not written here, so an earlier stored value stays until
            // the later write on the success path.
            if (!app.api.AppConstants.orgId.equalsIgnoreCase("")) {
                sharedPrefUtility.putString(app.api.AppConstants.orgIdKey, app.api.AppConstants.orgId);
            }
            String orgSharedBasedID = AppUtility.getBaseUrl();
            String orgSharedBasedIDInSharedPref = sharedPrefUtility.getString(app.api.AppConstants.orgIdKey, "");
            AppUtility.logChunked("main activity", "Hi,how r u ?" + orgSharedBasedID + "," + orgSharedBasedIDInSharedPref);
            // These parses only decide what is logged: a non-numeric value prints a stack trace
            // and processing carries on.
            try {
                Integer.parseInt(orgSharedBasedID);
                Integer.parseInt(orgSharedBasedIDInSharedPref);
                AppUtility.logChunked("main activity", "working fine now ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the global in-progress flag before the reply is read, on both the success and
            // the failure path.
            app.api.AppState.loginInProgress = false;

            AppUtility.logChunked("good work","login comlete");
            ResponseInfo responseInfo = (ResponseInfo) result;
            if (AppUtility.isSuccessfulResponse(context, responseInfo)) {

                try {

                    UserSessionParser userSessionParser = new UserSessionParser();
                    // The parsed user replaces AppState.userInfo; a reply body that is not JSON
                    // throws JSONException and reaches the retry dialog below.
                    UserInfo userInfo = userSessionParser.parseLoginResponse(new JSONObject(responseInfo.getResponse()), context);
                    app.api.AppState.userInfo = userInfo;
                    if (app.api.AppState.userInfo != null && app.api.AppState.userInfo.getDynamicaDashboardlist() != null) {
                        for (int i = 0; i < app.api.AppState.userInfo.getDynamicaDashboardlist().size(); i++) {
                            DynamicDashBoardDTO dto = app.api.AppState.userInfo.getDynamicaDashboardlist().get(i);
                            dto.getOrg_configuration_id();
                            dto.getOrg_configuration_value();
                        }
                    }
                    // Deleted or disabled accounts only get a dialog and stay on this screen; no
                    // session data is stored for them.
                    if (app.api.AppState.userInfo.getStatus() == app.api.AppConstants.userDeletedStatus) {
                        showUserLogoutDialog(getString(R.string.login_user_deleted_contact_admin_msg));
                    } else if (app.api.AppState.userInfo.getStatus() == app.api.AppConstants.userDisabledStatus) {
                        showUserLogoutDialog(getString(R.string.login_user_disabled_contact_to_admin_msg));
                        showUserLogoutDialog("");
                    } else {

                        if (app.api.AppState.userInfo.getIs_licence_accepted() == 1) {
                            sharedPrefUtility.putBoolean(PackageConfig.agreementKey, true);

                        }

                        AppUtility.logDebug(false, this, "Login success on login screen");
                        // The stored login flag is only written as true when the global flag is
                        // set; it is never cleared here.
                        if (app.api.PrefKeys.loginFlag)
                            sharedPrefUtility.putBoolean(app.api.PrefKeys.loginFlagKey, true);

                        app.api.AppState.userEmail = app.api.AppState.userInfo.getEmail();
                        app.api.AppState.userId = app.api.AppState.userInfo.getId();
                        // The raw login reply is cached so the session can be rebuilt from it
                        // later without parsing this screen's state.
                        sharedPrefUtility.putString(app.api.AppState.loginResponseKey, responseInfo.getResponse()); //CACHE RESPONSE WITH KEY
                        sharedPrefUtility.putString(app.api.AppState.sessionUsernameKey, username);
                        sharedPrefUtility.putString(app.api.AppState.sessionEmailKey, app.api.AppState.userInfo.getEmail());
                        sharedPrefUtility.putString(app.api.AppState.sessionUserIdKey, app.api.AppState.userInfo.getId() + "");
                        sharedPrefUtility.putString(app.api.AppState.sessionPasswordKey, password);
                        sharedPrefUtility.putString(app.api.PrefKeys.usernameKey, username);
                        sharedPrefUtility.putString(app.api.PrefKeys.passwordKey, password);
                        sharedPrefUtility.putString(app.api.PrefKeys.roleIdKey, app.api.AppState.userInfo.getRole_id() + "");
                        sharedPrefUtility.putString(app.api.PrefKeys.passwordKey, password);


                        if (app.api.AppState.userInfo.getIs_licence_accepted()==1) {
                            sharedPrefUtility.putBoolean(PackageConfig.agreementKey, true);
                        } else {
                            sharedPrefUtility.putBoolean(PackageConfig.agreementKey, false);
                        }
                        // Writes whatever AppState.authToken holds at this point, so the login
                        // task must have set it before this callback.
                        sharedPrefUtility.putString(app.api.PrefKeys.authTokenKey, app.api.AppState.authToken);
                        sharedPrefUtility.putString(app.api.AppConstants.orgIdKey, app.api.AppConstants.orgId);


                        PreferenceStore preferenceStore = new PreferenceStore(context);
                        preferenceStore.getString(app.api.AppConstants.savedValueKey, "");

                        // CLEAR_TOP with SINGLE_TOP means that if a LoginScreen is already on the
                        // back stack, the activities above it are removed and that instance gets
                        // the intent through onNewIntent instead of a new one being created.
                        Intent intent = new Intent(this, LoginScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("isComingFromRegistration", isComingFromRegistration);
                        intent.putExtra("email", username);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        // Finishing removes the registration screen, so back does not return to
                        // it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorDialog(this, getString(R.string.general_please_try_again_msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the global token is cleared, so no half-finished session keeps it.
                app.api.AppState.authToken = "";
                // Server error, unavailable and timeout codes all lead to the same generic server
                // message.
                if (responseInfo.getStatusCode() == app.api.AppConstants.serverErrorCode) {
                    showErrorDialog(this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == app.api.AppConstants.serverUnavailableCode) {
                    showErrorDialog(this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == app.api.AppConstants.serverTimeoutCode) {
                    showErrorDialog(this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == app.api.AppConstants.requestErrorCode) {

                    String errorMessage = getErrorMsg(((ResponseInfo) result).getResponse());
                    if (!errorMessage.equals("")) {
                        showErrorDialog(this, errorMessage);
                    }

                } else {
                    showErrorDialog(context, getString(R.string.general_error_occurred_try_again_msg));
                    Log.e("errorElse ==  ", getErrorMsg(((ResponseInfo) result).getResponse()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "message" field of a JSON body, or "" when the key is missing or the text is not
     * valid JSON. For example {"message":"Email exists"} gives "Email exists".
     */
    public String getErrorMsg(String errorMessage) {
        String message = "";
        try {
            JSONObject obj = new JSONObject(errorMessage);
            message = obj.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Not cancelable, so OK is the only way out; the OK button only dismisses the dialog and does
     * not navigate anywhere.
     */
    public void showUserLogoutDialog(String errorMsg) {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(errorMsg)
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Callback of AsyncTaskRegister; a null result or an empty body is ignored, and parse errors
     * are only logged.
     */
    @Override
    public void onRegisterTaskComplete(Context callingContext, Object result) {
       if (result != null) {
           try {
               String res = ((ResponseInfo) result).getResponse();
               if (res != null && res.length() > 0) {
                   JSONObject root = new JSONObject(res);
                   // success is read as a string with "0" as the default and then parsed.
                   // {"success":1,"message":"Check mail"} gives 1 and opens the success dialog
                   // with "Check mail"; {"success":0} opens the error dialog with "no message"; a
                   // non-numeric value such as "true" throws, is caught, and shows nothing.
                   int success = Integer.parseInt(root.optString("success", "0"));
                   String message = root.optString("message", "no message");
                   if (success == 1) {
                       AppUtility.dismissProgressDialog();
                       showSuccessDialog(this, message);

                   } else {
                       AppUtility.dismissProgressDialog();
                       showErrorDialog(this, message);
                   }
               }
           } catch (Exception excep) {
               excep.printStackTrace();
           }
       }
    }


    @Override
    public void onConfirmSelected(int selection) {

    }

    @Override
    public void onCancelSelected() {
        //this method used from registration
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
            AppUtility.logDebug(true, this, "AsyncTaskLogin Called from Registration success");
            // The credentials are read again from the fields here; this activity is passed as the
            // listener, and onLoginTaskComplete handles the reply.
            new AsyncTaskLogin(etUserEmail.getText().toString(), etUserPassword.getText().toString(), this, true, Register.this).execute();
        } else {
            // Offline, no login starts and only the error dialog is shown.
            AppUtility.showErrorDialog(this.getString(R.string.general_internet_not_available_text), this);
        }
    }

    /**
     * Gson turns the list into a JSON array string stored under key in the default
     * SharedPreferences. For example ["12","40"] is stored as the text ["12","40"]. apply writes
     * in the background, and a null list throws in the log call.
     */
    public void saveArrayList(ArrayList<String> list, String key) {
        Log.e("saveArrayList ", list.toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Opens the vehicle switch screen only when a connection is present; otherwise the usual
     * connectivity error dialog is shown.
     */
    public void showAvailableVehicles() {
        if (!AppUtility.isInternetAvailable(this)) {
            showErrorDialog(this, getString(R.string.general_internet_not_available_text));
        } else {
            Intent intent = new Intent(this, SwitchVehicleActivity.class);
            startActivity(intent);
        }
    }
}
