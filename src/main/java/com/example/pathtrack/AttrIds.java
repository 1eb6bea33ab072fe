package com.example.pathtrack;

/**
 * Holds a single attribute resource ID.
 */
public final class AttrIds {
	public static final int attributeId = 2130772001;
}
