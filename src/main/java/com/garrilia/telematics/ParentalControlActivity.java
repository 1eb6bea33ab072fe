/*
 * Shows three tabs of monitoring data (driving stats, trip history, geofences) for one child
 * account chosen by index from the logged-in user's child list. onCreate resolves the child from
 * the intent, builds the tabs and pager through findViewIds and setupViewPager, then loads the
 * first tab. Each page change passes the child's user id to the fragment now shown.
 * refreshFragmentData and showGuide act on whichever tab is current, and onAddCommentClicked opens
 * the comment screen for a trip.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrilia.telematics.Fragments.DrivingStatsFragment;
import com.garrilia.telematics.Fragments.GeofenceFragment;
import com.garrilia.telematics.Fragments.TripHistoryFragment;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.FamilyMonitorPagerAdapter;
import com.garrilia.telematics.adapters.LastTripsAdapter;
import com.garrilia.telematics.model.ChildInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

import app.api.AppState;

@SuppressWarnings("ALL")
public class ParentalControlActivity extends BaseActivity implements View.OnClickListener, LastTripsAdapter.AddCommentListener {
    ImageView ivSelectChildPopup, ivInfoParentalControl;
    /**
     * Name of the intent extra that holds the child's index; it is a key, not a child.
     */
    String selectedChild = "selectedChild";
    /**
     * Position in childInfos of the child shown; selectedChildInfo and selectedUserName are both
     * taken from it in onCreate.
     */
    int selectedSubUserIndex;
    String selectedUserName, userTripsnStatsResponse;
    ChildInfo selectedChildInfo;
    TextView tvChildNameParentalControl;
    ImageView ivBackFromParentalControl;
    ViewPager.OnPageChangeListener onPageChangeListener;
    Context context;
    ArrayList<ChildInfo> childInfos;
    int width, height;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PopupWindow popupWindow;
    private TextView tvFamilyMonitoringLabel;
    FamilyMonitorPagerAdapter adapter;

    private void setupViewPager(ViewPager viewPager) {
        // The adapter is given the tab count, so the three tabs must exist before this runs, as
        // findViewIds ensures.
        adapter = new FamilyMonitorPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this, selectedChildInfo);
        viewPager.setAdapter(adapter);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 are cast to the stats, trip history and geofence fragments,
                // so the adapter must return them in that order. Each page reloads for the
                // selected child's user id, and the geofence page also calls its onCloseSearch and
                // onClose.
                switch (position) {
                    case 0:
                        ivInfoParentalControl.setVisibility(View.VISIBLE);
                        DrivingStatsFragment drivingStatsFragment = (DrivingStatsFragment) adapter.getItem(position);
                        drivingStatsFragment.updateUi(selectedChildInfo.getUserId());
                        break;
                    case 1:
                        ivInfoParentalControl.setVisibility(View.VISIBLE);
                        TripHistoryFragment tripHistoryFragment = (TripHistoryFragment) adapter.getItem(position);
                        tripHistoryFragment.updateUI(selectedChildInfo.getUserId());
                        break;
                    case 2:
                        ivInfoParentalControl.setVisibility(View.VISIBLE);
                        GeofenceFragment geofenceFragment = (GeofenceFragment) adapter.getItem(position);
                        geofenceFragment.updateUi(selectedChildInfo.getUserId());
                        geofenceFragment.onCloseSearch();
                        geofenceFragment.onClose();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void findViewIds() {
        viewPager = findViewById(R.id.parentalControlViewpager);
        tabLayout = findViewById(R.id.parentalControlTablayout);

        // Three empty tabs are added first because setupViewPager reads the tab count when
        // creating the adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        setupViewPager(viewPager);
        // Links the tab strip to the pager after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        ivSelectChildPopup = findViewById(R.id.ivSelectChildPopup);
        ivSelectChildPopup.setOnClickListener(this);
        ivInfoParentalControl = findViewById(R.id.ivInfoParentalControl);
        ivInfoParentalControl.setOnClickListener(this);
        tvChildNameParentalControl = findViewById(R.id.tvChildNameParentalControl);
        // Concatenating with an empty string shows "null" instead of throwing when no name was
        // read.
        tvChildNameParentalControl.setText("" + selectedUserName);
        ivBackFromParentalControl = findViewById(R.id.ivBackFromParentalControl);
        ivBackFromParentalControl.setOnClickListener(this);
        tvFamilyMonitoringLabel = findViewById(R.id.tvFamilyMonitoringLabel);
        // The label changes only when the first organization has type "P" in any case; an empty
        // organization list makes get(0) throw, which onCreate's catch logs.
        if (AppState.userInfo != null) {
            if (AppState.userInfo.getOrganizationInfoArrayList() != null) {
                if (AppState.userInfo.getOrganizationInfoArrayList().get(0).getOrg_type().equalsIgnoreCase("P")) {
                    tvFamilyMonitoringLabel.setText(getResources().getString(R.string.family_monitor_text));
                }
            }
        }
    }

    /**
     * Stores the display size in pixels in width and height.
     */
    public void getScreenResolution() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }

    /**
     * Shows a non-cancelable dialog whose OK button closes the activity, then sets the message
     * text in the bundled font from assets.
     */
    public void noInternetMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ParentalControlActivity.this, R.style.AppCompatAlertDialogStyle);
        AlertDialog alert = builder.setTitle("Nimbus Roads")
                .setMessage(getResources().getString(R.string.connect_to_internet_msg))
                .setPositiveButton(getString(R.string.general_ok_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).show();
        // The message view can be found here because the builder chain has already called show().
        TextView textView = alert.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    @Override
    public void onAddCommentClicked(long tripId, String existingComment, String clickedAction) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Intent comment_intent = new Intent(context, ViewCommentActivity.class);
        comment_intent.putExtra("tripId", tripId);
        comment_intent.putExtra("editComment", existingComment);
        comment_intent.putExtra("screenType", "TripHistory");
        comment_intent.putExtra("typeComment", clickedAction);
        startActivity(comment_intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackFromParentalControl:
                finish();
                break;
            // There is no break here, so control falls into default, which does nothing.
            case R.id.ivInfoParentalControl:
                showGuide();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);
        context = this;
        try {
            // A missing child list or an index past its end throws, which the catch below only
            // logs, leaving the screen without tabs.
            childInfos = AppState.userInfo.getChildInfoArrayList();
            Intent intent = getIntent();
            // The index defaults to 0, the first child, when the extra is absent.
            selectedSubUserIndex = intent.getIntExtra(selectedChild, 0);
            selectedUserName = childInfos.get(selectedSubUserIndex).getName();
            selectedChildInfo = childInfos.get(selectedSubUserIndex);
            getScreenResolution();
            findViewIds();

            // The pager does not report its initial page through onPageSelected, so page 0 is
            // loaded by calling the listener directly, 200 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageChangeListener.onPageSelected(0);
                }
            }, 200);
        } catch (Exception e) {
            AppUtility.logDebug(false, ParentalControlActivity.this, "parental Control activity oncreate" + e.toString());
        }
    }

    @Override
    public void onUserdisable(String message, String ntType, String subUserId) {
        // Only type "16" is handled here; any other value is ignored.
        if (ntType.equals("16")) {
            ApplicationClass.setIsUserDisabled(false);
            ApplicationClass.setnTtype("");
            AppUtility.syncAndLogout(this);
        }
    }

    public void refreshFragmentData() {
        // Reloads the current tab for the selected child and clears the saved user id held by the
        // stats or trip-history tab that is not shown: tab 0 clears trip history, tab 1 clears
        // stats, and tab 2 clears both.
        switch (viewPager.getCurrentItem()) {
            case 0:
                ((TripHistoryFragment) adapter.getItem(1)).clearSavedUserId();
                ivInfoParentalControl.setVisibility(View.VISIBLE);
                DrivingStatsFragment drivingStatsFragment = (DrivingStatsFragment) adapter.getItem(viewPager.getCurrentItem());
                drivingStatsFragment.updateUi(selectedChildInfo.getUserId());
                break;
            case 1:
                ((DrivingStatsFragment) adapter.getItem(0)).clearSavedUserId();
                ivInfoParentalControl.setVisibility(View.VISIBLE);
                TripHistoryFragment tripHistoryFragment = ((TripHistoryFragment) adapter.getItem(viewPager.getCurrentItem()));
                tripHistoryFragment.updateUI(selectedChildInfo.getUserId());
                break;
            case 2:
                ((TripHistoryFragment) adapter.getItem(1)).clearSavedUserId();
                ((DrivingStatsFragment) adapter.getItem(0)).clearSavedUserId();
                ivInfoParentalControl.setVisibility(View.VISIBLE);
                GeofenceFragment geofenceFragment = (GeofenceFragment) adapter.getItem(viewPager.getCurrentItem());
                geofenceFragment.updateUi(selectedChildInfo.getUserId());
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the info button to the current tab: the stats and trip history fragments show their
     * guide, and the geofence fragment has maintainGuideVisibility called. A null fragment is
     * skipped.
     */
    public void showGuide() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                DrivingStatsFragment drivingStatsFragment = (DrivingStatsFragment) adapter.getItem(viewPager.getCurrentItem());
                if (drivingStatsFragment != null) {
                    drivingStatsFragment.showGuide();
                }
                break;
            case 1:
                TripHistoryFragment tripHistoryFragment = (TripHistoryFragment) adapter.getItem(viewPager.getCurrentItem());
                if (tripHistoryFragment != null) {
                    tripHistoryFragment.showGuide();
                }
                break;
            case 2:
                GeofenceFragment parentalControlGeoFenceFragment = (GeofenceFragment) adapter.getItem(viewPager.getCurrentItem());
                if (parentalControlGeoFenceFragment != null) {
                    parentalControlGeoFenceFragment.maintainGuideVisibility();
                }
                break;
            default:
                break;
        }
    }

}
