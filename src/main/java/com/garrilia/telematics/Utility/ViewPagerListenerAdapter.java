package com.garrilia.telematics.Utility;

import androidx.viewpager.widget.ViewPager;

/**
 * Adapter class for the {@link ViewPager} listener interfaces that sub-classes can extend.
 */
public class ViewPagerListenerAdapter implements ViewPager.i_2, ViewPager.j_2 {

}
