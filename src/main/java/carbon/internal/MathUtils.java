/*
 * Static float and int helpers for clamping a value into a range and for linear interpolation
 * between two floats.
 */
package carbon.internal;

import java.util.Random;

public final class MathUtils {

    private static final Random random = new Random();

    public static float clampFloat(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * With a=10, b=20, progress 0.25 gives 12.5; progress outside 0..1 extrapolates past the ends.
     */
    public static float lerp(float a, float b, float progress) {
        return (b - a) * progress + a;
    }
}
