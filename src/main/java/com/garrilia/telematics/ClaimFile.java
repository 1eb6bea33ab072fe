/*
 * Collects the details of a claim on one screen and posts them as a single JSON body. On creation
 * the driver spinner holds only the logged-in user, and it is rebuilt when the users request
 * replies. Each picked photo, video or audio file is copied to the cache and uploaded on a
 * background task, and the link in the reply is added to one of three lists that the submit step
 * sends as arrays. Submitting checks the three text fields and the connection before building the
 * body, and the screen closes only when the server accepts the claim.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.UserListParser;
import callbacks.ResponseCallback;

/**
 * Files a claim (first notice of loss): who drove, when and where it happened, what happened, and
 * photos, videos and audio uploaded to the claim upload URLs. The claim goes to the vehicle policy's
 * claim URL when a vehicle is assigned, else to the generic one.
 */
public class ClaimFile extends AppCompatActivity implements View.OnClickListener {

    /** Set by ProfileScreen before opening: first ask whether the incident happened just now. */
    public static boolean isShowOccuredJustNowDialog = false;

    /**
     * Spinner position i is drivers.get(i); setSubUserList builds both lists in the same loop
     * order, and submitClaim relies on that to turn the selected row into a user id.
     */
    Spinner spClaimDriver;
    EditText etClaimDateTime, etClaimLocation, etClaimDescription;
    TextView tvClaimAttachments;
    ArrayList<UserInfo> drivers = new ArrayList<>();
    /**
     * Links from successful uploads, in upload order; they are kept for the life of the activity
     * and posted as the images, videos and audios arrays.
     */
    final ArrayList<String> imageLinks = new ArrayList<>(), videoLinks = new ArrayList<>(), audioLinks = new ArrayList<>();
    /**
     * The media type of the picker that is currently open; the result callback receives only a
     * Uri, so the type is kept here and saved across recreation.
     */
    private String pickedType = "image";

