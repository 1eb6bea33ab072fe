/*
 * Shows the settings screen as a list of icon-and-label rows and sends each tapped row to its
 * target screen, web page or store listing. onCreate inflates the layout, stores the activity as
 * context and then calls initializeViews. initializeViews builds the rows, attaches an adapter and
 * registers this activity as the item-click listener. onItemClick picks the action from the row's
 * label string resource, so the order of rows in the list does not affect which action runs. Rows
 * that need the network first call AppUtility.isInternetAvailable and show showErrorDialog instead
 * of starting anything when offline.
 */
package com.garrilia.telematics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.SettingsListAdapter;
import com.garrilia.telematics.model.SettingsListItem;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.AppConstants;
import app.api.AppState;
import app.api.ServiceUrls;

public class Settings extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Both header icons are wired to onClick, but the logout icon is made INVISIBLE in
     * initializeViews.
     */
    ImageView imgBackArrow, ivLogoutHeader;
    ListView lvSettingsList;
    /**
     * Set to this activity in onCreate before initializeViews runs, so the adapter is built with a
     * non-null context.
     */
    Context context;

    void logout() {
        try {
            boolean status = AppUtility.isInternetAvailable(this);
            if (status) {

            } else {
                showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks up an id in
     * activity_settings. A missing id returns null, and the following setOnClickListener call
     * would then throw.
     */
    public void initializeViews() {
        imgBackArrow = findViewById(R.id.imgBackArrow);
        ivLogoutHeader = findViewById(R.id.ivLogoutHeader);
        imgBackArrow.setOnClickListener(this);
        ivLogoutHeader.setOnClickListener(this);
        // INVISIBLE keeps the icon's space in the header layout, which GONE would not.
        ivLogoutHeader.setVisibility(View.INVISIBLE);

        lvSettingsList = findViewById(R.id.lvSettingsList);

        SettingsListItem recommendedSettings = new SettingsListItem(R.drawable.recommended_settings_icon,
                R.string.settings_recommended_settings_label);
        SettingsListItem preferences = new SettingsListItem(R.drawable.user_preferences_icon,
                R.string.settings_preferences_listitem);
        SettingsListItem quickHelp = new SettingsListItem(R.drawable.quick_help_icon, R.string.settings_quick_help_label);
        SettingsListItem about = new SettingsListItem(R.drawable.about_icon, R.string.settings_about_label);
        SettingsListItem tac = new SettingsListItem(R.drawable.terms_icon,
                R.string.settings_terms_and_conditions_label);
        SettingsListItem pp = new SettingsListItem(R.drawable.privacy_icon,
                R.string.settings_privacy_policy_label);
        SettingsListItem reportIssue = new SettingsListItem(R.drawable.report_issue_icon,
                R.string.settings_feedback_label);
        SettingsListItem appTour = new SettingsListItem(R.drawable.app_tour_icon,
                R.string.app_tour);

        SettingsListItem faqoptions = new SettingsListItem(R.drawable.privacy_icon,
                R.string.faqoptions);
        SettingsListItem ratetheappoptions = new SettingsListItem(R.drawable.rate_app,
                R.string.ratetheappoptions);

        SettingsListItem deletemyaccont = new SettingsListItem(R.drawable.delete_my_account,
                R.string.delete_my_account);


        // Insertion order is display order: eleven rows, from recommended settings down to
        // delete-my-account.
        ArrayList<SettingsListItem> lsitSettingsItems = new ArrayList<>();
        lsitSettingsItems.add(recommendedSettings);
        lsitSettingsItems.add(preferences);
        // The units row is built inline. Its label resource is the key onItemClick matches for
        // this row.
        lsitSettingsItems.add(new SettingsListItem(R.drawable.additional_settings, R.string.settings_unit_settings_label));
        lsitSettingsItems.add(quickHelp);
        lsitSettingsItems.add(about);
        lsitSettingsItems.add(tac);
        lsitSettingsItems.add(pp);
        lsitSettingsItems.add(reportIssue);
        lsitSettingsItems.add(appTour);
        lsitSettingsItems.add(ratetheappoptions);
        lsitSettingsItems.add(deletemyaccont);


        LayoutInflater inflater = getLayoutInflater();
        // The adapter gets the row list, the activity's inflater and the context stored in
        // onCreate.
        SettingsListAdapter adapter = new SettingsListAdapter(lsitSettingsItems, inflater, context);

        lvSettingsList.setAdapter(adapter);
        // Row taps are routed to onItemClick below.
        lvSettingsList.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBackArrow) {
            // Going through the OnBackPressedDispatcher lets any registered back callbacks run
            // before the default finish.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (view.getId() == R.id.ivLogoutHeader) {
            logout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Reports this screen to Firebase Analytics under the name "Settings".
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Settings", "on Settings screen");

        // Must come before initializeViews, which passes context to the adapter.
        context = this;
        initializeViews();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is read back from the adapter at the tapped position. Its label resource
        // id, not the position, selects the case, so a row whose label has no case here does
        // nothing.
        SettingsListItem item = (SettingsListItem) parent.getItemAtPosition(position);
        int settingText = item.getSettingText();
        switch (settingText) {
            case R.string.settings_feedback_label:
                Intent reportIssueIntent = new Intent(this, FeedBackActivity.class);
                // Marks the feedback screen as opened from here with after_login set to 1. Signup
                // opens the same activity without this extra.
                reportIssueIntent.putExtra("after_login", 1);
                startActivity(reportIssueIntent);

                break;
            case R.string.settings_recommended_settings_label:
                // Connectivity is checked before the role test, so offline users see the error
                // dialog whatever their role.
                boolean connectedToNetwork = AppUtility.isInternetAvailable(this);
                if (connectedToNetwork) {
                    // Needs AppState.userInfo to be set, or this throws. For role id 7 the row
                    // has no effect.
                    if (AppState.userInfo.getRole_id() != 7) {
                        Intent recommendedSettingsIntent = new Intent(this, RecommendedSettings.class);
                        startActivity(recommendedSettingsIntent);
                    }
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }
                break;
            case R.string.settings_unit_settings_label:
                // The units screen also requires a connection; offline taps only show the error
                // dialog.
                boolean connectedToNetwork1 = AppUtility.isInternetAvailable(this);
                if (connectedToNetwork1) {
                    Intent unitsettings = new Intent(this, UnitSettings.class);
                    startActivity(unitsettings);
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }

                break;
            case R.string.settings_preferences_listitem:
                // Preferences and About open without any connectivity check.
                Intent preferencesIntent = new Intent(this, UserPreferencesActivity.class);
                startActivity(preferencesIntent);
                break;
            case R.string.settings_about_label:
                Intent intent = new Intent(this, AppInfo.class);
                startActivity(intent);
                break;
            case R.string.settings_terms_and_conditions_label: {

                // Terms, privacy and quick help all open WebViewActivity the same way. Each uses
                // its own label as the page title and a URL read from ServiceUrls at tap time.
                boolean connectedToNetwork2 = AppUtility.isInternetAvailable(this);
                if (connectedToNetwork2) {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_TITLE, this.getString(R.string.settings_terms_and_conditions_label));
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_URL, ServiceUrls.termsConditionsUrl);
                    startActivity(intent1);
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }
                break;
            }
            case R.string.settings_privacy_policy_label: {
                boolean connectedToNetworkPP = AppUtility.isInternetAvailable(this);
                if (connectedToNetworkPP) {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_TITLE, this.getString(R.string.settings_privacy_policy_label));
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_URL, ServiceUrls.privacyPolicyUrl);
                    startActivity(intent1);
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }
                break;
            }
            case R.string.settings_quick_help_label: {
                boolean connectedToNetworkQH = AppUtility.isInternetAvailable(this);
                if (connectedToNetworkQH) {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_TITLE, this.getString(R.string.settings_quick_help_label));
                    // Quick help loads ServiceUrls.faqUrl under the quick-help title.
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_URL, ServiceUrls.faqUrl);
                    startActivity(intent1);
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }
                break;
            }

            case R.string.faqoptions: {
                boolean connectedToNeFAQ = AppUtility.isInternetAvailable(this);
                if (connectedToNeFAQ) {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_TITLE, this.getString(R.string.faqoptions));
                    intent1.putExtra(AppConstants.EXTRA_WEBVIEW_URL, ServiceUrls.faqUrl);
                    startActivity(intent1);
                } else {
                    showErrorDialog(this, getResources().getString(R.string.general_internet_not_available_text));
                }


                break;
            }
            case R.string.ratetheappoptions:
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);
                break;
            case R.string.app_tour:
                // The launch is marked as coming from settings twice: the shared static flag is
                // set before starting, and the intent carries navigatefromsettings with the value
                // 1.
                AppConstants.isGuideTourFromSettings = true;
                Intent guidetour = new Intent(this, GuideTour.class);
                guidetour.putExtra("navigatefromsettings", 1);
                startActivity(guidetour);
                break;

            case R.string.delete_my_account:
                // Opens DeleteMyAccount with no extras and no connectivity check.
                Intent deletemyaccount = new Intent(this, DeleteMyAccount.class);
                startActivity(deletemyaccount);
                break;
        }

    }

    /**
     * Builds and shows a one-button message dialog from the error_dialog layout, with the app name
     * as title and message as body. Each call creates a new Dialog, so repeated failures stack
     * separate dialogs.
     */
    private void showErrorDialog(Context context, String message) {

        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        // The window background is replaced with a transparent color, so only what the layout
        // itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));

        ImageView settingImage = (ImageView) dialog.findViewById(R.id.settingImage);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        // The image is hidden but the close icon stays visible, so both it and OK can close the
        // dialog.
        settingImage.setVisibility(View.GONE);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView infoTextView = (TextView) dialog.findViewById(R.id.infotext1);

        TextView yes_text = (TextView) dialog.findViewById(R.id.yes_text);

        title.setText(getResources().getString(R.string.app_name));
        infoTextView.setText(message);

        yes_text.setText(getResources().getString(R.string.general_ok_text));

        // The close icon and OK both only dismiss; no other action follows.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        yes_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only type "16" acts; any other type is ignored. A null ntType throws here. The
        // disabled flag and notification type are cleared before syncAndLogout runs.
        if (ntType.equals("16")) {

            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }
}
