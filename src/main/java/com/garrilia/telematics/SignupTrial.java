/*
 * Runs a trial sign-up screen that collects a name, email, password and optional referral source,
 * checks them, and sends them to the server through AsyncTaskRegister. On creation it binds the
 * views, fetches the referral list into a spinner and installs focus checks. The Continue tap
 * validates the form and stores the typed email and password in the username and password fields.
 * A successful registration shows a popup; when CustomizePopup calls onCancelSelected,
 * AsyncTaskLogin runs with the same credentials. onLoginTaskComplete then fills AppState, saves
 * the session through PreferenceStore and opens LoginScreen.
 */
package com.garrilia.telematics;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Dialogs.CustomizePopup;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.ReferalCustomAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.httphandler.AsyncTaskLogin;
import com.garrilia.telematics.httphandler.AsyncTaskRegister;
import com.garrilia.telematics.model.DynamicDashBoardDTO;
import com.garrilia.telematics.model.ReferalDTO;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.AppConstants;
import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;

import app.telematics.json.UserSessionParser;

import listeners.LoginTaskListener;
import listeners.LoginTaskListener2;
import callbacks.ResponseCallback;

import prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks, and passes itself as the listener to AsyncTaskRegister and
 * AsyncTaskLogin, so their results come back to this activity through onRegisterTaskComplete and
 * onLoginTaskComplete.
 */
public class SignupTrial extends AppCompatActivity implements View.OnClickListener, LoginTaskListener2, CustomizePopup.PopupCallback, LoginTaskListener {

    /**
     * Set from the form only when Continue is tapped with a network available. onLoginTaskComplete
     * later saves them to preferences and passes them to LoginScreen, so they are null if that
     * callback arrives before any Continue tap.
     */
    String username, password;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private ImageView feedbackhelp, rootspinner;
    /**
     * Rebuilt on every referral response. Once the list is non-empty, index 0 holds a placeholder
     * entry, so spinner positions above 0 are real sources.
     */
    private ArrayList<ReferalDTO> referalist;
    private TextView dummytext;
    private EditText etrefercode1;

    PreferenceStore sharedPrefUtility;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Starts true and is reset to true whenever the email field gains focus. It turns false when
     * focus leaves with text that fails emailPattern, and Continue registers only while it is
     * true.
     */
    boolean isUsernameAvailable = true;

    private Spinner spinner;
    /**
     * Stay empty until Continue runs with a real spinner entry selected, and they keep that value
     * on later taps. While they are empty, submission falls back to code "7" and source "Other".
     */
    private String selectedId = "", selectedName = "";
    /**
     * isComingFromRegistration becomes true inside onLoginTaskComplete and is passed to
     * LoginScreen as an intent extra.
     */
    boolean isUpdateVehicleAPI = false, isComingFromRegistration = false;

    private LinearLayout dummytextroot;

    private String failMessage;
    TextView tvSignupContinue;
    ImageView ivBackToLogin, ivLoginPasswordEye, ivLoginPasswordClose, ivLoginConfirmPasswordClose, ivLoginConfirmPasswordEye;
    EditText etUserEmail, etDriverLastName, etUserPassword, etConfirmUserPassword;

