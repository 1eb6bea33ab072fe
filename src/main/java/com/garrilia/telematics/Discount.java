/*
 * Shows two tabs, general notifications and offers, both filled from one discounts request for the
 * current organization. onCreate loads user and server data, builds the tabs, notes whether the
 * screen was opened from a notification, and then fetches if online or shows a blocking
 * no-internet dialog. On success the raw JSON is saved to preferences, parsed into the two lists,
 * and a pager adapter is attached. DiscountorNotifications then fills whatever list and
 * empty-state layout it is given. While the screen is resumed, a local broadcast receiver reacts
 * to incoming notifications. onStart and onStop update Dashboard.isAppInBackground.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.DiscountAdapter;
import com.garrilia.telematics.adapters.GenralNotificationAdapter;
import com.garrilia.telematics.adapters.NotificationsOffersPagerAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.DiscountInfo;
import com.garrilia.telematics.model.GenralNotificationInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.AppState;
import app.api.BroadcastActions;
import app.api.ServiceUrls;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;
import app.telematics.json.NotificationsOffersParser;
import prefs.PreferenceStore;

public class Discount extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    LinearLayout llBack;
    /**
     * Set only by checkNotificationIntent. setAdapterr reads it to open the offers tab.
     */
    boolean didCameFromNotification = false;

    ImageView iv_backarrow;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both lists are replaced whole on each successful fetch. Before the first response they are
     * empty, so both tabs would show their empty state.
     */
    ArrayList<GenralNotificationInfo> genralNotificationInfos = new ArrayList<>();
    ArrayList<DiscountInfo> discountInfoList = new ArrayList<>();

    private void getDiscountData() {

        if (AppUtility.isInternetAvailable(this)) {
            getDiscounts();
        } else {
            noInternetMessage();
        }
    }

    private void getViewIds() {

        llBack = findViewById(R.id.llBack);
        iv_backarrow = findViewById(R.id.iv_backarrow);

        // Set tab layout (contains Tab1 and Tab2)

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#4388b2"));
        // The indicator height of 2 dp is converted to pixels, so a density of 3.0 gives 6 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#4388b2"));
        // Tab order fixes the indices, with notifications at 0 and offers at 1. setAdapterr relies
        // on this when it selects tab 1.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.general_notifications_text)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.offers_label)));

        viewPager = (ViewPager) findViewById(R.id.pager);

    }

    private void setClickListeners() {

        llBack.setOnClickListener(this);
    }

    public void DiscountorNotifications(boolean from, ListView lv, LinearLayout ll) {

        // True fills the offers list and sets its empty-state text and icon; false does the same
        // for notifications. Both the list and the empty layout come from the caller.
        if (from) {

            setDiscounts(lv, ll);

            ((TextView) ll.findViewById(R.id.tvEmptyId)).setText(getString(R.string.no_offers_msg));
            ((ImageView) ll.findViewById(R.id.ivEmptyIcon)).setImageResource(R.drawable.discount_grey);
        } else {

            ((TextView) ll.findViewById(R.id.tvEmptyId)).setText(getString(R.string.no_notifications_msg));

            ((ImageView) ll.findViewById(R.id.ivEmptyIcon)).setImageResource(R.drawable.flag_grey);

            setNotifications(lv, ll);

        }
    }

    public void checkNotificationIntent() {

        if (getIntent().hasExtra("notificationtype")) {
            // Open Notfications
            didCameFromNotification = true;
        }
    }

    public void getDiscounts() {

        ApiRequestUtility utility = new ApiRequestUtility(Discount.this);
        // The organization is passed as an org_id query, so organizationId 42 gives
        // discountsUrl?org_id=42.
        final String url = ServiceUrls.discountsUrl + "?" + "org_id=" + AppState.organizationId;
        utility.requestAndReturn(url, null, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String json = responseInfo.getResponse();
                try {
                    PreferenceStore psu = new PreferenceStore(Discount.this);
                    // The raw response is stored before parsing, so it is kept even if parsing
                    // then fails.
                    psu.putString(AppState.discountsResponseKey, json);
                    NotificationsOffersParser parser = new NotificationsOffersParser();
                    genralNotificationInfos = parser.parseNotifications(json);
                    discountInfoList = parser.parseDiscounts(json);
                    setAdapterr();
                } catch (Exception exception) {
                    // A parse failure leaves the old lists in place and sets no adapter.
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                // On failure, Retry repeats the same request and Cancel closes the screen.
                AppUtility.showRetryDialog(Discount.this, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        getDiscounts();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        }, true);

    }

    public void noInternetMessage() {

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the screen, since it has nothing to show offline. The dialog
                        // cannot be cancelled, so OK is the only way out.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-M.ttf"));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.llBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "Discount", "on Discount screen");
        AppUtility.logNothing("Discount Opened");
        AppUtility.loadUserData(this);
        AppUtility.loadServerData(this);

        getViewIds();

        setClickListeners();

        checkNotificationIntent();

        getDiscountData();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Data is fetched again, but didCameFromNotification keeps the value set in onCreate.
        getDiscountData();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Paired with the registration in onResume, so notification broadcasts are handled only
        // while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadcastActions.notificationReceivedAction));

        // The stored notification marker is cleared because the user is now looking at this
        // screen.
        AppUtility.removePreference(this, BroadcastActions.notificationPrefKey);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, so a pending logout takes effect even when returning to this
        // screen.
        AppUtility.logoutIfFlagged(this);

        Dashboard.isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Dashboard.isAppInBackground = true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Selecting a tab moves the pager to the page with the same index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public void setAdapterr() {

        // The adapter is built before setupWithViewPager, so getTabCount still returns the two
        // tabs added in getViewIds. setupWithViewPager then rebuilds the tabs from the adapter.
        final NotificationsOffersPagerAdapter adapter = new NotificationsOffersPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), Discount.this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener is attached after setup so that tab taps keep driving the pager.
        tabLayout.setOnTabSelectedListener(Discount.this);

        if (didCameFromNotification) {
            // Index 1 is the offers tab.
            tabLayout.getTabAt(1).select();
        }
    }

    public void setDiscounts(ListView lv, LinearLayout ll) {

        // System notifications tracked under this key pair are cancelled once the list is shown.
        AppUtility.cancelNotifications("discountIdsids", "discountIdscount", this);
        // The old adapter is cleared first, so stale rows disappear even when the new list is
        // empty.
        lv.setAdapter(null);
        if (!discountInfoList.isEmpty()) {
            lv.setAdapter(new DiscountAdapter(discountInfoList, getApplicationContext()));
            // INVISIBLE hides the empty layout but keeps its space in the layout.
            ll.setVisibility(View.INVISIBLE);
            lv.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    public void setNotifications(ListView lv, LinearLayout ll) {

        AppUtility.cancelNotifications("genralnotificationids", "genralnotificationcount", this);
        lv.setAdapter(null);
        if (!genralNotificationInfos.isEmpty()) {
            lv.setAdapter(new GenralNotificationAdapter(this, genralNotificationInfos));
            ll.setVisibility(View.INVISIBLE);
            lv.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    public void showNoDiscountsDialog(String msg) {

        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(msg)

                .setPositiveButton(getResources().getString(R.string.general_ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Type "2" clears the stored marker, shows the message and refetches. Type "16" syncs
            // and logs out. Any other type only shows the message.
            String notificationType = intent.getStringExtra("n_type");

            if (notificationType.equals("2")) {

                AppUtility.removePreference(Discount.this, BroadcastActions.notificationPrefKey);

                AppUtility.showErrorDialog(intent.getStringExtra("message"), Discount.this);

                getDiscountData();

            } else if (notificationType.equals("16")) {

                AppUtility.syncAndLogout(Discount.this);

            } else {

                AppUtility.showErrorDialog(intent.getStringExtra("message"), Discount.this);
            }
        }
    };
}
