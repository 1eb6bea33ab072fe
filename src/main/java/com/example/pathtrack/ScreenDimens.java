/*
 * Static sizes and LayoutParams shared across screens; the sizes stay 0 until
 * GoogleMapsActivity.onCreate fills them in pixels.
 */
package com.example.pathtrack;

import android.widget.LinearLayout;

/**
 * Screen size (set by TripDetails from the display) and the layout params the screens share.
 */
public final class ScreenDimens {
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Each params object is a single shared instance, so a view that changes its params changes
	 * them for every view given the same object.
	 */
	public static final LinearLayout.LayoutParams matchParentParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	public static final LinearLayout.LayoutParams fullSizeParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	public static final LinearLayout.LayoutParams rowParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams wrapContentParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Width 0 with weight 1 gives the view an equal share of a horizontal row's leftover width.
	 */
	public static final LinearLayout.LayoutParams fillParams =
			new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	public static final LinearLayout.LayoutParams iconParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
}