    EditText etSignupFirstName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view setup must run before setClickListeners, because the listeners are attached to
        // fields that getViewIds assigns. AppUtility.setUrls runs before getViewIds, which starts
        // the referral request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_trial);
        sharedPrefUtility = new PreferenceStore(this);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "SignupTrial", "on SignupTrial screen");
        AppUtility.setUrls(this);
        getViewIds();
        setClickListeners();
    }

    /**
     * Shows a loading dialog, which onRegisterTaskComplete dismisses, and then starts the register
     * task with the "Trial" argument. With no network it only dismisses any open progress dialog
     * and shows a toast.
     */
    private void RegisterToTelemetics(UserInfo userInfo) {
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.showDataLoadingDialog(this, false);
            AppUtility.logChunked("Register", "Register Screen");
            new AsyncTaskRegister(this, userInfo, this, "Trial").execute();
        } else {
            AppUtility.dismissProgressDialog();
            AppUtility.showToast(this, getResources().getString(R.string.general_internet_not_available_text));
        }
    }

    /**
     * Binds every view the other methods use and sets the hints of the required fields. It also
     * starts the asynchronous referral fetch and installs the first round of focus checks for
     * email and password.
     */
    private void getViewIds() {
        ivBackToLogin = (ImageView) findViewById(R.id.ivBackToLogin);
        ivLoginPasswordEye = findViewById(R.id.ivLoginPasswordEye);
        ivLoginConfirmPasswordEye = findViewById(R.id.ivLoginConfirmPasswordEye);
        ivLoginPasswordClose = findViewById(R.id.ivLoginPasswordClose);
        ivLoginConfirmPasswordClose = findViewById(R.id.ivLoginConfirmPasswordClose);

        etSignupFirstName = (EditText) findViewById(R.id.etSignupFirstName1);
        etDriverLastName = (EditText) findViewById(R.id.etDriverLastName1);
        etUserPassword = (EditText) findViewById(R.id.etPassword1);
        etConfirmUserPassword = (EditText) findViewById(R.id.etConfirmUserPassword1);
        etrefercode1 = (EditText) findViewById(R.id.etrefercode1);
        spinner = (Spinner) findViewById(R.id.spinner);
        tvSignupContinue = (TextView) findViewById(R.id.tvSignupContinue);
        dummytext = (TextView) findViewById(R.id.dummytext);
        etUserEmail = (EditText) findViewById(R.id.etUserEmail1);
        feedbackhelp = (ImageView) findViewById(R.id.feedbackhelp);

        dummytextroot = (LinearLayout) findViewById(R.id.dummytextroot);
        rootspinner = (android.widget.ImageView) findViewById(R.id.rootspinner);

        // Each required hint is the label followed by the star string wrapped in a red font tag,
        // rendered through Html.fromHtml.
        etSignupFirstName.setHint(Html.fromHtml(getString(R.string.signup_firstname_hint) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        etDriverLastName.setHint(Html.fromHtml(getString(R.string.signup_lastname_hint) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));

        etUserEmail.setHint(Html.fromHtml(getString(R.string.registration_email_id_hint) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        etUserPassword.setHint(Html.fromHtml(getString(R.string.dashboard_password_required_label) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));


        etConfirmUserPassword.setHint(Html.fromHtml(getString(R.string.register_confirm_password_required_label) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
        // dummytext shows the referral prompt until getReferalNames receives a non-empty list and
        // swaps it for the spinner.
        dummytext.setHint(Html.fromHtml(getString(R.string.sourceof_referral)));
        dummytext.setText(Html.fromHtml(getString(R.string.sourceof_referral)));

        getReferalNames();

        etUserEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the right-hand error drawable and allows submission again.
                // Losing focus validates the lowercased, trimmed text.
                if (hasFocus) {
                    etUserEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_icon, 0, 0, 0);
                    isUsernameAvailable = true;
                } else {
                    String userContactNumber = etUserEmail.getText().toString().toLowerCase().trim();
                    // Empty text also fails the pattern. Either failure blocks submission and adds
                    // the error drawable on the right side of the field.
                    if (!userContactNumber.matches(emailPattern) || !(userContactNumber.length() > 0)) {
                        isUsernameAvailable = false;
                        etUserEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_icon, 0, 2131231356, 0);
                    } else {
                        etUserEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_icon, 0, 0, 0);
                    }
                }
            }
        });
        etUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    etUserPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_icon, 0, 0, 0);

                } else {
                    // A password shorter than six characters after trimming triggers a toast and
                    // the right-hand error drawable.
                    String password = etUserPassword.getText().toString().trim();
                    if (password.length() < 6) {
                        AppUtility.showToast(SignupTrial.this, getString(R.string.password_validation));

                        etUserPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_icon, 0, 2131231356, 0);
                    } else {
                        etUserPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_icon, 0, 0, 0);

                    }
                }
            }
        });

    }

    /**
     * Sends the clicks of every button, icon and the referral row to onClick. It also shows the
     * clear icon of each password field while that field has focus or is touched.
     */
    private void setClickListeners() {

        ivBackToLogin.setOnClickListener(this);
        ivLoginPasswordEye.setOnClickListener(this);
        ivLoginConfirmPasswordEye.setOnClickListener(this);
        ivLoginPasswordClose.setOnClickListener(this);
        ivLoginConfirmPasswordClose.setOnClickListener(this);
        tvSignupContinue.setOnClickListener(this);
        feedbackhelp.setOnClickListener(this);
        rootspinner.setOnClickListener(this);
        dummytextroot.setOnClickListener(this);

        // Replaces the focus listener set in getViewIds()
        etUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etUserPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_icon, 0, 0, 0);
                    ivLoginPasswordClose.setVisibility(View.VISIBLE);
                } else {
                    ivLoginPasswordClose.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the touch event to the EditText, so cursor placement and the
        // keyboard still work after the clear icon is shown.
        etUserPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ivLoginPasswordClose.setVisibility(View.VISIBLE);
                return false;
            }
        });

        etConfirmUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etConfirmUserPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_icon, 0, 0, 0);
                    ivLoginConfirmPasswordClose.setVisibility(View.VISIBLE);
                } else {
                    ivLoginConfirmPasswordClose.setVisibility(View.GONE);
                }
            }
        });
        etConfirmUserPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ivLoginConfirmPasswordClose.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Builds a new non-cancelable popup on every call. A fresh instance is not yet showing, so the
     * else branch runs and displays the confirmation-email message.
     */
    private void showAlert() {

        final CustomizePopup customizePopup = new CustomizePopup(this);
        customizePopup.setCancelable(false);
        if (customizePopup.isShowing()) {
            customizePopup.dismiss();
        } else {
            customizePopup.setTitle("Almost Done!");
            customizePopup.setTitle(1, getString(R.string.general_ok_text));
            customizePopup.setMessage(getString(R.string.confirm_email_sent));
            customizePopup.show();
        }
    }

    /**
     * Builds a cancelable dialog without a title from the error_dialog layout, with the settings
     * icon hidden. The window background is made transparent so that only the layout's own shape
     * shows.
     */
    private void showErrorDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView ivSettingIcon = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView ivsubIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        ivSettingIcon.setVisibility(View.GONE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.infotext1);
        TextView tvOk = (TextView) dialog.findViewById(R.id.yes_text);
        tvTitle.setText(getResources().getString(R.string.app_name));
        tvMessage.setText(msg);
        tvOk.setText(getResources().getString(R.string.general_ok_text));

        // Both the close icon and the OK text only dismiss the dialog, and no result is passed
        // back.
        ivsubIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the placeholder row opens the spinner dropdown directly.
            case R.id.dummytextroot:
                spinner.performClick();
                break;
            case R.id.feedbackhelp:
                Intent feedback = new Intent(SignupTrial.this, FeedBackActivity.class);
                startActivity(feedback);
                break;
            case R.id.ivBackToLogin:
                finish();
                break;
            case R.id.ivLoginPasswordClose:
                // Clears only the text. The transformation and the eye icon keep their current
                // state.
                etUserPassword.setText("");
                etUserPassword.setActivated(true);
                break;
            case R.id.ivLoginPasswordEye:
                // HideReturnsTransformationMethod means the password is currently shown in plain
                // text, so a tap masks it and restores eye_icon. Otherwise the tap reveals it.
                // Moving the selection afterwards keeps the cursor at the end of the text.
                if (etUserPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    ivLoginPasswordEye.setImageResource(R.drawable.eye_icon);
                    etUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivLoginPasswordEye.setImageResource(R.drawable.eye_close_icon);
                    etUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etUserPassword.setSelection(etUserPassword.getText().length());
                break;
            case R.id.ivLoginConfirmPasswordClose:
                etConfirmUserPassword.setText("");
                etConfirmUserPassword.setActivated(true);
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
            // Validation stops at the first failing check and shows one toast for it. The checks
            // run in this order: first name, last name, email format, password present, password
            // length of at least 6, confirmation present, and passwords equal. Names and email are
            // lowercased and trimmed, while the password is only trimmed. For example, "abc12"
            // passes the presence check but fails the length check with the password_validation
            // toast.
            case R.id.tvSignupContinue:
                if (AppUtility.isInternetAvailable(this)) {
                    String firstName = etSignupFirstName.getText().toString().toLowerCase().trim();
                    String lastName = etDriverLastName.getText().toString().toLowerCase().trim();
                    String email = etUserEmail.getText().toString().toLowerCase().trim();
                    username = etUserEmail.getText().toString().toLowerCase().trim();
                    String password = etUserPassword.getText().toString().trim();
                    this.password = etUserPassword.getText().toString().trim();
                    String confirmPassword = etConfirmUserPassword.getText().toString().trim();
                    etrefercode1.getText().toString().trim();
                    boolean isFormValid = true;

                    if (!(firstName != null && !firstName.equals(""))) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.signup_firstname_hint) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                    } else if (!(lastName != null && !lastName.equals(""))) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.signup_lastname_hint) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                    } else if (!(email != null && !email.equals("") && email.matches(emailPattern))) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.email_id) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                    } else if (!(password != null && !password.equals(""))) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.dashboard_password_required_label) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                    } else if (!(!password.equals("") && password.length() >= 6)) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.password_validation));
                    } else if (!(confirmPassword != null && !confirmPassword.equals(""))) {
                        isFormValid = false;
                        AppUtility.showToast(SignupTrial.this, getString(R.string.register_confirm_password_required_label) + " " + getString(R.string.fileclaim_required_fields_empty_error_msg));
                    } else if (!(password.equals(confirmPassword))) {
                        isFormValid = false;
                        AppUtility.showToast(this, getString(R.string.password_do_not_match_msg_new));
                        etUserPassword.setText("");
                        etConfirmUserPassword.setText("");
                        etUserPassword.requestFocus();
                    }

                    // Registration needs both the form checks and the email focus check, and
                    // isUsernameAvailable blocks without any toast of its own.
                    if (isFormValid && isUsernameAvailable) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setName(firstName);
                        userInfo.setLastname(lastName);
                        userInfo.setEmail(email);
                        userInfo.setPassword(password);
                        // Position 0 is the placeholder. For example, picking an entry with id 3
                        // and name "Friend" sends "3" and "Friend", while leaving the placeholder
                        // sends "7" and "Other" unless an earlier tap already set the fields.
                        if (spinner.getSelectedItemPosition() > 0) {
                            ReferalDTO referral = (ReferalDTO) spinner.getSelectedItem();
                            selectedId = referral.getId() + "";
                            selectedName = referral.getName();
                        }
                        userInfo.setReferalcode(selectedId.isEmpty() ? "7" : selectedId);
                        userInfo.setReferral_source(selectedName.isEmpty() ? "Other" : selectedName);
                        RegisterToTelemetics(userInfo);
                    }
                } else {
                    AppUtility.showErrorDialog(getResources().getString(R.string.general_internet_not_available_text), this);
                }
                break;
        }
    }

    /**
     * Returns the "message" field of a JSON body. It returns an empty string when the field is
     * absent or the body does not parse.
     */
    public String getErrorMsg(String responseString) {
        String errorMsg = "";
        try {
            JSONObject jobj = new JSONObject(responseString);
            errorMsg = jobj.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMsg;
    }

    @Override
    public void onLoginTaskComplete(Context context, Object response) {
        try {
            isUpdateVehicleAPI = false;
            isComingFromRegistration = true;
            // When GPS is on but the network is not, it only shows a dialog, and processing of the
            // response continues.
            if (AppUtility.isGpsEnabled(SignupTrial.this) && !AppUtility.isInternetAvailable(SignupTrial.this)) {
                AppUtility.showErrorDialog(getResources().getString(R.string.general_internet_not_available_text), this);
            }

            sharedPrefUtility.setBoolean(AppConstants.loginStateKey, AppConstants.loginStateValue);
            if (!AppState.authToken.equalsIgnoreCase("")) {
                sharedPrefUtility.setString(AppConstants.tokenKey, AppState.authToken);
            }

            String url = AppUtility.getBaseUrl();
            String token = sharedPrefUtility.getString(AppConstants.tokenKey, "");

            AppUtility.logChunked("main activity", "Hi,how r u ?" + url + "," + token);

            try {
                int k = Integer.parseInt(url);
                int k1 = Integer.parseInt(token);
                AppUtility.logChunked("main activity", "working fine now ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The login-in-progress flag is cleared on both success and failure.
            AppState.loginInProgress = false;
            AppUtility.logChunked("good work", "login comlete");
            ResponseInfo responseInfo = (ResponseInfo) response;
            // On success, UserSessionParser turns the JSON body into AppState.userInfo, and the
            // status of that user decides what happens next.
            if (AppUtility.isSuccessfulResponse(context, responseInfo)) {
                try {
                    UserSessionParser userSessionParser = new UserSessionParser();
                    JSONObject userobj = new JSONObject(responseInfo.getResponse());
                    AppState.userInfo = userSessionParser.parseLoginResponse(userobj, context);
                    if (AppState.userInfo != null) {
                        if (AppState.userInfo.getDynamicaDashboardlist() != null) {
                            for (int i = 0; i < AppState.userInfo.getDynamicaDashboardlist().size(); i++) {
                                DynamicDashBoardDTO dynamicDashBoardDTO = (DynamicDashBoardDTO) AppState.userInfo.getDynamicaDashboardlist().get(i);
                                int orgconfigid = dynamicDashBoardDTO.getOrg_configuration_id();
                                int orgconfigvalue = dynamicDashBoardDTO.getOrg_configuration_value();
                            }
                        }
                    }
                    // A deleted or disabled account gets a non-cancelable message dialog, and the
                    // activity stays open without saving anything further.
                    if (AppState.userInfo.getStatus() == AppConstants.statusDeletedCode) {
                        showUserLogoutDialog(getString(R.string.login_user_deleted_contact_admin_msg));
                    } else if (AppState.userInfo.getStatus() == AppConstants.statusDisabledCode) {
                        showUserLogoutDialog(getString(R.string.login_user_disabled_contact_to_admin_msg));
                        showUserLogoutDialog("");
                    } else {
                        if (AppState.userInfo.getIs_licence_accepted() == 1) {
                            sharedPrefUtility.setBoolean(PackageConfig.agreementKey, true);
                        }
                        AppUtility.logDebug(false, this, "Login success on login screen");
                        if (PrefKeys.isEnabled) {
                            sharedPrefUtility.setBoolean(PrefKeys.rememberFlagKey, true);
                        }
                        // Copies the session into AppState and preferences. This covers the raw
                        // response, the typed username and password, the email, the id, the role,
                        // the referral code and the token. The agreement flag is written true or
                        // false based on is_licence_accepted.
                        AppState.userEmail = AppState.userInfo.getEmail();
                        AppState.userId = AppState.userInfo.getId();
                        sharedPrefUtility.setString(AppState.loginResponse, responseInfo.getResponse());
                        sharedPrefUtility.setString(AppState.savedUsername, username);
                        sharedPrefUtility.setString(AppState.savedEmail, AppState.userInfo.getEmail());
                        sharedPrefUtility.setString(AppState.savedUserId, AppState.userInfo.getId() + "");
                        sharedPrefUtility.setString(AppState.savedPassword, password);
                        sharedPrefUtility.setString(PrefKeys.usernameKey, username);
                        sharedPrefUtility.setString(PrefKeys.passwordKey, password);
                        sharedPrefUtility.setString(PrefKeys.roleIdKey, AppState.userInfo.getRole_id() + "");
                        sharedPrefUtility.setString(PrefKeys.passwordKey, password);

                        if (AppState.userInfo.getIs_licence_accepted() == 1) {
                            sharedPrefUtility.setBoolean(PackageConfig.agreementKey, true);
                        } else {
                            sharedPrefUtility.setBoolean(PackageConfig.agreementKey, false);
                        }
                        sharedPrefUtility.setString(PrefKeys.referralKey, AppState.referralCode);
                        sharedPrefUtility.setString(AppConstants.tokenKey,AppState.authToken);

                        new PreferenceStore(context).getString(AppConstants.dashboardKey, "");

                        // CLEAR_TOP together with NEW_TASK, followed by finish(), keeps this
                        // screen off the back stack. LoginScreen receives the registration flag
                        // and the typed credentials as extras.
                        Intent intent = new Intent(SignupTrial.this, LoginScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isComingFromRegistration", isComingFromRegistration);
                        intent.putExtra("email", username);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorDialog(SignupTrial.this, getString(R.string.general_please_try_again_msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the referral code is cleared. Server error, timeout and not-found all
                // show the same generic message. A bad request shows the server's "message" only
                // when that text is non-empty, so an empty message shows nothing. Any other status
                // shows a general error and logs the message.
                AppState.referralCode = "";
                if (responseInfo.getStatusCode() == AppConstants.statusCodeServerError) {
                    showErrorDialog(SignupTrial.this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == AppConstants.statusCodeTimeout) {
                    showErrorDialog(SignupTrial.this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == AppConstants.statusCodeNotFound) {
                    showErrorDialog(SignupTrial.this, getString(R.string.generic_srvr_error_try_again_msg));
                } else if (responseInfo.getStatusCode() == AppConstants.statusCodeBadRequest) {
                    String errorMsg = getErrorMsg(((ResponseInfo) response).getResponse());
                    if (!errorMsg.equals("")) {
                        showErrorDialog(SignupTrial.this, errorMsg);
                    }
                } else {
                    showErrorDialog(context, getString(R.string.general_error_occurred_try_again_msg));
                    Log.e("errorElse ==  ", "" + getErrorMsg(((ResponseInfo) response).getResponse()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the referral master data. When "success" is "1", it builds one entry per masterData
     * element from "referral_source" and "id", which default to "" and 0 when missing. A
     * non-object element returns null from optJSONObject, and the inner catch then ends the parse.
     * onFailure does nothing, so dummytext stays visible.
     */
    public void getReferalNames() {
        try {
            com.garrilia.telematics.httphandler.ApiRequestUtility requestUtility = new com.garrilia.telematics.httphandler.ApiRequestUtility(this);
            requestUtility.requestAndReturn(ServiceUrls.referralMasterDataUrl, null, null, false, new ResponseCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onSuccess(ResponseInfo response) {
                    try {
                        Log.e("response = ", response.getResponse().toString());
                        Log.e("App_version res : ", response.getResponse().toString());
                        try {
                            JSONObject jobj = new JSONObject(response.getResponse());
                            String success = jobj.getString("success");
                            referalist = new ArrayList<>();

                            if (success.equalsIgnoreCase("1")) {
                                failMessage = jobj.getString("message");
                                JSONArray jsonArrayReferalnames = jobj.getJSONArray("masterData");

                                for (int i = 0; i < jsonArrayReferalnames.length(); i++) {
                                    ReferalDTO referalDTO = new ReferalDTO();
                                    JSONObject jsonObject = jsonArrayReferalnames.optJSONObject(i);
                                    String referral = jsonObject.optString("referral_source");
                                    int id = jsonObject.optInt("id");
                                    referalDTO.setName(referral);
                                    referalDTO.setId(id);
                                    referalist.add(referalDTO);
                                }

                                // A non-empty list replaces dummytext with the spinner. For
                                // example, three server entries give the adapter four items, with
                                // the placeholder at 0.
                                if (referalist != null & referalist.size() > 0) {
                                    dummytext.setVisibility(View.GONE);
                                    spinner.setVisibility(View.VISIBLE);

                                    // Placeholder entry shown as the first spinner item
                                    ReferalDTO referalDTO = new ReferalDTO();
                                    referalDTO.setId(0);
                                    // Concatenating with an empty string turns the Spanned result
                                    // of Html.fromHtml into a plain String name.
                                    referalDTO.setName(Html.fromHtml(getString(R.string.sourceof_referral)) + "");
                                    referalist.add(0, referalDTO);
                                    ReferalCustomAdapter referalCustomAdapter = new ReferalCustomAdapter(referalist, getApplicationContext());
                                    spinner.setAdapter(referalCustomAdapter);
                                    spinner.setPrompt(Html.fromHtml(getString(R.string.sourceof_referral)));
                                } else {
                                    spinner.setVisibility(View.GONE);
                                    dummytext.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("PlayStoreAppVersion Exception : ", response.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(ResponseInfo response) {


                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally does nothing: only onCancelSelected acts for this activity.
     */
    @Override
    public void onConfirmSelected(int requestCode) {

    }

    /**
     * Logs in with the registered credentials, read straight from the email and password fields.
     * Any stored referral code is cleared first. With no network it shows an error dialog and does
     * not log in.
     */
    @Override
    public void onCancelSelected() {
        if (AppUtility.isInternetAvailable(this)) {
            AppUtility.logChunked("Login", "Registration Success");
            AppState.referralCode = "";
            AppUtility.logDebug(true, this, "AsyncTaskLogin Called from SignupTrial");
            new AsyncTaskLogin(etUserEmail.getText().toString(), etUserPassword.getText().toString(), this, true, this).execute();
        } else {
            AppUtility.showErrorDialog(getString(R.string.general_internet_not_available_text), this);
        }
    }

    /**
     * Handles the register task result. With a null or empty response neither branch runs, so the
     * progress dialog is not dismissed here.
     */
    @Override
    public void onRegisterTaskComplete(Context context, Object response) {
        if (response != null) {
            try {
                ResponseInfo responseInfo = (ResponseInfo) response;
                String reponseString = responseInfo.getResponse();
                if (reponseString != null && reponseString.length() > 0) {
                    JSONObject jsonObject = new JSONObject(reponseString);
                    // "success" is read as a string, defaulting to "0", and parsed to an int. A
                    // non-numeric value throws and is caught below. A value of 1 dismisses the
                    // loader, shows the server message and opens the popup, while any other value
                    // only shows the message.
                    int success = Integer.parseInt(jsonObject.optString("success", "0"));
                    String message = jsonObject.optString("message", "no message");
                    if (success == 1) {
                        AppUtility.dismissProgressDialog();
                        AppUtility.showToast(SignupTrial.this, message);
                        showAlert();
                    } else {
                        AppUtility.dismissProgressDialog();
                        AppUtility.showToast(SignupTrial.this, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Shows a non-cancelable alert whose single OK button only dismisses it. The caller stays on
     * this screen.
     */
    public void showUserLogoutDialog(String message) {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
