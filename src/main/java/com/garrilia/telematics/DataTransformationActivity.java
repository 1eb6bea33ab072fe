/*
 * Runs a one-time migration that re-saves every non-empty string preference in two preference
 * stores through their encrypted setters, then sets a migrated flag in each. A blocking dialog is
 * shown while the loops run and dismissed afterwards. setSavedLoginInfo then routes the user from
 * saved data: user type "7" goes straight to Dashboard; a saved profile and vehicle id fill the
 * shared AppState session fields and, with the agreement flag and a session id present, lead to
 * Dashboard or GuideTour. The remaining cases go to login, except that an exception leaves the
 * user on this screen.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.PrefKeys;
import prefs.PreferenceStore;
import app.telematics.json.UserSessionParser;

import org.json.JSONObject;

public class DataTransformationActivity extends AppCompatActivity {
    /**
     * Log tag for the migration messages.
     */
    private final String TAG = "LocalCacheEncryption";

    private void saveDataWithNewEncryptionMode() {
        AppUtility.logChunked(TAG, "Begin Transformation.");
        PreferenceStore preferenceStore = new PreferenceStore(this);
        com.example.pathtrack.PreferenceStore pathfinderPreferenceStore = new com.example.pathtrack.PreferenceStore(this);
        // Cannot be dismissed by back or outside touch; it is closed in code once both stores are
        // rewritten.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("Trip Companion").setMessage(getString(R.string.data_encryption)).
                setPositiveButton(getString(R.string.generic_ok), (dialog, which) -> dialog.dismiss()).setCancelable(false).create();
        if (!alertDialog.isShowing())
            alertDialog.show();
        String key, data;
        // Re-save every stored value so it is written with the new encryption
        for (int i = 0; i < preferenceStore.getAllPrefs().size(); i++)

            {
                // Rebuilds the key array on every pass and takes entry i, so the loop depends on
                // the key set keeping its size and order while values are rewritten.
                key = (String) preferenceStore.getAllPrefs().keySet().toArray()[i];
                AppUtility.logChunked(TAG, "SHARED PREF KEY > " + key);
                // Empty and missing values read back as "" and are left untouched.
                data = preferenceStore.getStringPref(key, "");
                if (!data.isEmpty()) {
                    preferenceStore.setEncryptedStringPref(key, data);
                }
            }
            // Same pass for the pathtrack store, which has its own keys and its own migrated flag.
            for (int i = 0; i < pathfinderPreferenceStore.getAllPrefs().size();i++)

                {
                    key = (String) pathfinderPreferenceStore.getAllPrefs().keySet().toArray()[i];
                    AppUtility.logChunked(TAG, "Pathfinder SHARED PREF KEY > " + key);
                    data = pathfinderPreferenceStore.getStringPref(key, "");
                    if (!data.isEmpty()) {
                        pathfinderPreferenceStore.setEncryptedStringPref(key, data);
                    }
                }
                // Flags are written only after both loops complete.
                preferenceStore.setBooleanPref(AppConstants.ENCRYPTION_MIGRATED_KEY, true);
                pathfinderPreferenceStore.setBooleanPref(com.example.pathtrack.AppConstants.prefsEncryptedKey, true);
                alertDialog.dismiss();
                AppUtility.logChunked(TAG, "Transformation done. Moving to next screen");
                // Navigation continues straight from here; no tap on the dialog is needed.
                setSavedLoginInfo();
            }

            /**
             * Starts TermsAndConditions and finishes this screen; a launch failure is only
             * printed, and the debug line is logged either way.
             */
            void moveToTermsAndConditionsScreen(Context launchingActivity) {
                try {
                    launchingActivity.startActivity(new Intent(launchingActivity, TermsAndConditions.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtility.logDebug(false, this, "Logged in from login screen");
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_data_transformation);
                // Migration and routing run synchronously inside onCreate.
                saveDataWithNewEncryptionMode();
            }

            void setSavedLoginInfo() {
                PreferenceStore preferenceStore = new PreferenceStore(this);
                String savedUserId = preferenceStore.getStringPref(PrefKeys.SAVED_USER_ID_KEY, "");
                String savedPassword = preferenceStore.getStringPref(PrefKeys.SAVED_PASSWORD_KEY, "");
                String userType = preferenceStore.getStringPref(PrefKeys.USER_TYPE_KEY, "");

                try {
                    String profileInfo = preferenceStore.getStringPref(AppState.PROFILE_JSON_KEY, "");
                    String vehicleId = preferenceStore.getStringPref("vehicleId", "");
                    AppUtility.loadServerData(this);
                    AppUtility.logChunked("tacd",profileInfo);
                    // User type "7" skips the profile, agreement and session checks.
                    if (userType.equals("7")) {
                        startActivity(new Intent(this, Dashboard.class));
                        finish();
                    } else if (!profileInfo.equalsIgnoreCase("") && !vehicleId.equalsIgnoreCase("")) {
                        // Fills the shared AppState session fields that later screens read.
                        AppState.userInfo = new UserSessionParser().parseLoginResponse(new JSONObject(profileInfo), this);
                        AppState.userId = AppState.userInfo.getId();
                        AppState.sessionId = preferenceStore.getStringPref(PrefKeys.SESSION_ID_KEY, "");

                        // A missing agreement flag counts as unsigned, which clears the saved
                        // session id and profile before going to login.
                        boolean isAgreementSigned = preferenceStore.getBooleanPref(PackageConfig.agreementKey, false);
                        if (isAgreementSigned) {
                            ApiClient.vehicleId = preferenceStore.getStringPref("vehicleId", "");
                            // An empty session id sends the user to login even with a signed
                            // agreement.
                            if (AppState.sessionId.equalsIgnoreCase("")) {
                                AppUtility.logDebug(true,this, "DataTransformationActivity Main Activity move to login screen bcoz no session");
                                AppUtility.navigateToLogin(this, "DataTransformationActivity move to login screen bcoz no session ");
                            } else {
                                    moveToMainScreen(this);
                            }
                        } else {
                            preferenceStore.clearStringPref(PrefKeys.SESSION_ID_KEY, "");
                            preferenceStore.clearStringPref(AppState.PROFILE_JSON_KEY, "");
                            AppUtility.navigateToLogin(this, "DataTransformationActivity move to login screen bcoz isAgreementSigned is false ");
                        }
                    } else {
                        AppUtility.logDebug(true,this, "DataTransformationActivity Main Activity move to Main screen");

                        AppUtility.navigateToLogin(this, "DataTransformationActivity move to login screen bcoz profileInfo is empty ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

private void moveToMainScreen(Context launchingActivity) {
        try {
        // A true result from gettourshown leads to Dashboard, false to GuideTour.
        boolean showRegistration = ((ApplicationClass) getApplication()).gettourshown();

        // launchingActivity must be an Activity for the finish cast; otherwise the
        // ClassCastException is caught and printed after the new screen has already been started.
        launchingActivity.startActivity(showRegistration ? new Intent(launchingActivity, Dashboard.class) : new Intent(launchingActivity, GuideTour.class));
        ((Activity) launchingActivity).finish();
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

}
