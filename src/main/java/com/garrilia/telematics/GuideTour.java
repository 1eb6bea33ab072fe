/*
 * Shows a seven-page swipeable tour whose pages are built by TourPagerAdapter from the two
 * drawable arrays and matching string resources, with a row of tab dots kept in step with the
 * pager. The application is told the tour was shown as soon as the screen is created. A
 * page-change listener swaps the skip/next/dots controls for a start button on the last page. Skip
 * and start share one exit path: a normal launch opens Dashboard and forwards any notification
 * extras, while a launch from settings just closes the tour.
 */
package com.garrilia.telematics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrilia.telematics.Fragments.GuideTourFragmentFirst;
import com.xemplar.drive.R;

public class GuideTour extends AppCompatActivity {

    private TourPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    RelativeLayout startOverRl;
    TextView tvNext, tvSkip;
    LinearLayout tabDotsLinear;
    TextView tvWelcomeText;
    private TextView settings_text;
    Intent receivedIntent;
    ConstraintLayout belowPager;
    /**
     * Main image for each page, indexed by pager position, so it needs at least as many entries as
     * pageCount (7). Entries are not in file-name order: pic03 sits at index 5.
     */
    int[] mResources = {R.drawable.ic_tour_pic01,
            R.drawable.ic_tour_pic02,
            R.drawable.ic_tour_pic04,
            R.drawable.ic_tour_pic05,
            R.drawable.ic_tour_pic06,
            R.drawable.ic_tour_pic03,
            R.drawable.ic_tour_pic07};
    /**
     * Second image for each page, indexed the same way as mResources, so both arrays must stay the
     * same length and order as the pages.
     */
    int[] mResources2 = {R.drawable.drive_logo_full,
            R.drawable.ic_at_roadside,
            R.drawable.ic_are_you_elsewhere,
            R.drawable.ic_going_everywhere,
            R.drawable.ic_it_costs_less,
            R.drawable.additional_settings,
            R.drawable.ic_if_drivecan_find};
    /**
     * 0 means a normal launch, where skip and start go on to Dashboard. Any other value makes them
     * only finish, returning to whatever screen sits below.
     */
    private int navigatefromsettings=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_tour);
        receivedIntent=getIntent();

        // A missing key falls back to 0 through the getInt default, and the catch also resets it
        // to 0, so the tour behaves as a normal launch unless the extra holds a non-zero int.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                navigatefromsettings = extras.getInt("navigatefromsettings",0);
            } catch (Exception e) {
                navigatefromsettings=0;
            }
        }

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);

        mCustomPagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
        ApplicationClass applicationClass= (ApplicationClass) getApplication();
        // The flag is set on creation, not when the tour is completed, so it is already set
        // however the user leaves this screen.
        applicationClass.settourshown(true);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tabDotsLinear = (LinearLayout) findViewById(R.id.tabDotsLinear);
        tvWelcomeText = (TextView) findViewById(R.id.tvWelcomeText);
        settings_text = (TextView) findViewById(R.id.settings_text);
        belowPager = (ConstraintLayout) findViewById(R.id.belowPager);
        startOverRl = (RelativeLayout) findViewById(R.id.startOverRl);


        mViewPager.setAdapter(mCustomPagerAdapter);
        // When navigatefromsettings is 0, this copies up to seven notification extras onto a
        // Dashboard intent and starts it. finish() runs in both cases, so the tour is never left
        // on the back stack.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigatefromsettings == 0){
                    Intent loadDashboardIntent = new Intent(GuideTour.this, Dashboard.class);
                    // Each key is copied only when present, so Dashboard sees exactly the keys
                    // that arrived here. gameid and subUserId are read as ints with -1 as the
                    // fallback, and the others are read as strings.
                    if (receivedIntent.hasExtra("notificationtype")) {
                        loadDashboardIntent.putExtra("notificationtype", receivedIntent.getStringExtra("notificationtype"));
                    }
                    if (receivedIntent.hasExtra("message")) {
                        loadDashboardIntent.putExtra("message", receivedIntent.getStringExtra("message"));
                    }
                    if (receivedIntent.hasExtra("gameid")) {
                        loadDashboardIntent.putExtra("gameid", receivedIntent.getIntExtra("gameid", -1));
                    }
                    if (receivedIntent.hasExtra("subUserId")) {
                        loadDashboardIntent.putExtra("subUserId", receivedIntent.getIntExtra("subUserId", -1));
                    }
                    if (receivedIntent.hasExtra("lat")) {
                        loadDashboardIntent.putExtra("lat", receivedIntent.getStringExtra("lat"));
                    }
                    if (receivedIntent.hasExtra("lon")) {
                        loadDashboardIntent.putExtra("lon", receivedIntent.getStringExtra("lon"));
                    }
                    if (receivedIntent.hasExtra("n_type")) {
                        loadDashboardIntent.putExtra("n_type", receivedIntent.getStringExtra("n_type"));
                    }
                    startActivity(loadDashboardIntent);

                }
                finish();
            }
        });
        // The start button on the last page repeats the skip handler line for line, so any change
        // to the forwarded extras has to be made in both listeners.
        startOverRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigatefromsettings == 0){
                    Intent loadDashboardIntent = new Intent(GuideTour.this, Dashboard.class);
                    if (receivedIntent.hasExtra("notificationtype")) {
                        loadDashboardIntent.putExtra("notificationtype", receivedIntent.getStringExtra("notificationtype"));
                    }
                    if (receivedIntent.hasExtra("message")) {
                        loadDashboardIntent.putExtra("message", receivedIntent.getStringExtra("message"));
                    }
                    if (receivedIntent.hasExtra("gameid")) {
                        loadDashboardIntent.putExtra("gameid", receivedIntent.getIntExtra("gameid", -1));
                    }
                    if (receivedIntent.hasExtra("subUserId")) {
                        loadDashboardIntent.putExtra("subUserId", receivedIntent.getIntExtra("subUserId", -1));
                    }
                    if (receivedIntent.hasExtra("lat")) {
                        loadDashboardIntent.putExtra("lat", receivedIntent.getStringExtra("lat"));
                    }
                    if (receivedIntent.hasExtra("lon")) {
                        loadDashboardIntent.putExtra("lon", receivedIntent.getStringExtra("lon"));
                    }
                    if (receivedIntent.hasExtra("n_type")) {
                        loadDashboardIntent.putExtra("n_type", receivedIntent.getStringExtra("n_type"));
                    }
                    startActivity(loadDashboardIntent);
                }
                finish();
            }
        });
        // With autoRefresh true, the tabs are rebuilt from the adapter, giving one dot per page
        // (7) that follows the current item.
        tabLayout.setupWithViewPager(mViewPager, true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                    startOverRl.setVisibility(View.INVISIBLE);
                }
                else if(position == 1)
                {
                    startOverRl.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                }
                else if(position == 2)
                {
                    startOverRl.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                }
                else if(position == 3)
                {
                    startOverRl.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                }
                else if(position == 4){
                    startOverRl.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                }else if(position == 5){
                    startOverRl.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                    tabDotsLinear.setVisibility(View.VISIBLE);
                }else if (position == 6){
                    // Last page: show the start button instead of the navigation controls
                    startOverRl.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.GONE);
                    tvSkip.setVisibility(View.GONE);
                    tabDotsLinear.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The next position is read from the tab dots, which setupWithViewPager keeps synced to
        // the pager, and then advanced by one. For example, on page 2 it moves to page 3. On page
        // 6 the button is GONE, so the pos < 7 guard only matters if it is shown there.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = tabLayout.getSelectedTabPosition();
                if (pos < 7) {
                    mViewPager.setCurrentItem(++pos);
                }
            }
        });
    }

    /**
     * Supplies the tour pages. FragmentPagerAdapter calls getItem once per position and keeps the
     * fragment it gets back. pageCount must match the array lengths, the switch cases and the
     * last-page check in onPageSelected.
     */
    class TourPagerAdapter extends FragmentPagerAdapter {

        private int pageCount = 7;

        public TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Strings are not in position order: page 0 has an empty description, page 5 uses the
            // text7 pair, and page 6 uses the text5 pair. Any position past 6 returns null.
            switch (position) {
                case 0:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text0),"");
                case 1:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text1),getString(R.string.apptour_desctext1));
                case 2:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text2),getString(R.string.apptour_desctext2));
                case 3:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text3),getString(R.string.apptour_desctext3));
                case 4:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text4),getString(R.string.apptour_desctext4));
                case 5:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text7),getString(R.string.apptour_desctext7));
                case 6:
                    return new GuideTourFragmentFirst(mResources[position],mResources2[position],getString(R.string.apptour_text5),getString(R.string.apptour_desctext5));
                default:
                    return null;


            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * No call to super, so the only ways out of the tour are the skip and start buttons.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is ignored while the tour is shown
    }

}
