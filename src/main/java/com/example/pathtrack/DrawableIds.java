/*
 * Drawable resource ids for the path-track screens, named by role so the screens refer to images
 * by purpose; some roles share one drawable (back and closeIcon, shareButton and shareIcon), so
 * swapping that resource changes both.
 */
package com.example.pathtrack;

import com.xemplar.drive.R;

/**
 * The images the path-track screens show.
 */
public final class DrawableIds {
	public static final int back = R.drawable.close_geo;
	public static final int closeIcon = R.drawable.close_geo;
	public static final int collapseIcon = R.drawable.score_arrow_up;
	public static final int marker = R.drawable.map_location_marker;
	public static final int eraser = R.drawable.remove_geo;
	public static final int brush = R.drawable.add_comment;
	public static final int search = R.drawable.geo;
	public static final int shareButton = R.drawable.path_sharing;
	public static final int shareIcon = R.drawable.path_sharing;
	public static final int shareOption = R.drawable.share_settings;
}
