package com.example.pathtrack;

import com.xemplar.drive.R;

/**
 * The colours of the path-track screens.
 */
public final class ColorIds {
	public static final int buttonId = R.color.driveblue;
	public static final int iconId = R.color.black_font;
}
