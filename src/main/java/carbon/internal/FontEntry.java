package carbon.internal;

import android.graphics.Typeface;

/**
 * The fonts TypefaceCache knows by asset path and by family and style: the ones the app ships under
 * assets/fonts.
 */
public enum FontEntry {
    ROBOTO_MEDIUM("fonts/robot_medium_font.otf", "sans-serif-medium", Typeface.NORMAL),
    ROBOTO_BOLD("fonts/roboto_bold_font.otf", "sans-serif", Typeface.BOLD),
    UBUNTU_MEDIUM("fonts/Ubuntu-M.ttf", "ubuntu-medium", Typeface.NORMAL),
    DS_DIGITAL("fonts/ds_digi.TTF", "ds-digital", Typeface.NORMAL);

    private final String assetPath;
    private final String familyName;
    private final int style;

    FontEntry(String assetPath, String familyName, int style) {
        this.assetPath = assetPath;
        this.familyName = familyName;
        this.style = style;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getStyle() {
        return style;
    }
}
