// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (MPAndroidChart is not
// served by any registry): the easing curve that the callers pass to PieChart.animateXY, under the
// name they use (q, an in-out quadratic ease).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction q = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t;
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
}
