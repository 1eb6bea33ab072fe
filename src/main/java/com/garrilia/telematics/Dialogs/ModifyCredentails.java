/*
 * Runs as a dialog where the user enters an identifier, which is posted as "email" to the
 * modify-credentials endpoint. On success the activity returns RESULT_OK with userId, id, message
 * and securitycode extras and finishes. These are the same extra names that
 * Forgotpassowrd2Activity reads. On failure the server message is shown inside the dialog. Closing
 * the dialog by any route also finishes the activity.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.httphandler.HttpDefaults;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import app.api.ServiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCredentails extends Activity implements View.OnClickListener {
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    Dialog modifyCredentailsdialog;
    Button btnModifyCredentailsConfirm;
    EditText etDLIdAndUsername;
    /**
     * The entered value is kept in a field because onPostExecute needs it later for HttpDefaults
     * and the result intent.
     */
    String dLIdAndUsername;
    TextView tvRegisteredEmail, tvDLIdAndUsername;
    ImageView ivProblemInLoginDialogClose;

    /**
     * The connection is checked before the loading dialog appears, and the async task dismisses
     * that dialog when it ends.
     */
    private void ModifyCredentailsTelemetics(JSONObject jsonObject) {
        if (AppUtility.isInternetAvailable(ModifyCredentails.this)) {
            AppUtility.showDataLoadingDialog(ModifyCredentails.this, true);
            AppUtility.split("ModifyCredentails", "ModifyCredentails View");
            new AsyncTaskModifyCredentails(ModifyCredentails.this, jsonObject).execute();
        } else {
            AppUtility.dismissProgressDialog();
            AppUtility.showToast(this, getString(R.string.general_internet_not_available_text));
        }

    }

    private void init() {
        etDLIdAndUsername = (EditText) modifyCredentailsdialog.findViewById(R.id.etDLIdAndUsername);
        ivProblemInLoginDialogClose = (ImageView) modifyCredentailsdialog.findViewById(R.id.ivProblemInLoginDialogClose);
        tvRegisteredEmail = (TextView) modifyCredentailsdialog.findViewById(R.id.tvRegisteredEmail);
        tvDLIdAndUsername = (TextView) modifyCredentailsdialog.findViewById(R.id.tvDLIdAndUsername);
        btnModifyCredentailsConfirm = (Button) modifyCredentailsdialog.findViewById(R.id.btnModifyCredentailsConfirm);
        // The hint is the label followed by the star marker in red, built with an HTML font tag.
        etDLIdAndUsername.setHint(Html.fromHtml(getString(R.string.modify_credentails_dlid_or_eid_label) + "<font color=#FF0000>" + getString(R.string.star_msg) + "</font>"));
    }

    private void setOnClickListeners() {
        ivProblemInLoginDialogClose.setOnClickListener(this);
        btnModifyCredentailsConfirm.setOnClickListener(this);
        // Every dismissal finishes the activity, including the close button and the success path.
        modifyCredentailsdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();

            }
        });
    }

    private void updateUserView(String message) {
        tvDLIdAndUsername.setVisibility(View.GONE);
        tvRegisteredEmail.setVisibility(View.VISIBLE);
        tvRegisteredEmail.setText(message);
    }

    void hideKeyboard() {
        try {
            // Any failure while hiding the keyboard is only logged, so submission goes on.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etDLIdAndUsername.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initModifyCredentailsDailog() {
        modifyCredentailsdialog = new Dialog(ModifyCredentails.this);
        modifyCredentailsdialog.setContentView(R.layout.activity_modify_credentails);
        int dividerId = modifyCredentailsdialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = modifyCredentailsdialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        Window window = modifyCredentailsdialog.getWindow();
        modifyCredentailsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnModifyCredentailsConfirm:
                dLIdAndUsername = etDLIdAndUsername.getText().toString().trim();
                boolean cancel = false;
                // Only empty input is rejected here. No format check is applied before the
                // request.
                if (dLIdAndUsername != null && dLIdAndUsername.equals("")) {
                    cancel = true;
                    AppUtility.showToast(ModifyCredentails.this, getString(R.string.validation_emaiidandlicense));
                }

                if (!cancel) {
                    hideKeyboard();
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.accumulate("email", dLIdAndUsername);
                        ModifyCredentailsTelemetics(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;

            case R.id.ivProblemInLoginDialogClose:
                modifyCredentailsdialog.dismiss();
                finish();
                break;
        }


    }

    /**
     * The title feature and window background are set before super.onCreate and before any content
     * exists. The dialog is shown before init() looks up its views, which works because
     * setContentView has already inflated them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        AppUtility.setUrls(this);
        initModifyCredentailsDailog();
        modifyCredentailsdialog.show();
        init();
        setOnClickListeners();
    }


    public class AsyncTaskModifyCredentails extends AsyncTask<Void, Void, ResponseInfo> {

        Context context;
        JSONObject userInfo;

        @SuppressWarnings("unchecked")
        public AsyncTaskModifyCredentails(Context context, JSONObject userInfo) {
            this.context = context;
            this.userInfo = userInfo;
            AppUtility.split("AsyncTaskModifyCredentails", "AsyncTaskModifyCredentails Constructor");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseInfo doInBackground(Void... params) {

            ResponseInfo responseInfo = null;
            // This runs on the AsyncTask worker thread, posting the JSON built in onClick.
            responseInfo = ApiClient.postRequestWithVehicleId(context, ServiceUrls.modifyCredentialsUrl, userInfo.toString(), null, false);
            AppUtility.split("Modify credentails response", "response : " + responseInfo.getResponse());

            return responseInfo;
        }


        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            super.onPostExecute(responseInfo);
            AppUtility.dismissProgressDialog();
            if (responseInfo != null) {
                try {
                    String resultInfo = responseInfo.getResponse();
                    if (resultInfo != null && (resultInfo.length() > 0)) {
                        JSONObject jsonObjectResult = new JSONObject(resultInfo);
                        if (jsonObjectResult.length() > 0) {
                            // success is parsed from a string defaulting to "0", so a missing
                            // field counts as failure and a non-numeric one goes to the catch.
                            int successFlag = Integer.parseInt(jsonObjectResult.optString("success", "0"));
                            String message = jsonObjectResult.optString("message", "no message");
                            if (successFlag == 1) {
                                // This static default is set to the entered identifier before the
                                // result is returned.
                                HttpDefaults.defaultValue = dLIdAndUsername;
                                String email = jsonObjectResult.optString("email");
                                Intent intent = new Intent();
                                intent.putExtra("userId", dLIdAndUsername);
                                // If the response has no id or security_code, the extras fall back
                                // to 0 and an empty string.
                                intent.putExtra("id", jsonObjectResult.optInt("id", 0));
                                intent.putExtra("message", message);
                                intent.putExtra("securitycode", jsonObjectResult.optString("security_code", ""));
                                ModifyCredentails.this.setResult(Activity.RESULT_OK, intent);
                                modifyCredentailsdialog.dismiss();
                                finish();
                            } else {
                                AppUtility.showToast(ModifyCredentails.this, message);
                                // updateUserView then replaces this text with the message, hides
                                // tvDLIdAndUsername and shows tvRegisteredEmail.
                                tvRegisteredEmail.setText(String.valueOf(successFlag));
                                updateUserView(message);
                            }
                        }

                    }
                } catch (Exception e) {
                    // This catches JSON parse errors and a non-numeric success value, and reports
                    // them as a backend failure.
                    AppUtility.dismissProgressDialog();
                    e.printStackTrace();
                    AppUtility.showToast(ModifyCredentails.this, getString(R.string.backend_api_failure_msg));
                }
            }
        }
    }

}