    /**
     * Registered as a field initialiser because an activity result launcher must be registered
     * before the activity is started; a null Uri means the user left the picker, and nothing is
     * uploaded.
     */
    final ActivityResultLauncher<String> pickMedia = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        if (uri != null) uploadMedia(uri, pickedType);
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending type before a result can reach the recreated activity, so a video
        // picked across a rotation is still uploaded as a video.
        if (savedInstanceState != null) pickedType = savedInstanceState.getString("pickedType", pickedType);
        setContentView(R.layout.activity_claim_file);
        spClaimDriver = findViewById(R.id.spClaimDriver);
        etClaimDateTime = findViewById(R.id.etClaimDateTime);
        etClaimLocation = findViewById(R.id.etClaimLocation);
        etClaimDescription = findViewById(R.id.etClaimDescription);
        tvClaimAttachments = findViewById(R.id.tvClaimAttachments);
        findViewById(R.id.btnClaimAddPhoto).setOnClickListener(this);
        findViewById(R.id.btnClaimAddVideo).setOnClickListener(this);
        findViewById(R.id.btnClaimAddAudio).setOnClickListener(this);
        findViewById(R.id.btnClaimSubmit).setOnClickListener(this);
        AppUtility.loadUserData(this);
        // Fills the spinner with the logged-in user straight away, so a driver can be chosen even
        // offline or if the users request never replies.
        setSubUserList(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + AppState.userId);
        getSubUserList(params);
        if (isShowOccuredJustNowDialog) {
            // Cleared before the dialog is shown, so the question appears once for each time
            // ProfileScreen sets the flag and not again on recreation.
            isShowOccuredJustNowDialog = false;
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(getString(R.string.claim_file_just_now_question))
                    .setPositiveButton(getString(R.string.claim_file_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fillNow();
                        }
                    })
                    .setNegativeButton(getString(R.string.claim_file_no), null).show();
        }
    }

    /** The incident happened now: the current time and, when known, the current position. */
    void fillNow() {
        etClaimDateTime.setText(AppUtility.getCurrentFormattedTime("yyyy-MM-dd HH:mm:ss", "DefaultTime"));
        if (AppState.currentLocation != null) {
            // Written as "latitude,longitude", for example 51.5,-0.12; the field is left as it is
            // when no position is known yet.
            etClaimLocation.setText(AppState.currentLocation.getLatitude() + "," + AppState.currentLocation.getLongitude());
        }
    }

    /** The policy's users, to choose the driver from; ClaimResponseCallback hands the reply back. */
    public void getSubUserList(HashMap params) {
        // Offline, no request is made and the spinner keeps only the entry added in onCreate.
        if (AppUtility.isInternetAvailable(this)) {
            new ApiRequestUtility(this).requestAndReturn(ServiceUrls.dashboardUsersUrl, params, null, false,
                    new ClaimResponseCallback(this, params), true);
        }
    }

    /** The logged-in user first, then the users of the reply's "users" array. */
    public void setSubUserList(String response) {
        drivers.clear();
        if (AppState.userInfo != null) drivers.add(AppState.userInfo);
        try {
            if (response != null) {
                JSONArray users = new JSONObject(response).optJSONArray("users");
                if (users != null) {
                    for (UserInfo user : new UserListParser().parseUsers(users)) {
                        // Skips the logged-in user if the server lists them too, so they appear
                        // once, at position 0.
                        if (AppState.userInfo == null || user.getId() != AppState.userInfo.getId()) drivers.add(user);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed reply keeps the drivers added before the error (at least the logged-in
            // user), and the spinner is still refreshed below.
            e.printStackTrace();
        }
        ArrayList<String> names = new ArrayList<>();
        // A missing last name gives the first name followed by a space rather than the text
        // "null".
        for (UserInfo user : drivers) names.add(user.getName() + " " + (user.getLastname() == null ? "" : user.getLastname()));
        spClaimDriver.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClaimAddPhoto) {
            pick("image");
        } else if (id == R.id.btnClaimAddVideo) {
            pick("video");
        } else if (id == R.id.btnClaimAddAudio) {
            pick("audio");
        } else if (id == R.id.btnClaimSubmit) {
            submitClaim();
        }
    }

    void pick(String type) {
        pickedType = type;
        pickMedia.launch(type + "/*");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickedType", pickedType);
    }

    /** Copies the picked media to a file and uploads it; the reply's link is kept for the claim. */
    void uploadMedia(Uri uri, final String type) {
        // The type and the current milliseconds in the name keep two picks from overwriting each
        // other's cache file.
        final File file = new File(getCacheDir(), "claim_" + type + "_" + System.currentTimeMillis());
        if (!AppUtility.copyUriToFile(this, file.getName(), file.getPath(), uri)) {
            AppUtility.showToast(this, getString(R.string.general_error_occurred_try_again_msg));
            return;
        }
        // Any type other than image or video goes to the audio URL.
        final String url = type.equals("image") ? ServiceUrls.claimImageUploadUrl
                : type.equals("video") ? ServiceUrls.claimVideoUploadUrl : ServiceUrls.claimAudioUploadUrl;
        AppUtility.showDataLoadingDialog(this, false);
        new AsyncTask<Void, Void, ResponseInfo>() {
            @Override
            protected ResponseInfo doInBackground(Void... voids) {
                return ApiClient.sendMultipartFormData(ClaimFile.this, url, null, null, false, file, type);
            }

            @Override
            protected void onPostExecute(ResponseInfo responseInfo) {
                AppUtility.dismissProgressDialog();
                // The cached copy is removed as soon as a reply arrives, whether the upload worked
                // or not, so a failed file has to be picked again.
                file.delete();
                try {
                    JSONObject reply = new JSONObject(responseInfo.getResponse());
                    JSONObject link = reply.optJSONObject("link");
                    // Accepted only when success reads "1" (a numeric 1 also reads "1" through
                    // optString) and a link object is present; the link is read under the type's
                    // own key, so an image reply has to carry link.image.
                    if ("1".equals(reply.optString("success")) && link != null) {
                        (type.equals("image") ? imageLinks : type.equals("video") ? videoLinks : audioLinks).add(link.optString(type));
                        // Shows the running counts, for example 2, 0 and 1 after two photos and
                        // one audio clip.
                        tvClaimAttachments.setText(getString(R.string.claim_file_attachments, imageLinks.size(), videoLinks.size(), audioLinks.size()));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every path that did not return above: an unsuccessful reply, a
                // missing link, or an exception such as a null response or a body that is not
                // JSON.
                AppUtility.showToast(ClaimFile.this, getString(R.string.backend_api_failure_msg));
            }
        }.execute();
    }

    void submitClaim() {
        String dateTime = etClaimDateTime.getText().toString().trim();
        String location = etClaimLocation.getText().toString().trim();
        String description = etClaimDescription.getText().toString().trim();
        // The values are trimmed first, so a field holding only spaces counts as empty; the driver
        // and attachments are optional.
        if (dateTime.isEmpty() || location.isEmpty() || description.isEmpty()) {
            AppUtility.showErrorDialog(getString(R.string.fileclaim_required_fields_empty_error_msg), this);
            return;
        }
        if (!AppUtility.isInternetAvailable(this)) {
            AppUtility.showErrorDialog(getString(R.string.general_internet_not_available_text), this);
            return;
        }
        try {
            JSONObject claim = new JSONObject();
            claim.put("userId", AppState.userId);
            // INVALID_POSITION (-1) when nothing is selected; that value, or any index past the
            // end of drivers, falls back to the logged-in user's id.
            int driver = spClaimDriver.getSelectedItemPosition();
            claim.put("driverId", driver >= 0 && driver < drivers.size() ? drivers.get(driver).getId() : AppState.userId);
            claim.put(ApiClient.vehicleIdKey, ApiClient.vehicleId);
            claim.put("policyId", AppState.userInfo != null ? AppState.userInfo.getPolicyId() : "");
            claim.put("incidentDateTime", dateTime);
            claim.put("location", location);
            claim.put("description", description);
            claim.put("images", new JSONArray(imageLinks));
            claim.put("videos", new JSONArray(videoLinks));
            claim.put("audios", new JSONArray(audioLinks));
            // The vehicle claim URL is used only when a vehicle id is set and not empty.
            String url = ApiClient.vehicleId == null || ApiClient.vehicleId.isEmpty() ? ServiceUrls.claimFileUrl : ServiceUrls.claimFileVehicleUrl;
            new ApiRequestUtility(this).requestSimple(url, claim.toString(), null, false, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    AppUtility.showToast(ClaimFile.this, getString(R.string.claim_file_submitted));
                    // The screen closes only after the server accepts the claim; on failure the
                    // form and the attachments stay for another try.
                    finish();
                }

                @Override
                public void onFailure(ResponseInfo responseInfo) {
                    AppUtility.showErrorDialog(AppUtility.getErrorMessage(ClaimFile.this, responseInfo.getResponse()), ClaimFile.this);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
