/*
 * Runs a password reset inside a non-cancelable dialog that the activity hosts as its whole UI.
 * The intent extras give the expected security code and user id. The verify button checks the form
 * in a fixed order and then posts the id and new password through AsyncTaskResetPassword. On
 * success PasswordChangedActivity opens and this activity finishes. The eye icons switch each
 * password field between masked and plain text.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.HashMap;

import app.api.AppConstants;
import app.api.ServiceUrls;

import org.json.JSONObject;

public class Forgotpassowrd2Activity extends Activity implements View.OnClickListener {

    EditText et_Securitycode, et_confirmpswrd, et_newpassword;
    ImageView iv_Close_forgtpswrd, iv_confirmpswrd, iv_newpswrd;
    RelativeLayout rl_verifycode;
    TextView tv_verifycode;
    Dialog resetpassworddialog;
    String userID;
    /**
     * This is the code the user must type. It is filled from the intent only when the securitycode
     * extra is present.
     */
    String actual_securitycode = "";
    int id = 0;
    /**
     * These flags are crossed over: hidenewpswrd drives the confirm field, and hideconfirmpswrd
     * drives the new-password field.
     */
    boolean hidenewpswrd = false;
    boolean hideconfirmpswrd = false;

    /**
     * The views live in the dialog's layout, so this must run after the dialog's setContentView.
     * Every listener here is the activity's onClick.
     */
    private void findViewIds() {
        et_Securitycode = (EditText) resetpassworddialog.findViewById(R.id.et_Securitycode);
        et_confirmpswrd = (EditText) resetpassworddialog.findViewById(R.id.et_confirmpswrd);
        et_newpassword = (EditText) resetpassworddialog.findViewById(R.id.et_newpassword);
        iv_newpswrd = (ImageView) resetpassworddialog.findViewById(R.id.iv_newpswrd);
        iv_confirmpswrd = (ImageView) resetpassworddialog.findViewById(R.id.iv_confirmpswrd);
        rl_verifycode = (RelativeLayout) resetpassworddialog.findViewById(R.id.rl_verifycode);
        tv_verifycode = (TextView) resetpassworddialog.findViewById(R.id.tv_verifycode);
        iv_Close_forgtpswrd = (ImageView) resetpassworddialog.findViewById(R.id.iv_Close_forgtpswrd);

        iv_confirmpswrd.setOnClickListener(Forgotpassowrd2Activity.this);
        iv_newpswrd.setOnClickListener(Forgotpassowrd2Activity.this);
        rl_verifycode.setOnClickListener(Forgotpassowrd2Activity.this);
        iv_Close_forgtpswrd.setOnClickListener(Forgotpassowrd2Activity.this);
        et_confirmpswrd.setTransformationMethod(new PasswordTransformationMethod());
        et_newpassword.setTransformationMethod(new PasswordTransformationMethod());
        et_Securitycode.setHint(Html.fromHtml(getResources().getString(R.string.enter_security)));
        et_newpassword.setHint(Html.fromHtml(getResources().getString(R.string.enternewpassword)));
        et_confirmpswrd.setHint(Html.fromHtml(getResources().getString(R.string.confirmpwd)));
    }


    public void initModifyCredentailsDailog() {
        resetpassworddialog = new Dialog(Forgotpassowrd2Activity.this);
        resetpassworddialog.setContentView(R.layout.activity_forgotpassowrd2);
        resetpassworddialog.setCancelable(false);
        // getIdentifier returns 0 when no titleDivider resource exists, and findViewById then
        // gives null, so the null check is needed before styling.
        int dividerId = resetpassworddialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = resetpassworddialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        Window window = resetpassworddialog.getWindow();
        resetpassworddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is as wide as the screen, as tall as its content, and centred.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // userID and id are read only when securitycode is present. Otherwise userID stays null
        // and id stays 0.
        if (getIntent() != null && getIntent().hasExtra("securitycode")) {
            actual_securitycode = getIntent().getStringExtra("securitycode");
            userID = getIntent().getStringExtra("userId");
            id = getIntent().getIntExtra("id", 0);
        }
        findViewIds();

    }

    @Override
    public void onClick(View view) {
        // The checks run in order: empty code, empty new password, weak new password, empty
        // confirmation, mismatch, wrong code. The first failure sets cancel and shows its toast,
        // and later checks are skipped.
        boolean cancel = false;
        switch (view.getId()) {
            case R.id.iv_Close_forgtpswrd:
                resetpassworddialog.dismiss();
                finish();
                break;
            case R.id.rl_verifycode:
                String Securitycode = et_Securitycode.getText().toString().trim();
                String newPassword = et_newpassword.getText().toString().trim();
                String confirmNewPassword = et_confirmpswrd.getText().toString().trim();
                // The trimmed strings cannot be null, so in effect only the emptiness tests decide
                // these branches.
                if (Securitycode != null && Securitycode.equals("")) {
                    cancel = true;
                    AppUtility.showToast(this, AppConstants.emptySecurityCodeMessage);
                } else if (newPassword == null || newPassword.equals("")) {
                    cancel = true;
                    AppUtility.showToast(this, "" + getResources().getString(R.string.TOAST_EMPTY_NEW_PASSWORD));
                } else if (validnewpswrd(newPassword) == false) {
                    cancel = true;
                    AppUtility.showToast(this, "" + getResources().getString(R.string.TOAST_VALID_PASSWORD));
                } else if (confirmNewPassword == null || confirmNewPassword.equals("")) {
                    cancel = true;
                    AppUtility.showToast(this, "" + getResources().getString(R.string.TOAST_EMPTY_CON_PASSWORD));

                } else if (!newPassword.equals(confirmNewPassword)) {
                    cancel = true;
                    AppUtility.showToast(this, "" + getResources().getString(R.string.TOAST_PASSWORD_NOT_MATCHED));
                } else if (!Securitycode.equals(actual_securitycode)) {
                    cancel = true;
                    AppUtility.showToast(this, "Your Security Code has not matched.");
                }
                if (!cancel) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.accumulate("id", userID);
                        // At this point confirmNewPassword equals newPassword, so either one could
                        // be sent.
                        jsonObject.accumulate("password", confirmNewPassword);
                        if (AppUtility.isInternetAvailable(Forgotpassowrd2Activity.this)) {
                            // The loading dialog opens before the task starts, and onPostExecute
                            // dismisses it.
                            AppUtility.showDataLoadingDialog(Forgotpassowrd2Activity.this, true);
                            new AsyncTaskResetPassword(Forgotpassowrd2Activity.this, jsonObject).execute();
                        } else {
                            AppUtility.dismissProgressDialog();
                            AppUtility.showToast(Forgotpassowrd2Activity.this, AppConstants.noInternetMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_newpswrd:
                // The flag starts false, so the first tap shows plain text with the closed-eye
                // icon, and the second tap masks the text again.
                if (hideconfirmpswrd) {
                    et_newpassword.setTransformationMethod(new PasswordTransformationMethod());
                    iv_newpswrd.setImageResource(R.drawable.eye_ic);
                } else {
                    et_newpassword.setTransformationMethod(null);
                    iv_newpswrd.setImageResource(R.drawable.eye_close_ic);

                }
                // Changing the transformation method resets the cursor, so the cursor is moved
                // back to the end of the text.
                et_newpassword.setSelection(et_newpassword.getText().length());
                hideconfirmpswrd = !hideconfirmpswrd;
                break;
            case R.id.iv_confirmpswrd:
                if (hidenewpswrd) {
                    et_confirmpswrd.setTransformationMethod(new PasswordTransformationMethod());
                    iv_confirmpswrd.setImageResource(R.drawable.eye_ic);
                } else {
                    et_confirmpswrd.setTransformationMethod(null);
                    iv_confirmpswrd.setImageResource(R.drawable.eye_close_ic);

                }
                et_confirmpswrd.setSelection(et_confirmpswrd.getText().length());
                hidenewpswrd = !hidenewpswrd;
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is the only UI; the activity never sets its own content view. The dialog must
        // be built before it is shown.
        initModifyCredentailsDailog();
        resetpassworddialog.show();
    }

    /**
     * At least 8 characters with a digit, an uppercase letter, a lowercase letter
     * and one of _.()$&@
     */
    boolean validnewpswrd(String newPassword) {
        boolean flag = false;
        // matches() needs the whole string to match, hence the .* on each side. Worked example:
        // "Abcdef1@" has 8 characters, a digit, an uppercase letter, a lowercase letter and @, so
        // it is true. "abcdef1@" has no uppercase letter, so it is false.
        if (newPassword.length() >= 8 && newPassword.matches("(.*[0-9].*)") && newPassword.matches("(.*[A-Z].*)") && newPassword.matches("(.*[a-z].*)") && newPassword.matches("^(?=.*[_.()$&@]).*$")) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * This is a non-static inner class, so onPostExecute can reach the dialog, startActivity and
     * finish of the enclosing activity.
     */
    public class AsyncTaskResetPassword extends AsyncTask<Void, Void, ResponseInfo> {

        Context context;
        JSONObject jsonObject;

        public AsyncTaskResetPassword(Context context, JSONObject jsonObject) {
            this.context = context;
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseInfo doInBackground(Void... params) {
            ResponseInfo responseInfo = null;

            HashMap<String, String> blockData = new HashMap<String, String>();
            // This runs on the AsyncTask worker thread and passes an empty map as blockData.
            responseInfo = ApiClient.postRequestWithTls(context, ServiceUrls.forgotPasswordUrl, jsonObject.toString(), null, blockData, false);
            AppUtility.split("Reset password response", "response : " + responseInfo.getResponse());

            return responseInfo;
        }

        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            super.onPostExecute(responseInfo);
            AppUtility.dismissProgressDialog();
            if (responseInfo != null) {
                try {
                    String resultInfo = responseInfo.getResponse();
                    // An empty body or an empty JSON object shows nothing, so the dialog stays
                    // open for another try.
                    if (resultInfo != null && (resultInfo.length() > 0)) {
                        JSONObject jsonObjectResult = new JSONObject(resultInfo);
                        if (jsonObjectResult.length() > 0) {
                            // success is read as a string with "0" as the default, so both 1 and
                            // "1" parse to 1. A non-numeric value throws NumberFormatException,
                            // which the catch turns into the backend failure toast.
                            int successFlag = Integer.parseInt(jsonObjectResult.optString("success", "0"));
                            String message = jsonObjectResult.optString("message", "No message");

                            if (successFlag == 1) {
                                Intent intent = new Intent(Forgotpassowrd2Activity.this, PasswordChangedActivity.class);
                                startActivity(intent);
                                // The dialog is dismissed before finish() so it is not left
                                // attached to a finishing activity.
                                resetpassworddialog.dismiss();
                                finish();

                            } else {
                                // The toast shows the server's message, or "No message" when the
                                // field is absent.
                                AppUtility.showToast(Forgotpassowrd2Activity.this, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtility.dismissProgressDialog();
                    e.printStackTrace();
                    AppUtility.showToast(Forgotpassowrd2Activity.this, getString(R.string.backend_api_failure_msg));
                }
            }
        }
    }

}
