/*
 * Consent screen that shows device details (maker, model, Android version, app version with base
 * URL, power-save state) and two checkboxes that must both be ticked before tvAgree can be used.
 * Tapping Agree, or Continue in the warning shown after Disagree, runs the Agree AsyncTask. That
 * task PUTs agreementAcceptStatus to the license agreement path. buttonStatus, set by the path the
 * user took, decides whether the task sends "1" (accept) or "0" (decline). A decline clears login
 * data and returns to login. A valid accept opens GuideTour and stores the agreement flag. Back
 * presses are swallowed, so the user can only leave through these buttons.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import app.api.AppConstants;
import app.api.AppState;
import app.api.PrefKeys;
import app.api.ServiceUrls;
import prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclosureActivity extends AppCompatActivity {

    private TextView make, model, osversion, appversion, checkboxText;
    TextView tvDisagree, tvAgree;
    private PreferenceStore sharedPrefUtility;
    private CheckBox checkBox, checkBox2;
    TextView tvUrlMsg;
    Context context;
    /**
     * privacy_policy mirrors checkBox and host_url mirrors checkBox2. Each listener enables
     * tvAgree only when its own box becomes checked and the other flag is already true. Unchecking
     * either box disables it again.
     */
    boolean privacy_policy = false;
    boolean host_url = false;

    /**
     * Empty strings are written under both cache keys; the keys are not removed.
     */
    void clearCache(){
        PreferenceStore preferenceStore = new PreferenceStore(this);
        preferenceStore.putString(PrefKeys.cacheKey, "");
        preferenceStore.putString(PrefKeys.secondaryCacheKey, "");
    }

    /**
     * The cache is cleared first because killProcess on the app's own pid ends the process, and no
     * code after it runs.
     */
    public void close(){
        clearCache();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void init() {
        tvDisagree = findViewById(R.id.tvDisagree);
        tvAgree = findViewById(R.id.tvAgree);
        checkboxText = findViewById(R.id.checkboxtext);
        make = findViewById(R.id.make);
        model = findViewById(R.id.model);
        osversion = findViewById(R.id.osversion);
        appversion = findViewById(R.id.appversion);
        checkBox = findViewById(R.id.checkBox);
        checkBox2 = findViewById(R.id.checkBox2);
        String manufacturer  = Build.MANUFACTURER;
        // The first letter is upper-cased and the rest lower-cased: "SAMSUNG" becomes "Samsung"
        // and "google" becomes "Google". This needs a manufacturer of at least one character, or
        // substring throws.
        String capitalisedMake = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1).toLowerCase();
        make.setText(capitalisedMake);
        model.setText(Build.MODEL);
        tvUrlMsg = findViewById(R.id.tv_server_url);
        osversion.setText("Android "
                + AppUtility.getAndroidVersion());
        appversion.setText(AppUtility.getAppVersion() + "(" + AppUtility.getBaseUrl() + ")");

        TextView tvbatterystatus = findViewById(R.id.tvbatterystatus);
        // This relies on onCreate assigning context before it calls init.
        if (AppUtility.isPowerSaveModeOn(context)) {
            tvbatterystatus.setText("Enabled");
        } else {
            tvbatterystatus.setText("Disabled");
        }

        String strUrlMsg = getString(R.string.disclosure_consent_url) + " "
                + "\"" + ServiceUrls.baseUrl + "\" ";
        SpannableString spanString = new SpannableString(strUrlMsg);
        // The bold, black span starts right after the consent prefix. If the prefix has 30
        // characters, the span runs from index 30 to the end and covers the space, the quoted base
        // URL and the trailing space.
        int boldStart = getString(R.string.disclosure_consent_url).length();
        int boldEnd = strUrlMsg.length();
        spanString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, 0);
        spanString.setSpan(new ForegroundColorSpan(getColor(R.color.black)), boldStart, boldEnd, 0);
        tvUrlMsg.setText(spanString);
        tvUrlMsg.append(getString(R.string.men_below));
        // LinkMovementMethod lets clickable spans inside the TextView receive taps.
        tvUrlMsg.setMovementMethod(LinkMovementMethod.getInstance());

        String part1 = getString(R.string.i_have_read_the);
        String part2 = getString(R.string.drive_privacy_policy);
        String part3 = getString(R.string.and_agree_to_info);

        SpannableString part1SpannableString = new SpannableString(part1);


        SpannableString part2SpannableString = new SpannableString(part2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // The policy URL is parsed into an Intent. The BROWSABLE category is added and
                    // the component and selector are cleared, so only activities that accept
                    // browsable links can handle it, and any component named inside the URI is
                    // ignored.
                    Intent intent = Intent.parseUri(ServiceUrls.privacyPolicyUrl, 0);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception exception) {
                    // A parse failure, or no activity available to open the link, is printed and
                    // the tap has no effect.
                    exception.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // A fixed underline and link colour replace the default link style for this span.
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#0090FF"));
            }
        };
        // Both spans cover the whole privacy-policy phrase, so all of it is underlined and
        // tappable, while parts 1 and 3 stay plain.
        part2SpannableString.setSpan(new UnderlineSpan(), 0, getString(R.string.drive_privacy_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        part2SpannableString.setSpan(clickableSpan, 0, getString(R.string.drive_privacy_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString part3SpannableString = new SpannableString(part3);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(part1SpannableString);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(part2SpannableString);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(part3SpannableString);
        checkboxText.setText(spannableStringBuilder);
        checkboxText.setMovementMethod(LinkMovementMethod.getInstance());
        // The transparent highlight stops the text from flashing a background colour when the link
        // is tapped.
        checkboxText.setHighlightColor(Color.TRANSPARENT);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                privacy_policy = true;
                if (host_url) {
                    tvAgree.setAlpha(1f);
                    tvAgree.setEnabled(true);
                }
            } else {
                privacy_policy = false;
                tvAgree.setAlpha(0.3f);
                tvAgree.setEnabled(false);
            }
        });
        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                host_url = true;
                if (privacy_policy) {
                    tvAgree.setAlpha(1f);
                    tvAgree.setEnabled(true);
                }
            } else {
                host_url = false;
                tvAgree.setAlpha(0.3f);
                tvAgree.setEnabled(false);
            }
        });
    }

    /**
     * True means the next Agree task records a decline and false means an accept. Agree and the
     * warning's buttons set it before any request. The retry dialog reuses whatever value it
     * holds.
     */
    public boolean buttonStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure);
        context = this;
        sharedPrefUtility = new PreferenceStore(this);
        // The disclosure-shown flag is stored as soon as the screen is created, before the user
        // answers.
        sharedPrefUtility.putBoolean(AppConstants.disclosureShownKey, true);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Disclosure", "on Agreement screen");
        init();
        // The shared dialog reference in AppUtility is dropped here, but the dialog is not
        // dismissed.
        if (AppUtility.alertDialog != null) {
            AppUtility.alertDialog = null;

        }
        setClickListener();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    public void setAgreement() {

        // Each call builds a new task, because an AsyncTask instance can execute only once.
        new Agree().execute();

    }

    public void setClickListener() {

        tvAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset to false so that Agree sends an accept, even if a warning's Continue set
                // it to true earlier.
                buttonStatus = false;
                // When offline, only a toast is shown and no request is sent.
                if (AppUtility.isInternetAvailable(DisclosureActivity.this)) {
                    setAgreement();
                } else {
                    AppUtility.showToast(DisclosureActivity.this, getResources().getString(R.string.connect_to_internet_msg));
                }

            }
        });


        tvDisagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disagree only opens the warning; nothing is sent unless the user then picks
                // Continue.
                AppUtility.logChunked("session on agreement", "" + AppState.sessionId);
                String noAcceptText = getResources().getString(R.string.disclosure_validation_msg);
                showWarningAlert(noAcceptText, DisclosureActivity.this);
            }
        });
    }

    public void showRetryDialog() {

        new AlertDialog.Builder(DisclosureActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Roadway App")
                .setMessage(R.string.please_try)

                .setPositiveButton(getString(R.string.fileclaim_form_submit_retry_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry runs the request again with buttonStatus unchanged. Cancel
                        // finishes the screen without storing the agreement flag.
                        setAgreement();
                    }
                })
                .setNegativeButton(getString(R.string.general_cancel_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setCancelable(false)
                .show();
    }

    public void showWarningAlert(String msg, Context con) {

        AlertDialog dialog = new AlertDialog.Builder(con)
                .setMessage(msg)
                .setPositiveButton(R.string.general_continue_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        buttonStatus = true;
                        AppUtility.logChunked("session on agreement", "" + AppState.sessionId);
                        setAgreement();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        buttonStatus = false;
                    }
                })
                .setCancelable(false)
                .show();
        // The message view is looked up after show(), because the dialog's views exist only once
        // it is shown. The font is loaded from app assets.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setTypeface(Typeface.createFromAsset(con.getAssets(), "fonts/Ubuntu-M.ttf"));

    }

    public class Agree extends AsyncTask<String, String, ResponseInfo> {
        /**
         * Built on the main thread in onPreExecute and read later by doInBackground on the worker
         * thread.
         */
        String json;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            AppUtility.showDataLoadingDialog(DisclosureActivity.this, false);

            JSONObject obj = new JSONObject();

            try {

                // The local user info is updated before the request, so it reflects the choice
                // even if the request fails.
                if (buttonStatus) {
                    AppState.userInfo.setIs_licence_accepted(0);
                    obj.put("agreementAcceptStatus", "0");
                } else {
                    AppState.userInfo.setIs_licence_accepted(1);
                    obj.put("agreementAcceptStatus", "1");
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            json = obj.toString();
        }

        @Override
        protected ResponseInfo doInBackground(String... arg0) {

            // Sends a PUT to baseUrl plus licenseAgreementPath with the JSON body, running off the
            // main thread.
            return ApiClient.putRequest(DisclosureActivity.this, ServiceUrls.baseUrl + ServiceUrls.licenseAgreementPath, json, null, false);
        }

        @Override
        protected void onPostExecute(ResponseInfo result) {

            super.onPostExecute(result);
            AppUtility.dismissProgressDialog();
            // A decline ignores the response completely and clears login data whatever the server
            // replied.
            if (buttonStatus) {
                AppUtility.clearLoginDataAndMoveToLoginScreen(DisclosureActivity.this, true);
                return;
            }
            // On a valid accept, GuideTour is started and this screen finished, then agreementKey
            // is stored. The flag is written only on this path.
            if (AppUtility.isResponseValid(DisclosureActivity.this, result)) {
                Intent intent = new Intent(DisclosureActivity.this, GuideTour.class);
                startActivity(intent);
                DisclosureActivity.this.finish();
                PreferenceStore prefs = new PreferenceStore(DisclosureActivity.this);
                prefs.putBoolean(PackageConfig.agreementKey, true);
            } else {
                // A 401 goes to the session-expired handler; any other invalid response opens the
                // retry dialog.
                if (result.getStatusCode() == 401) {
                    AppUtility.handleSessionExpired(context, "DisclosureActivity AGREEMENT_AGREE");
                } else {
                    showRetryDialog();
                }
            }
        }
    }

}
