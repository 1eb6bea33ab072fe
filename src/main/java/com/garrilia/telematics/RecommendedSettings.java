/*
 * Lists recommended permissions and device settings in a ListView whose rows depend on the Android
 * version, and handles the row actions the adapter reports back through
 * RecommendedSettingsAdapter.RecommendedSettingsListener. A row tap leads to enableGPSClicked,
 * deviceSettingsClicked or enablePermissionClicked; permission requests go through
 * PermissionHelper and fall back to a yes/no dialog that can open this app's system settings page.
 * Each return path (a permission result with this screen's request code, any activity result, the
 * refresh icon) calls notifyDataSetChanged so the rows are redrawn. initialize runs from onCreate
 * after setContentView, and recommendedSettingsAdapter stays null until then.
 */
package com.garrilia.telematics;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.PermissionHelper;
import com.garrilia.telematics.adapters.RecommendedSettingsAdapter;
import com.garrilia.telematics.model.RecommendedSettingBean;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.AppConstants;
import app.api.ServiceUrls;

public class RecommendedSettings extends BaseActivity implements RecommendedSettingsAdapter.RecommendedSettingsListener {
ListView lvSettings;
RecommendedSettingsAdapter recommendedSettingsAdapter;
ImageView ivBackRecommendedSettings;
private ImageView ivRefreshRecommendedSettings;

/**
 * Request code for the direct system permission request made on the rationale path;
 * onRequestPermissionsResult matches it to refresh the list.
 */
private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Request code for the app-details settings page; onActivityResult refreshes the list for any
     * code, so coming back from that page also redraws the rows.
     */
    private static final int ENABLE_LOCATION_FROMSETTINGPAGE = 897;

    @Override
public void enableGPSClicked() {
        // Opens the system location-source settings under request code 1991, which
        // onActivityResult checks when the user comes back.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1991);
        }

public void enableLocationSettingPageForResult() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI built from this app's own package name makes the system open this
        // app's details page rather than a general settings list.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, ENABLE_LOCATION_FROMSETTINGPAGE);
        }

@Override
public void deviceSettingsClicked() {
        // The device-settings page is a web page, so it opens only when a connection is available;
        // otherwise a toast explains why nothing opened.
        if (AppUtility.isInternetAvailable(this)) {
        Intent intent = new Intent(RecommendedSettings.this, WebViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_TITLE, getString(R.string.settings_device_settins));
        intent.putExtra(AppConstants.EXTRA_URL, ServiceUrls.deviceSettingsUrl);
        startActivity(intent);
        } else {
        AppUtility.showToast(this, getString(R.string.general_no_internet_connection_label));
        }
        }

@Override
public void enablePermissionClicked(String permission) {
        // When the rationale is needed, the system request is made again directly. A plain or
        // permanent denial shows dialog type 1, whose confirm button opens the app settings page.
        PermissionHelper.requestPermission(this, permission, new PermissionHelper.PermissionResultListener() {
@Override
public void onPermissionGranted() {

        }

@Override
public void onRationaleNeeded() {
        // The outcome of this request arrives in onRequestPermissionsResult under
        // REQUEST_CODE_ASK_PERMISSIONS, which redraws the list.
        ActivityCompat.requestPermissions(
        RecommendedSettings.this,
        new String[]{permission},
        REQUEST_CODE_ASK_PERMISSIONS);
        }

@Override
public void onPermanentlyDenied() {
        showAlertDialog(RecommendedSettings.this, "Please enable the permission from settings page.", 1);
        }

@Override
public void onPermissionDenied() {
        showAlertDialog(RecommendedSettings.this, "Please enable the permission from settings page.", 1);
        }
        });

        }

@Override
public void onRequestPermissionsResult(int requestCode,
@NonNull String[] permissions,
@NonNull int[] grantResults) {
        // Only this screen's own request code triggers a redraw; any other code is passed to the
        // superclass.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
        recommendedSettingsAdapter.notifyDataSetChanged();
        } else
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

/**
 * Builds the rows in a fixed order: GPS, location, precise location on API 31 and up, phone,
 * microphone, write storage below API 29, audio and notifications on API 33 and up, then device
 * settings last. For example, API 33 gives 8 rows, API 28 gives 6 and API 30 gives 5. Rows with an
 * empty permission string (GPS, device settings) are not system permissions.
 */
