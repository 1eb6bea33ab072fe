package com.garrilia.telematics.Utility;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {

    /**
     * Replaces the static Typeface named staticTypefaceFieldName (DEFAULT, MONOSPACE, SERIF,
     * SANS_SERIF) by the font in the asset fontAssetName, so views asking for that family get it.
     * When the asset cannot be read, the family keeps the system font.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            AppUtility.logChunked("FontUtils", "could not set " + staticTypefaceFieldName + " to " + fontAssetName + ": " + e);
        }
    }
}
