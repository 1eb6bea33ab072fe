package com.example.pathtrack;

/**
 * Holds resource IDs used by the app.
 */
public final class ResourceIdSet {
	public static final int buttonId = R.id.button;
	public static final int labelId = R.color.orange;
	public static final int containerId = R.id.container;
	public static final int iconId = R.id.icon;
	public static final int textColor = R.color.black_font;
}
