/*
 * Holds fixed integer resource ids for two spacing dimensions.
 */
package app.resources.ids;

public final class DimenResIds {

    public static final int smallSpacingDimen = 2131165403;
    public static final int mediumSpacingDimen = 2131165404;

}
