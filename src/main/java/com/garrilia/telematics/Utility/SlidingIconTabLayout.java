/*
 * Shows a row of tabs in a horizontal scroller that follows a ViewPager. setViewPager disconnects
 * any earlier pager, clears the strip and registers a page listener. That listener passes scroll
 * position and offset to the SlidingTabStrip and marks the selected tab. populateTabStrip builds
 * one clickable tab per adapter page, which moves the pager when tapped. The optional tab layout
 * must be set through setCustomTabView before setViewPager, because tabs are built only there.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page with the page title, drawn in a SlidingTabStrip
 * whose indicator follows the pager. A tap on a tab selects its page.
 */
public class SlidingIconTabLayout extends HorizontalScrollView {

    /** Colour of the selection indicator for a tab position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    /**
     * Created once in the constructor as the only child of the scroll view; every tab view is
     * added to it.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * Kept so the listener can be removed from the old pager when another pager is set or null is
     * passed.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingIconTabLayout(Context context) {
        this(context, null);
    }

    public SlidingIconTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the scroller's width, so the weighted tabs
        // share the full width when they fit.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Layout inflated for each tab, and the id of the TextView in it that shows the title. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again rebuilds the strip rather than
        // appending to it.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Passing null leaves the strip empty with no listener attached.
        pageChangeListener = null;
        this.viewPager = viewPager;
        if (viewPager != null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The offset lets the strip move the indicator between tab position and the
                    // next one. For example, position 1 with offset 0.5 is halfway from tab 1 to
                    // tab 2.
                    tabStrip.setSelectedPositionAndOffset(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    // Resets the offset to 0 so the indicator sits fully on the selected tab, then
                    // updates each tab's selected state.
                    tabStrip.setSelectedPositionAndOffset(position, 0f);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        tabStrip.getChildAt(i).setSelected(position == i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have an adapter; the tab count and titles are read from it at
        // this point only.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // A layout id of 0 means setCustomTabView was never called, so the default TextView
            // below is used.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = tabView.findViewById(tabViewTextViewId);
                // If the given text view id is not found but the inflated root is itself a
                // TextView, the root shows the title.
                if (tabTitleView == null && tabView instanceof TextView) {
                    tabTitleView = (TextView) tabView;
                }
            }
            if (tabTitleView == null) {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                // 12 dp converted to pixels; at a display density of 3.0 this is 36 px on each
                // side.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            tabTitleView.setText(viewPager.getAdapter().getPageTitle(i));
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Sets the initial selected state; onPageSelected keeps it current after that.
            tabView.setSelected(i == viewPager.getCurrentItem());
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