public void initialize() {
        lvSettings = (ListView) findViewById(R.id.lvRecommendedSettings);
        lvSettings.setVerticalScrollBarEnabled(false);
        ivBackRecommendedSettings = (ImageView) findViewById(R.id.ivBackRecommendedSettings);
        ivBackRecommendedSettings.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        finish();
        }
        });
        ArrayList<RecommendedSettingBean> list = new ArrayList<>();
        RecommendedSettingBean gps = new RecommendedSettingBean(R.drawable.gps, getString(R.string.settings_gps_label) + "**", "", getString(R.string.settings_gps_permission_description), false);
        RecommendedSettingBean location = new RecommendedSettingBean(R.drawable.location_settings, getString(R.string.settings_location_label) + "**", android.Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.settings_location_description), false);
        RecommendedSettingBean preciseLocation = new RecommendedSettingBean(R.drawable.precise_location, getString(R.string.settings_precise_location) + "**", android.Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.settings_precise_location_discription), false);
        RecommendedSettingBean deviceSettings = new RecommendedSettingBean(R.drawable.additional_settings, getString(R.string.settings_device_settins) + "**", "", getString(R.string.settings_device_settins_des), false);
        RecommendedSettingBean micPermissoin = new RecommendedSettingBean(R.drawable.microphone, getString(R.string.settings_microphone_label), android.Manifest.permission.RECORD_AUDIO, getString(R.string.recommended_settings_microphone_permission_description_text), false);
        RecommendedSettingBean phoneMakePermission = new RecommendedSettingBean(R.drawable.phone, getString(R.string.general_phone_text) + "**", android.Manifest.permission.READ_PHONE_STATE, getString(R.string.recommended_settings_phone_call_permission_descritpion_text), false);
        RecommendedSettingBean usageStats = new RecommendedSettingBean(R.drawable.phone_new, getString(R.string.recommended_settings_usage_stats_text), "", getString(R.string.usage_stats_permission_description), false);

        list.add(gps);
        list.add(location);

        // Precise (fine) location can only be granted separately from coarse location from Android
        // 12 (API 31), so the row is shown only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        list.add(preciseLocation);
        }


        list.add(phoneMakePermission);
        list.add(micPermissoin);
        // Write-storage permission is only offered below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        RecommendedSettingBean storagePermission = new RecommendedSettingBean(R.drawable.device_storage, getString(R.string.recommended_settings_storage_text), Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.settings_photo_description), false);
        list.add(storagePermission);
        }
        // READ_MEDIA_AUDIO and POST_NOTIFICATIONS exist only from API 33, so these rows are added
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RecommendedSettingBean storagePermission33 = new RecommendedSettingBean(R.drawable.photos, getString(R.string.access_audio_files), Manifest.permission.READ_MEDIA_AUDIO, getString(R.string.audio_permission_description), false);
        list.add(storagePermission33);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RecommendedSettingBean notificationPermission33 = new RecommendedSettingBean(R.drawable.settingsnotifications, getString(R.string.notification_activity), Manifest.permission.POST_NOTIFICATIONS, getString(R.string.notification_activity_desc), false);
        list.add(notificationPermission33);
        }


        list.add(deviceSettings);

        // The adapter gets this activity, which implements the adapter's listener interface and
        // receives its row actions.
        recommendedSettingsAdapter = new RecommendedSettingsAdapter(list, RecommendedSettings.this, getLayoutInflater());
        lvSettings.setAdapter(recommendedSettingsAdapter);

        ivRefreshRecommendedSettings = (ImageView) findViewById(R.id.ivRefreshRecommendedSettings);
        // Lets the user redraw the rows by hand, for instance after changing a setting outside the
        // app without going through a request code.
        ivRefreshRecommendedSettings.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        recommendedSettingsAdapter.notifyDataSetChanged();
        }
        });

        }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws for every request code and result code, so coming back from any settings page
        // updates the rows.
        recommendedSettingsAdapter.notifyDataSetChanged();
        if (requestCode == 1991) {
        recommendedSettingsAdapter.notifyDataSetChanged();
        } else if (requestCode == AppConstants.SETTINGS_REQUEST_CODE) {
        recommendedSettingsAdapter.notifyDataSetChanged();
        }
        }

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_settings);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(RecommendedSettings.this,
        "RecommendedSettings",
        "on " + "RecommendedSettings" + " screen");
        initialize();
        }

/**
 * For type 1 the confirm button opens this app's details settings page and then dismisses; for
 * type 2 it is labelled OK and only dismisses; any other type shows the settings label but only
 * dismisses. Any exception while building the dialog is printed and no dialog is shown.
 */
private void showAlertDialog(Context context, String info, final int type) {
        try {
final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog_yes_no);
        // A transparent window background lets the layout's own drawn shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
final ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        // The image slot in this shared yes/no layout is hidden here.
        settingImage.setVisibility(View.GONE);
/*title*/
final TextView title = (TextView) dialog.findViewById(R.id.title);
final TextView infotext1 = (TextView) dialog.findViewById(R.id.infotext1);
final TextView yesText = (TextView) dialog.findViewById(R.id.yes_text);
final TextView noText = (TextView) dialog.findViewById(R.id.cencel_text);

        title.setText(getResources().getString(R.string.app_name));
        infotext1.setText(info);
        if (type == 2) {
        yesText.setText(getResources().getString(R.string.general_ok_text));
        } else {
        yesText.setText(getResources().getString(R.string.settings_generic));
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        dialog.dismiss();
        }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if (type == 1) {

        enableLocationSettingPageForResult();


        }
        dialog.dismiss();
        }
        });
        noText.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        dialog.dismiss();
        }
        });
        dialog.show();
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

    /**
     * Acts only on type "16": it clears the application's disabled flag and stored type before
     * syncing and logging out, and ignores every other type.
     */
    @Override
public void onUserdisable(String message, String ntType,String subUserId) {
        if (ntType.equals("16")) {
        ApplicationClass.setIsUserDisabled(false);
        ApplicationClass.setnTtype("");
        AppUtility.syncAndLogout(RecommendedSettings.this);
        }
        }

}
