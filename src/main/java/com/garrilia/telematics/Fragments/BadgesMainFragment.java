/*
 * Shows the campaign pages from CampaignsTabsAdapter in a ViewPager under a sliding tab strip,
 * with the progress overlay hidden. The selected page index is recorded in a static field.
 * onCreate sets the adapter on the pager before initViews binds the tab strip to that pager.
 */
package com.garrilia.telematics.Fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrilia.telematics.Utility.SlidingIconTabLayout;
import com.garrilia.telematics.adapters.CampaignsTabsAdapter;
import com.xemplar.drive.R;

public class BadgesMainFragment extends AppCompatActivity {



    // Two tab styles are available: text and image
    public static boolean secondAPIAgencySuccess;
    private CampaignsTabsAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Static so other code can read the last selected page; only pages 0 and 1 update it, so
     * selecting any later page leaves the previous value in place.
     */
    public static int tabPosition;
    private ImageView iv_backarrow;
    /**
     * Picks which tab layout and label view initViews uses; onCreate uses the text style.
     */
    private enum AppSettings{
        TAB_IMAGE,
        TAB_TEXT
    }

    private View progressbar_layout;
    private void initViews(AppSettings style) {
        // The strip is bound to mViewPager at the end of this method, so the pager must already be
        // assigned.
        SlidingIconTabLayout mTab2 = (SlidingIconTabLayout) findViewById(R.id.risktabs);

        if (style == AppSettings.TAB_IMAGE) {
            mTab2.setCustomTabView(R.layout.tab_img_layout, R.id.tab_name_img);
        } else if (style == AppSettings.TAB_TEXT) {
            mTab2.setCustomTabView(R.layout.tab_txt_layout, R.id.tab_name_txt);
        }
        mTab2.setViewPager(mViewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_badgesmain);
        mAdapter = new CampaignsTabsAdapter(getSupportFragmentManager());


        mViewPager = (ViewPager) findViewById(R.id.riskpager);
        mViewPager.setAdapter(mAdapter);

        progressbar_layout=findViewById(R.id.progressbar_layout);
        ProgressBar pBar = (ProgressBar) findViewById(R.id.progress_bar_view);
        pBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        progressbar_layout.setVisibility(View.GONE);
        initViews(AppSettings.TAB_TEXT);

        if (mAdapter.getCount() > 1) {
            mAdapter.getCount();
        }

        mViewPager.setAdapter(mAdapter);

        // Leaves 20 pixels between adjacent pages while swiping.
        mViewPager.setPageMargin(20);
        // ViewPager raises a limit below 1 to 1, so one page on each side of the current page
        // stays loaded.
        mViewPager.setOffscreenPageLimit(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 0 and 1 each log the page and store its index; every other position is
                // ignored.
                switch (position) {

                    case 0:
                        Log.e("position = ","Zero");
                        tabPosition=position;
                        break;
                    case 1:
                        Log.e("position = ","one");
                        tabPosition=position;
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
