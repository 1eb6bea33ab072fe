package com.garrilia.telematics.Utility;

import androidx.viewpager.widget.ViewPager;

/**
 * Adapter class for the {@link ViewPager} listener interfaces that sub-classes can extend.
 */
public class ViewPagerListenerAdapter implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(android.view.View page, float position) {
    }
}
