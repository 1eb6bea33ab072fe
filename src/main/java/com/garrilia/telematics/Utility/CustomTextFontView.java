/*
 * A TextView whose every constructor loads the ds_digi.TTF font from the app assets and applies
 * it, so views built in code and from XML look the same.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextFontView extends TextView {
    public CustomTextFontView(Context context) {
        super(context);
        setFont(context);
    }

    /**
     * Reads the asset again for each view instance, with no shared cache.
     */
    public void setFont(Context context) {
        Typeface type = null;
        type = Typeface.createFromAsset(context.getAssets(), "fonts/ds_digi.TTF");
        setTypeface(type);
    }

    public CustomTextFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public CustomTextFontView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }
}
