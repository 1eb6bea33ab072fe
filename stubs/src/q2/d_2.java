// Stand-in for MPAndroidChart's minified q2.d_2 (MPAndroidChart is not served by any registry): the
// value formatter that the callers hand to PieData, writing a value as a percentage with one decimal.
package q2;

import java.util.Locale;

public class d_2 {
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
