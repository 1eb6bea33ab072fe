/*
 * A LinearLayout that holds the tab views and draws a selection indicator and a bottom border line
 * beneath them. The owning layout reports scroll progress through setSelectedPositionAndOffset.
 * onDraw uses that position and fraction to slide the indicator and blend its color from the
 * selected tab toward the next. Indicator colors come from a custom colorizer when one is set,
 * else from a built-in colorizer that cycles through an array, and each setter invalidates so the
 * strip redraws.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Class responsible for drawing the tabs in the {@link SlidingIconTabLayout}. Used by {@link SlidingIconTabLayout} internally.
 */
class SlidingTabStrip extends LinearLayout {

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final SimpleTabColorizer defaultTabColorizer;
    private SlidingIconTabLayout.TabColorizer customTabColorizer;

    private int selectedPosition;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default when it has no background; clearing this flag makes
        // onDraw run so the indicator and border get painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int colorForeground = outValue.data;


        // Alpha 38 out of 255 gives the foreground color at roughly 15 percent opacity.
        final int defaultBottomBorderColor = withAlpha(colorForeground, (byte) 38);

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setColors(android.R.color.black);

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // Three dp converted to pixels: at density 2.0 this is 6 px, truncated toward zero by the
        // int cast.
        selectedIndicatorThickness = (int) (3 * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2 on each channel, and the result is opaque
     * because alpha is dropped. Example: ratio 0.25 with red 200 and red 0 gives red 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Called as the pager scrolls. positionOffset is the fraction of the way from position to
     * position + 1, where 0 means exactly on position.
     */
    void setSelectedPositionAndOffset(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * A non-null colorizer takes priority over the default one in onDraw; passing null falls back
     * to the default.
     */
    void setCustomTabColorizer(SlidingIconTabLayout.TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        // From here on, onDraw uses the default colorizer with these colors until a custom
        // colorizer is set again.
        defaultTabColorizer.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingIconTabLayout.TabColorizer tabColorizer =
                customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        if (childCount > 0) {
            // selectedPosition must index an existing child; otherwise getChildAt returns null and
            // the next line throws.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Blending happens only mid-scroll and only when a next tab exists, so the last tab
            // never reads past the end.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is passed as color1, so the color moves from the current tab's
                    // color toward the next as the offset grows.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Each edge is interpolated linearly. With current left 0 and right 100, next left
                // 100 and right 220, and offset 0.5, the result is left 50 and right 160.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(Color.TRANSPARENT);

            // The indicator spans from height minus its thickness down to the bottom edge.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
                    selectedIndicatorPaint);
        }

        // draw the bottom border
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Simple TabColorizer based on an array of colors. The
     * {@link SlidingIconTabLayout.TabColorizer} will repeat if the size is smaller than the actual
     * count of tabs.
     */
    private static class SimpleTabColorizer implements SlidingIconTabLayout.TabColorizer {

        /**
         * Must hold at least one color, since getIndicatorColor takes the position modulo its
         * length and an empty array throws ArithmeticException.
         */
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around the array: with two colors, position 3 uses colors[1].
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

    }

}
