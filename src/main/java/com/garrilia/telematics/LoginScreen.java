/*
 * Signs a user in and sends them on to the right first screen. onCreate wires the four tap
 * targets, and login() checks the fields before starting AsyncTaskLogin with this activity as its
 * listener. onLoginTaskComplete parses the reply, turns away deleted or disabled accounts and
 * writes the session into AppState and PreferenceStore. takeVehicle then assigns the selected
 * vehicle or opens SwitchVehicleActivity. Every successful path ends in routeAfterLogin, which
 * starts the next screen and finishes this one.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Dialogs.Forgotpassowrd2Activity;
import com.garrilia.telematics.Dialogs.ModifyCredentails;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.AsyncTaskAssignVehicle;
import com.garrilia.telematics.httphandler.AsyncTaskLogin;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import org.json.JSONObject;

import app.api.AppConstants;
import app.api.AppState;
import app.api.PrefKeys;
import app.telematics.json.UserSessionParser;
import listeners.LoginTaskListener;
import prefs.PreferenceStore;

/**
 * Login screen. Credentials go to AsyncTaskLogin; a successful reply is stored the way Register
 * stores it and the user is routed by the licence, agreement and tour flags. It is also the entry to
 * registration, trial sign-up and the forgot-password flow (ModifyCredentails, then
 * Forgotpassowrd2Activity with the security code it returns).
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener, LoginTaskListener<ResponseInfo> {

    /** Set back to true by AppUtility on logout. */
    public static boolean switchvehiclemode = true;
    /**
     * Request code that tells onActivityResult the result came from ModifyCredentails and should
     * open the password reset screen.
     */
    private static final int MODIFY_CREDENTIALS_REQUEST = 101;
    /**
     * Request code for SwitchVehicleActivity, which can be opened from both
     * handleRegistrationIntent and takeVehicle.
     */
    private static final int SWITCH_VEHICLE_REQUEST = 102;

    EditText etLoginUsername, etLoginPassword;
    /**
     * Set by login() when a login is submitted. onLoginTaskComplete stores these values rather
     * than re-reading the EditTexts, so what gets saved is exactly what was sent.
     */
    String username = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        etLoginUsername = findViewById(R.id.etLoginUsername);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvLoginForgotPassword).setOnClickListener(this);
        findViewById(R.id.tvLoginRegister).setOnClickListener(this);
        findViewById(R.id.tvLoginTrial).setOnClickListener(this);
        AppUtility.loadServerData(this);
        // Handles the intent that started the activity; onNewIntent below covers intents delivered
        // to an existing instance.
        handleRegistrationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleRegistrationIntent(intent);
    }

    /**
     * Register and SignupTrial come back here after their own login has stored the session, with
     * the credentials as extras; the new user picks a vehicle and is then routed on.
     */
    private void handleRegistrationIntent(Intent intent) {
        // A normal launch carries no email extra, so the fields stay empty and nothing else
        // happens.
        if (intent == null || !intent.hasExtra("email")) return;
        etLoginUsername.setText(intent.getStringExtra("email"));
        etLoginPassword.setText(intent.getStringExtra("password"));
        // Prefilled credentials alone do not start anything; only the registration flag opens the
        // vehicle picker.
        if (intent.getBooleanExtra("isComingFromRegistration", false)) {
            startActivityForResult(new Intent(this, SwitchVehicleActivity.class), SWITCH_VEHICLE_REQUEST);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            login();
        } else if (id == R.id.tvLoginForgotPassword) {
            startActivityForResult(new Intent(this, ModifyCredentails.class), MODIFY_CREDENTIALS_REQUEST);
        } else if (id == R.id.tvLoginRegister) {
            startActivity(new Intent(this, RegiAppTrial.class));
        } else if (id == R.id.tvLoginTrial) {
            startActivity(new Intent(this, SignupTrial.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyCredentails returns the user id, id and security code that the reset screen checks.
        if (requestCode == MODIFY_CREDENTIALS_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Intent reset = new Intent(this, Forgotpassowrd2Activity.class);
            // All extras of the result are copied as they are, so the reset screen gets the values
            // under the keys ModifyCredentails used.
            reset.putExtras(data);
            startActivity(reset);
        } else if (requestCode == SWITCH_VEHICLE_REQUEST && AppState.userInfo != null) {
            routeAfterLogin(AppState.userInfo);
        }
    }

    void login() {
        // Only the username is trimmed; the password is sent as typed, so leading or trailing
        // spaces count.
        username = etLoginUsername.getText().toString().trim();
        password = etLoginPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            AppUtility.showErrorDialog(getString(R.string.fileclaim_required_fields_empty_error_msg), this);
        } else if (!AppUtility.isInternetAvailable(this)) {
            AppUtility.showErrorDialog(getString(R.string.general_internet_not_available_text), this);
        } else {
            // Raised before the task starts and cleared as the first step of onLoginTaskComplete,
            // whether the login succeeded or failed.
            AppState.loginInProgress = true;
            new AsyncTaskLogin(username, password, this, true, this).execute();
        }
    }

    @Override
    public void onLoginTaskComplete(Context context, ResponseInfo responseInfo) {
        AppState.loginInProgress = false;
        AppUtility.dismissProgressDialog();
        if (!AppUtility.isSuccessfulResponse(context, responseInfo)) {
            // A null or empty message falls back to the generic try-again text, so the dialog
            // always shows something.
            String message = AppUtility.getErrorMessage(context, responseInfo.getResponse());
            AppUtility.showErrorDialog(message == null || message.isEmpty()
                    ? getString(R.string.general_error_occurred_try_again_msg) : message, this);
            return;
        }
        try {
            UserInfo userInfo = new UserSessionParser().parseLoginResponse(new JSONObject(responseInfo.getResponse()), context);
            // Assigned before the status checks, so a deleted or disabled account still leaves
            // userInfo in AppState, while none of the preferences below are written.
            AppState.userInfo = userInfo;
            if (userInfo.getStatus() == AppConstants.userDeletedStatus) {
                AppUtility.showErrorDialog(getString(R.string.login_user_deleted_contact_admin_msg), this);
                return;
            } else if (userInfo.getStatus() == AppConstants.userDisabledStatus) {
                AppUtility.showErrorDialog(getString(R.string.login_user_disabled_contact_to_admin_msg), this);
                return;
            }
            PreferenceStore prefs = new PreferenceStore(context);
            AppState.userEmail = userInfo.getEmail();
            AppState.userId = userInfo.getId();
            // The raw reply and the credentials are written under both the AppState session keys
            // and the PrefKeys keys, so readers of either set find them.
            prefs.putString(AppState.loginResponseKey, responseInfo.getResponse());
            prefs.putString(AppState.sessionUsernameKey, username);
            prefs.putString(AppState.sessionEmailKey, userInfo.getEmail());
            prefs.putString(AppState.sessionUserIdKey, userInfo.getId() + "");
            prefs.putString(AppState.sessionPasswordKey, password);
            prefs.putString(PrefKeys.usernameKey, username);
            prefs.putString(PrefKeys.passwordKey, password);
            prefs.putString(PrefKeys.roleIdKey, userInfo.getRole_id() + "");
            // Stores whatever AppState.authToken holds when the reply is handled; this method does
            // not set it.
            prefs.putString(PrefKeys.authTokenKey, AppState.authToken);
            // The agreement flag is true only when the licence flag is exactly 1.
            prefs.putBoolean(PackageConfig.agreementKey, userInfo.getIs_licence_accepted() == 1);
            AppUtility.logDebug(false, this, "Logged in from login screen");
            takeVehicle(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.showErrorDialog(getString(R.string.general_please_try_again_msg), this);
        }
    }

    /**
     * The vehicle that the reply marks as selected is assigned, as GcmIntentService's re-login
     * does; without one the user picks a vehicle first, as after registration. Then routed on.
     */
    void takeVehicle(UserInfo userInfo) {
        // The first vehicle flagged as selected wins; the return after its task starts means any
        // later flagged vehicle is ignored.
        for (VehicleDetailsInfo vehicle : userInfo.getVehicleDetailsInfoArrayList()) {
            if (vehicle.getIsVehicleSelcted() == 1) {
                // Both callbacks route on, so a failed assignment never keeps the user on the
                // login screen.
                new AsyncTaskAssignVehicle(this, "" + vehicle.getVehicleId(), "1", vehicle, new AsyncTaskAssignVehicle.AssignVehicleListener() {
                    @Override
                    public void onAssignSucceeded() {
                        routeAfterLogin(userInfo);
                    }

                    @Override
                    public void onAssignFailed() {
                        routeAfterLogin(userInfo);
                    }
                }).execute();
                return;
            }
        }
        // No flagged vehicle, or an empty list, opens the picker; its result returns through
        // onActivityResult to routeAfterLogin.
        startActivityForResult(new Intent(this, SwitchVehicleActivity.class), SWITCH_VEHICLE_REQUEST);
    }

    /**
     * Licence not accepted: TermsAndConditions. Agreement declined earlier: Agreement. Otherwise the
     * same choice as MainActivity: Dashboard once the tour was shown, else GuideTour.
     */
    void routeAfterLogin(UserInfo userInfo) {
        Class<?> next;
        // The order of checks matters. For example, a licence flag of 1, an EULA-declined flag of
        // 0 and a tour already shown lead to Dashboard, while a licence flag of 0 goes to
        // TermsAndConditions whatever the other values are.
        if (userInfo.getIs_licence_accepted() != 1) {
            next = TermsAndConditions.class;
        } else if (userInfo.getIs_eula_declined() == 1) {
            next = Agreement.class;
        } else if (((ApplicationClass) getApplication()).gettourshown()) {
            next = Dashboard.class;
        } else {
            next = GuideTour.class;
        }
        startActivity(new Intent(this, next));
        // Finishing removes the login screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }
}
