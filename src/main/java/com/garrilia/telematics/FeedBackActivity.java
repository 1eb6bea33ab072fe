/*
 * Collects a feedback report (email, policy or user name, subject, description, optional image)
 * and posts it to the server. onCreate points the staging path at a "Feedback" folder in the app
 * cache, binds the views, resets the form and creates that folder. A picked image is copied off
 * the main thread into the folder as feedback.png. On submit, after validation and a connectivity
 * check, a file in the folder is uploaded first through AsyncTaskMedia, whose success stores the
 * returned link in imageLink and calls sendFeedback; with an empty folder the JSON post goes
 * straight out. A successful post sets leaveThisScreen, clears the form and shows a dialog that
 * finishes the activity.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;
import app.api.SpeedThresholds;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import callbacks.ResponseCallback;

import prefs.PreferenceStore;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed on view id, handles every view
 * registered in setClickListeners.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etFeedbackSubject, etReporterEmail, etFeedbackDescription, etReporterPolicyNumber;
    ImageView ivResetFeedback, ivUserBackOnFeedback;
    LinearLayout llNoImageAttached,llAttachmentAvailable;
    RelativeLayout rlDeleteAttachment;
    /**
     * Staging directory for the attachment, set in onCreate to the cache directory plus
     * "/Feedback". Each copy writes the same file name into it, so a new pick replaces the
     * previous one, and submit treats any entry found here as a pending upload.
     */
    private String FILE_DIRECTRY_PATH = "";
    RelativeLayout rlFeedbackDescription;
    /**
     * Used twice: as a substring test on the picked URI, and as the content type passed to the
     * multipart upload.
     */
    private final String CONTENT_TYPE_IMAGE = "image";
    private Context context;
    /**
     * Set on submit to the staged file's path and kept afterwards so the retry dialog can upload
     * the same file again.
     */
    private String data_file_path;
    /**
     * Stays empty until an upload succeeds and the server's image link is stored here. It is sent
     * as "imageLink" in the feedback JSON and cleared by both reset methods.
     */
    String imageLink="";
    TextView tvReportedDateTime;
    TextView tvAttachmentName,subjectlabel;
    TextView rlSubmit;
    TextView tvFeedbackEmailIdLabel,tvDescriptionLabel;
    /**
     * Set true once the feedback post succeeds. onResume then finishes the activity, so coming
     * back to this screen after a successful submit closes it.
     */
    boolean leaveThisScreen = false;
    /**
     * True while AsyncTaskMedia's loading dialog is up. The failure branches act only while it is
     * true and clear it, so each upload shows at most one failure toast.
     */
    private boolean isDialogOn = false;
    private String failMessage;
    Button btn_call_reportissue,btn_email_reportissue;
    /**
     * showCustomDialog shows the settings dialog only while this is false. The dialog's confirm
     * button sets it back to false.
     */
    private boolean dialoguedisplayed = false;
    /**
     * Read from the "after_login" intent extra (0 when the extra is absent) and sent as
     * "feedbacksubmit_afterlogin".
     */
    int afterLogin=0;

    /**
     * True only when the permission check returns PERMISSION_GRANTED.
     */
    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs setContentView to have run first. setClickListeners and resetFeedbackForm dereference
     * these fields, so this call must come before both.
     */
    private void findViewIds() {
        ivResetFeedback = findViewById(R.id.ivResetFeedback);
        btn_call_reportissue=findViewById(R.id.btn_call_reportissue);
        btn_email_reportissue=findViewById(R.id.btn_email_reportissue);

        tvReportedDateTime = findViewById(R.id.tvReportedDateTime);
        tvFeedbackEmailIdLabel = findViewById(R.id.tvFeedbackEmailIdLabel);
        subjectlabel = findViewById(R.id.subjectlabel);
        etReporterEmail = findViewById(R.id.etReporterEmail);
        etReporterPolicyNumber = findViewById(R.id.etReporterPolicyNumber);
        etFeedbackSubject = findViewById(R.id.etFeedbackSubject);
        tvDescriptionLabel = findViewById(R.id.tvDescriptionLabel);
        etFeedbackDescription = findViewById(R.id.etFeedbackDescription);
        ivUserBackOnFeedback = findViewById(R.id.ivUserBackOnFeedback);
        rlFeedbackDescription = findViewById(R.id.rlFeedbackDescription);
        llNoImageAttached = findViewById(R.id.llNoImageAttached);
        tvAttachmentName  = findViewById(R.id.tvAttachmentName);
        rlDeleteAttachment  = findViewById(R.id.rlDeleteAttachment);
        llAttachmentAvailable  = findViewById(R.id.llAttachmentAvailable);
        rlSubmit = findViewById(R.id.rlSubmit);
    }
    /**
     * Deletes the staging directory itself, not just its contents. createFileDirectory must
     * therefore run again before the next copy, which the attach click does.
     */
    private void resetAttachment(){
        imageLink = "";
        llNoImageAttached.setVisibility(View.VISIBLE);
        llAttachmentAvailable.setVisibility(View.GONE);
        DeleteRecursive(new File(FILE_DIRECTRY_PATH));
    }
    private void resetFeedbackForm() {
        // Two formatters share the pattern. df uses the device locale for the on-screen text,
        // while cf fixes Locale.US for the value kept in the view's tag. That tag is what
        // sendFeedbackToServer sends as dateTime, so the submitted timestamp doesn't vary with the
        // device language.
        DateFormat df = new SimpleDateFormat(AppConstants.DATE_TIME_FORMAT);
        DateFormat cf = new SimpleDateFormat(AppConstants.DATE_TIME_FORMAT,Locale.US);

        df.setTimeZone(TimeZone.getDefault());
        cf.setTimeZone(TimeZone.getDefault());

        // A single Date feeds both formatters, so the displayed and the submitted time always
        // describe the same instant.
        Date now = new Date(System.currentTimeMillis());

        String date = df.format(now);
        String currentTime = cf.format(now);
        tvReportedDateTime.setText(date);
        tvReportedDateTime.setTag(currentTime);

        etReporterEmail.setText("");

        etReporterPolicyNumber.setText("");
        etFeedbackSubject.setText("");
        etFeedbackDescription.setText("");

        imageLink = "";
        // A non-empty stored userid counts as signed in. In that case the email and the
        // upper-cased user name are filled in and locked. An empty name leaves the policy field
        // holding a single space and editable. Without loaded user info both stay editable.
        if(!new PreferenceStore(this).getString("userid","").isEmpty()){
            new PreferenceStore(this);
            // With no user info the email falls back to "", so the field stays cleared rather than
            // being filled.
            String email = AppState.userInfo != null ? AppState.userInfo.getEmail() : "";
            if (!email.isEmpty())
                etReporterEmail.setText(email);
            if (AppState.userInfo != null) {
                String usernamePolicy = AppState.userInfo.getName().toUpperCase();
                if (!usernamePolicy.isEmpty()) {
                    etReporterPolicyNumber.setText(usernamePolicy);
                    etReporterPolicyNumber.setEnabled(false);
                }else {
                    etReporterPolicyNumber.setText(" ");
                    etReporterPolicyNumber.setEnabled(true);
                }
            } else {
                etReporterPolicyNumber.setText("");
                etReporterPolicyNumber.setEnabled(true);
            }

            etReporterEmail.setEnabled(AppState.userInfo == null);
        } else {
            etReporterEmail.setEnabled(true);
            etReporterPolicyNumber.setEnabled(true);
        }
        // Runs before the label updates and also deletes the staging directory. onCreate calls
        // createFileDirectory after this reset to recreate it.
        resetAttachment();
        updateEmailIdLabelStar();
        updateDescriptionLabelStar();
    }
    /**
     * Every click target routes to this activity's onClick. Each watcher rebuilds its label from
     * resources on every text change and ignores the typed content, so a label looks the same
     * whatever is entered.
     */
    private void setClickListeners() {
        btn_call_reportissue.setOnClickListener(this);
        btn_email_reportissue.setOnClickListener(this);

        ivUserBackOnFeedback.setOnClickListener(this);
        ivResetFeedback.setOnClickListener(this);

        rlFeedbackDescription.setOnClickListener(this);
        llNoImageAttached.setOnClickListener(this);
        rlDeleteAttachment.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);

        etReporterEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateEmailIdLabelStar();

            }

            public void afterTextChanged(Editable s) {

            }
        });

        etFeedbackSubject.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubjectLabelStar();

            }

            public void afterTextChanged(Editable s) {

            }
        });

        etFeedbackDescription.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDescriptionLabelStar();

            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds an alert from the custom layout that can't be dismissed by touching outside. Its OK
     * button dismisses it and, when killActivity is true, also finishes the activity. Any
     * exception while building it is printed instead of crashing the screen.
     */
    private void showAlertDialogapi(String message,boolean killActivity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            View dialogLayout = getLayoutInflater().inflate(R.layout.custom,
                    null);
            carbon.widget.RelativeLayout rlok = dialogLayout.findViewById(R.id.rlok);
            TextView tvCustomAlertMessage = dialogLayout.findViewById(R.id.tvCustomAlertMessage);
            TextView tvCustomAlertHeader = dialogLayout.findViewById(R.id.tvCustomAlertHeader);
            tvCustomAlertHeader.setText(getString(R.string.app_name));
            tvCustomAlertMessage.setText(message);
            builder.setView(dialogLayout);

            AlertDialog dialog = builder.create();

            dialog.setCanceledOnTouchOutside(false);

            rlok.setOnClickListener(view -> {
                dialog.dismiss();
                if (killActivity)
                    finish();
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the settings dialog only while dialoguedisplayed is false.
     */
    private void showCustomDialog(String message){
        if(dialoguedisplayed==false) {
            showSettingDialog(FeedBackActivity.this, message );
        }
    }
    /**
     * The close icon and the OK text both just dismiss the dialog. It is also cancelable, so back
     * dismisses it too and the form keeps its contents.
     */
    private void showErrorDialog(Context ctx, String message) {
        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        ImageView setting_image= dialog.findViewById(R.id.settingImage);
        ImageView closeIcon= dialog.findViewById(R.id.closeIcon);
        setting_image.setVisibility(View.GONE);
        TextView title= dialog.findViewById(R.id.title);
        TextView infotext1= dialog.findViewById(R.id.infotext1);
        TextView yesText= dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infotext1.setText(message);
        yesText.setText(getResources().getString(R.string.general_ok_text));
        closeIcon.setOnClickListener(new View.OnClickListener() {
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
     * A two-choice dialog. Cancel and the close icon only dismiss it; confirm opens this app's
     * page in system settings and clears dialoguedisplayed.
     */
    private void showSettingDialog(Context ctx, String message) {
        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.show_save_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        ImageView setting_image= dialog.findViewById(R.id.settingImage);
        ImageView closeIcon= dialog.findViewById(R.id.closeIcon);
        setting_image.setVisibility(View.GONE);
        TextView title= dialog.findViewById(R.id.title);
        TextView blurb= dialog.findViewById(R.id.titleText);
        TextView cancel= dialog.findViewById(R.id.cancel_text);
        TextView noText= dialog.findViewById(R.id.no_text);
        TextView yesText= dialog.findViewById(R.id.yes_text);

        title.setText(getResources().getString(R.string.app_name));
        blurb.setText(message);
        yesText.setText(getResources().getString(R.string.device_settings_navigation_text));
        noText.setText(getResources().getString(R.string.general_cancel_text));
        cancel.setVisibility(View.GONE);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI built from the app's own package name is the data form
                // ACTION_APPLICATION_DETAILS_SETTINGS expects to pick out the app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialoguedisplayed = false;
            }
        });


        dialog.show();
    }
    /**
     * Same layout as the error dialog, but both buttons finish the activity before dismissing.
     * Back only dismisses it because the dialog is cancelable, which leaves the activity open.
     */
    private void showSuccessDialog(Context ctx, String message) {
        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        ImageView setting_image= dialog.findViewById(R.id.settingImage);
        ImageView closeIcon= dialog.findViewById(R.id.closeIcon);
        setting_image.setVisibility(View.GONE);
        TextView title= dialog.findViewById(R.id.title);
        TextView infotext1= dialog.findViewById(R.id.infotext1);
        TextView yesText= dialog.findViewById(R.id.yes_text);
        title.setText(getResources().getString(R.string.app_name));
        infotext1.setText(message);
        yesText.setText(getResources().getString(R.string.general_ok_text));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Appends the star text, wrapped in a font tag with a fixed color, to the label. Html.fromHtml
     * turns that tag into a colored span. The other two label methods follow the same pattern.
     */
    private void updateDescriptionLabelStar() {
        String greet = "<font color=#F15E22>" + getString(R.string.star_msg) + "</font>";

        String sourceString = getString(R.string.description) + greet;

        tvDescriptionLabel.setText(Html.fromHtml(sourceString));
    }

    private void updateEmailIdLabelStar() {
        String greet = "<font color=#F15E22>" + getString(R.string.star_msg) + "</font>";

        String sourceString = getString(R.string.email_id) + greet;

        tvFeedbackEmailIdLabel.setText(Html.fromHtml(sourceString));
    }

    private void updateSubjectLabelStar() {
        String greet = "<font color=#F15E22>" + getString(R.string.star_msg) + "</font>";

        String sourceString = getString(R.string.subject) + greet;

        subjectlabel.setText(Html.fromHtml(sourceString));
    }

    /**
     * The endpoint goes into the shared ServiceUrls.spareValueOne only while that is null, so a
     * value set elsewhere takes precedence and later calls reuse it. THREAD_POOL_EXECUTOR runs the
     * task in parallel instead of in AsyncTask's serial queue.
     */
    private void uploadImage(String data) {
        if (ServiceUrls.spareValueOne == null)
            ServiceUrls.spareValueOne = ServiceUrls.baseUrl + "/telematics/service/mobile/feedback/upload/image";

        String URL = ServiceUrls.spareValueOne;
        new AsyncTaskMedia(URL, data, CONTENT_TYPE_IMAGE)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. If listFiles returns null, the loop throws, the exception is printed and this
     * node is left in place.
     */
    void DeleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    DeleteRecursive(child);

            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: email empty, email format, subject, description. The first
     * failure shows one error dialog and returns false. Values are trimmed, so whitespace-only
     * input counts as empty. Both email checks show the same message, and the policy field isn't
     * checked at all.
     */
    public boolean allFieldsAreValid() {
        String reporterEmail = etReporterEmail.getText().toString().trim();
        String description = etFeedbackDescription.getText().toString().trim();
        String subject = etFeedbackSubject.getText().toString().trim();
        if (reporterEmail.isEmpty()) {
            showErrorDialog(this, getResources().getString(R.string.TOAST_EMPTY_EMAIl_ID));
            return false;
        } else if (!AppUtility.isValidEmail(reporterEmail)) {
            showErrorDialog(this, getResources().getString(R.string.TOAST_EMPTY_EMAIl_ID));
            return false;
        } else if(subject.isEmpty()) {
            showErrorDialog(this, getResources().getString(R.string.pls_enter_subject));
            return false;
        } else if (description.isEmpty()) {
            showErrorDialog(this, getResources().getString(R.string.pls_enter_description));
            return false;
        }
        return true;
    }

    /**
     * Shows the loading dialog on the calling thread, copies on a new single-thread executor, and
     * posts the result to the main looper because only that thread may touch views. On failure the
     * "no image" panel stays and a toast appears.
     */
    public void copyfileExecutor(String source, String destination ,Uri sourceUri) {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        AppUtility.showDataLoadingDialog(FeedBackActivity.this, false);
        executor.execute(() -> {
            boolean isCopied = AppUtility.copyUriToFile(this, source, destination, sourceUri);
            handler.post(() -> {
                if (!isCopied) {
                    AppUtility.dismissProgressDialog();
                    AppUtility.showToast(this,getString(R.string.general_error_occurred_try_again_msg));
                    return;
                }
                // The name shown is taken from the source path, not the destination. A source of
                // ".../IMG_1.jpg" shows "IMG_1.jpg" even though the copy is stored as
                // feedback.png.
                String uploadData =new File(source).getName();
                llNoImageAttached.setVisibility(View.GONE);
                llAttachmentAvailable.setVisibility(View.VISIBLE);
                tvAttachmentName.setText(uploadData);
                AppUtility.dismissProgressDialog();
            });
        });

    }

    /**
     * mkdir creates only the last path segment, which is enough here because the cache directory
     * already exists. Its result is ignored.
     */
    public void createFileDirectory(){
        File direct = new File(this.FILE_DIRECTRY_PATH);
        if (!direct.exists()) {
            direct.mkdir();
        }
    }

    /**
     * registerForActivityResult has to be called before the activity is started, which is why this
     * registration is a field initializer. A null uri means the picker closed without a selection.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    String path = AppUtility.getFilePathFromUri(FeedBackActivity.this,uri);
                    File file = new File(path);
                    // The limit is counted in decimal megabytes: a limit of 5 allows 5,000,000
                    // bytes, so a 5,242,880-byte photo is rejected. A path that doesn't resolve to
                    // an existing file reports length 0 and passes this check.
                    if(file.length() > (SpeedThresholds.attachmentSizeLimitMb * 1000 * 1000)) {
                        // The error dialog only closes itself, so the filled-in form stays on
                        // this screen.
                        showErrorDialog(FeedBackActivity.this, getString(R.string.attachment_size_limit) + " " + SpeedThresholds.attachmentSizeLimitMb + " MB.");
                        return;
                    }
                    // Accepts the pick if the URI contains "image" or the path contains a jpg,
                    // jpeg or png extension; anything else is silently ignored. The fixed
                    // destination name means the stored name doesn't reflect the real format.
                    if (uri.toString().contains(CONTENT_TYPE_IMAGE) || path.contains(".jpg") || path.contains(".jpeg")||path.contains(".png")) {
                        copyfileExecutor(path,FILE_DIRECTRY_PATH + "/feedback" + ".png",uri);

                    }
                }
            });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_reportissue:
                try {
                    String phnum = getResources().getString(R.string.call_toreport).trim();
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. If no app handles it, the exception is thrown before
                    // finish and the screen stays open.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phnum ));
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    AppUtility.showToast(this,getString(R.string.no_app_available));
                } catch (Exception e) {
                    AppUtility.showToast(this,getString(R.string.please_try_again_later));
                }
                break;
            case R.id.btn_email_reportissue:
                try {
                    String emailID = getResources().getString(R.string.email_toreport).trim();
                    // EXTRA_EMAIL must be a String array. setPackage limits the intent to one mail
                    // app package, so when that app is missing ActivityNotFoundException leads to
                    // the toast.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
                    intent.setType("text/html");
                    intent.setPackage("com.google.android.gm");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtility.showToast(this,getString(R.string.no_app_to_send_mail_enabled));
                } catch (Exception e) {
                    AppUtility.showToast(this,getString(R.string.please_try_again_later));
                }
                break;
            case R.id.ivResetFeedback: {
                resetFeedbackForm();
                break;
            }

            case R.id.ivUserBackOnFeedback: {
                finish();
                break;
            }

            // The directory is recreated first because resetAttachment deletes it, and the copy
            // needs it to exist.
            case R.id.llNoImageAttached: {
                createFileDirectory();
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
                break;
            }
            case R.id.rlDeleteAttachment: {
                resetAttachment();
                break;
            }

            // Tapping the description container focuses the field, asks the keyboard to show, and
            // puts the cursor after the existing text.
            case R.id.rlFeedbackDescription: {
                etFeedbackDescription.requestFocus();
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                if (imm != null)
                    imm.showSoftInput(etFeedbackDescription, InputMethodManager.SHOW_IMPLICIT);

                etFeedbackDescription.setSelection(etFeedbackDescription.getText().length());

                break;
            }

            // Validation runs first, and when it fails its own error dialog has already been
            // shown.
            case R.id.rlSubmit: {
                //if fields are valid, send feedback
                if (allFieldsAreValid()) {
                    if (AppUtility.isInternetAvailable(this)) {
                        // Any entry in the staging directory means an attachment is waiting. It is
                        // uploaded first, and that upload's success path calls sendFeedback. With
                        // a missing or empty directory the feedback is posted directly.
                        File feebackDirectory = new File(FILE_DIRECTRY_PATH);
                        if(feebackDirectory.exists()){
                            String[] f = feebackDirectory.list();
                            if(f.length > 0) {
                                data_file_path = FILE_DIRECTRY_PATH + "/" + f[0];
                                uploadImage(data_file_path);
                            }else {
                                sendFeedback();
                            }
                        }else {
                            sendFeedback();
                        }
                    } else {
                        // When offline, nothing is sent and the form keeps its contents.
                        AppUtility.showErrorDialog(getString(R.string.no_internet_msg),this);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the screen opens, and pans the window so a focused field
        // stays visible.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setContentView(R.layout.activity_feed_back);

        // Staging lives in the app-private cache, which the system may clear.
        FILE_DIRECTRY_PATH =  this.getCacheDir()+"/Feedback";

        if(getIntent()!=null){
            if(getIntent().hasExtra("after_login"))
                afterLogin= getIntent().getIntExtra("after_login",0);
        }

        // Order matters: views, then listeners, then the reset, which deletes the staging
        // directory, and only then createFileDirectory to restore it.
        findViewIds();
        setClickListeners();
        resetFeedbackForm();
        createFileDirectory();

        //showing no internet dialog if mobile doesn't have internet
        if (!AppUtility.isInternetAvailable(this)) {
            AppUtility.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the form and deletes the staging directory, taking with it any image copied but
        // never uploaded.
        resetFeedbackForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a successful post this closes the screen as soon as it is resumed again.
        if (leaveThisScreen) {
            finish();
        }
    }

    /**
     * Re-checks connectivity because this is also reached after an upload. When offline it
     * dismisses any loading dialog the upload left up, then reports the error.
     */
    public void sendFeedback() {
        try {
            if (AppUtility.isInternetAvailable(this)) {
                sendFeedbackToServer();
            } else {
                AppUtility.dismissProgressDialog();
                showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dateTime comes from the tag written by resetFeedbackForm in US-locale form. user_id is added
     * only when user info is loaded, and imageLink stays empty when there is no attachment. Each
     * key is accumulated once on a fresh object, so each behaves like put and none turns into an
     * array.
     */
    public void sendFeedbackToServer() {
        String appVersion = AppUtility.getAppVersion();
        String buildNumber = AppUtility.getBuildNumber();
        String dateTime = tvReportedDateTime.getTag().toString();

        String email = etReporterEmail.getText().toString().trim();
        String description = etFeedbackDescription.getText().toString().trim();
        String devicemodel = AppUtility.getDeviceModelName();
        String osVersion = AppUtility.getAndroidVersion();
        String subject = etFeedbackSubject.getText().toString().trim();

        new PreferenceStore(this);
        JSONObject postFeedbackJSON = new JSONObject();
        try {
            if(AppState.userInfo!=null)
            postFeedbackJSON.accumulate("user_id", AppState.userInfo.getId());
            postFeedbackJSON.accumulate("email", email);
            postFeedbackJSON.accumulate("dateTime", dateTime);
            postFeedbackJSON.accumulate("subject", subject);
            postFeedbackJSON.accumulate("description", description);
            postFeedbackJSON.accumulate("osVersion", osVersion);
            postFeedbackJSON.accumulate("appVersion", appVersion);
            postFeedbackJSON.accumulate("buildNumber", buildNumber);
            postFeedbackJSON.accumulate("environment", "android");
            postFeedbackJSON.accumulate("imageLink", imageLink);
            postFeedbackJSON.accumulate("devicemodel", devicemodel);
            postFeedbackJSON.accumulate("feedbacksubmit_afterlogin", afterLogin);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequestUtility apiRequestUtility = new ApiRequestUtility(this);
        // The endpoint is cached lazily in the shared ServiceUrls.spareValueTwo, the same way
        // uploadImage does.
        if (ServiceUrls.spareValueTwo == null)
            ServiceUrls.spareValueTwo = ServiceUrls.baseUrl + "/telematics/service/mobile/post/feedback";

        apiRequestUtility.requestWithSecondaryParams(ServiceUrls.spareValueTwo,
                postFeedbackJSON.toString(), null, null, false, new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // leaveThisScreen is set before the body is parsed, so the screen closes
                        // on its next resume even if "message" can't be read. The reset runs
                        // before the success dialog, which clears both the form and the
                        // attachment.
                        try {
                            leaveThisScreen = true;
                            JSONObject json = null;

                            json = new JSONObject(responseInfo.getResponse());

                            String message = json.getString("message");

                            AppUtility.dismissProgressDialog();
                            resetFeedbackForm();
                            showSuccessDialog(FeedBackActivity.this,message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ResponseInfo responseInfo) {
                        AppUtility.dismissProgressDialog();
                        showErrorDialog(FeedBackActivity.this, getString(R.string.backend_api_failure_msg));
                        // Logs the raw failure body in chunks after the error dialog has been
                        // shown.
                        AppUtility.logChunked("responseInfo",responseInfo.getResponse().toString());
                    }
                }, true);
    }

    /**
     * Not cancelable, so the user has to pick an option. No and the close icon only dismiss it and
     * keep the form. Yes uploads data_file_path again, and that file still exists because only a
     * successful upload deletes it.
     */
    public void showRetryDialog() {
        try {
            final Dialog dialog = new Dialog(FeedBackActivity.this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_save_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            ImageView settingImage = dialog.findViewById(R.id.settingImage);
            ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
            settingImage.setVisibility(View.GONE);
            TextView title = dialog.findViewById(R.id.title);
            TextView titleText = dialog.findViewById(R.id.titleText);
            TextView cancelText = dialog.findViewById(R.id.cancel_text);
            TextView noText = dialog.findViewById(R.id.no_text);
            TextView yesText = dialog.findViewById(R.id.yes_text);

            title.setText(getResources().getString(R.string.app_name));
            titleText.setText(getResources().getString(R.string.backend_api_failure_msg));
            yesText.setText(getResources().getString(R.string.general_yes_text));
            noText.setText(getResources().getString(R.string.general_no_text));
            cancelText.setVisibility(View.GONE);

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    uploadImage(data_file_path);
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it reads and writes the activity's imageLink and isDialogOn
     * and calls its dialogs and sendFeedback.
     */
    public class AsyncTaskMedia extends AsyncTask<String, String, ResponseInfo> {
        String CONTENT_TYPE, url, filePath;
        AsyncTaskMedia(String url, String absolutePath, String content_type) {
            this.filePath = absolutePath;
            this.url = url;
            this.CONTENT_TYPE = content_type;
            Log.e("fileclaimurl", url);

        }

        @Override
        protected void onPreExecute() {
            isDialogOn = true;
            AppUtility.showDataLoadingDialog(FeedBackActivity.this, false);
        }

        @Override
        protected ResponseInfo doInBackground(String... strings) {
            new PreferenceStore(FeedBackActivity.this);
            File file = new File(filePath);
            return ApiClient.sendMultipartFormData(FeedBackActivity.this,
                    url, null, null, false, file, CONTENT_TYPE);
        }

        @Override
        protected void onPostExecute(ResponseInfo responseInfo) {
            if (AppUtility.isResponseValid(FeedBackActivity.this,responseInfo)) {
                try {
                    if (responseInfo.getResponse() != null) {
                        JSONObject JsonObject = new JSONObject(responseInfo.getResponse().toString());

                        // When the wrapper's success value is "1", the staged file is deleted so a
                        // later submit won't upload it again. Only if the body's own "success"
                        // also matches "1" (case-insensitive) is link.image read. For example,
                        // {"success":"1","link":{"image":"x"}} sets imageLink to "x" and posts the
                        // feedback.
                        if (responseInfo.getSuccessValue().equals("1")) {
                            File file = new File(filePath);
                            boolean delete = file.delete();
                            if (delete == true) {
                                Log.e("testFile", filePath + ":\tdeleted");
                            } else {
                                Log.e("testFile", filePath + ":\t not deleted");
                            }
                            if (JsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONObject link = JsonObject.getJSONObject("link");
                                imageLink = link.getString("image");
                                sendFeedback();
                            }
                        } else {
                            // Any other success value dismisses the loading dialog and shows one
                            // toast, but only while the flag is still set.
                            if (isDialogOn) {
                                AppUtility.dismissProgressDialog();
                                isDialogOn = false;
                                AppUtility.showToast(FeedBackActivity.this, getString(R.string.backend_api_failure_msg));
                            }
                        }
                    } else {
                        if (isDialogOn) {
                            AppUtility.showToast(FeedBackActivity.this, getString(R.string.backend_api_failure_msg));
                            AppUtility.dismissProgressDialog();
                            isDialogOn = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isDialogOn) {
                        AppUtility.showToast(FeedBackActivity.this, getString(R.string.backend_api_failure_msg));
                        AppUtility.dismissProgressDialog();
                        isDialogOn = false;
                    }
                }
            } else {
                // An invalid response is routed by status: 401 starts session-expiry handling, 403
                // shows the session dialog, and any other status offers a retry.
                if (responseInfo.getStatusCode() == 401) {
                    AppUtility.dismissProgressDialog();
                    AppUtility.handleSessionExpired(FeedBackActivity.this, "Feedback screen AsyncTaskMedia");
                }
                else if(responseInfo.getStatusCode() == 403) {
                    AppUtility.dismissProgressDialog();
                    AppUtility.showSessionExpiredDialog(FeedBackActivity.this);
                }else {
                    Log.e("testerror = ", "" + getString(R.string.backend_api_failure_msg));
                    if (isDialogOn) {
                        // The retry dialog appears before the loading dialog is dismissed. The
                        // staged file is still in place, so retrying uploads it unchanged.
                        showRetryDialog();
                        AppUtility.dismissProgressDialog();
                        isDialogOn = false;
                    }
                }
            }
        }
    }
}
