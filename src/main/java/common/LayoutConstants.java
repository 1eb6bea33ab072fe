package common;

/** Sizes, in pixels, of the notification count badge (the large one holds three digits). */
public class LayoutConstants {
    public static final int BADGE_WIDTH = 40;
    public static final int BADGE_HEIGHT = 40;
    public static final int BADGE_LARGE_WIDTH = 56;
    public static final int BADGE_LARGE_HEIGHT = 40;
}
