package prime.pekin.arcprogress;

import com.xemplar.drive.R;

/**
 * The images an arc view draws when its layout names none: the centre image and the one below it.
 */
class ArcProgressDrawables {
    static final int DEFAULT_BITMAP = R.drawable.driving_stats;
    static final int DEFAULT_BOTTOM_BITMAP = R.drawable.transparent;
}
