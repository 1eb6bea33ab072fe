package prime.pekin.arcprogress;

import com.xemplar.drive.R;

/**
 * The attributes of the arc views (res/values/attrs_arcprogress.xml) and their indices.
 */
class ArcProgressStyleable {
    static final int[] ATTRS = R.styleable.ArcProgress;
    static final int PERCENTAGE = R.styleable.ArcProgress_arcPercentage;
    static final int FILL_COLOR = R.styleable.ArcProgress_arcFillColor;
    static final int BITMAP = R.styleable.ArcProgress_arcBitmap;
    static final int BOTTOM_BITMAP = R.styleable.ArcProgress_arcBottomBitmap;
}
