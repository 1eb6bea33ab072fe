/*
 * Holds fixed integer resource ids for three colors, referenced by name.
 */
package app.resources.ids;

public final class ColorResIds {

    public static final int primaryColorRes = 2130968623;
    public static final int accentColorRes = 2130969362;
    public static final int backgroundColorRes = 2130969596;

}
