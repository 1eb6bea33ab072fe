/*
 * Declares an abstract PagerAdapter subclass that adds no members of its own.
 */
package com.garrilia.telematics.adapters;

import androidx.viewpager.widget.PagerAdapter;

public abstract class PlaceholderPagerAdapter extends PagerAdapter {
}
