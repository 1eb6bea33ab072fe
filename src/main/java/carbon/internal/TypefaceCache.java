/*
 * Loads typefaces and memoizes them in two static maps: one keyed by asset path, one per style
 * keyed by family name. Each lookup tries its cache, then a matching FontEntry asset, then a
 * direct platform call, and falls back to Typeface.DEFAULT. createTypeface fills both maps at
 * once, so a font first loaded by path is later found by family and style too.
 */
package carbon.internal;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    private static HashMap<String, Typeface> typefaceByName = new HashMap<String, Typeface>();
    /**
     * Indexed by the Typeface style constants NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3), so
     * any other style value throws when used as an index.
     */
    private static HashMap<String, Typeface>[] typefacesByStyle = new HashMap[4];

    static {
        typefacesByStyle[Typeface.NORMAL] = new HashMap<>();
        typefacesByStyle[Typeface.ITALIC] = new HashMap<>();
        typefacesByStyle[Typeface.BOLD] = new HashMap<>();
        typefacesByStyle[Typeface.BOLD_ITALIC] = new HashMap<>();
    }

    public static Typeface loadTypefaceByName(Context context, String name) {
        Typeface typeface = typefaceByName.get(name);
        if (typeface != null)
            return typeface;

        for (FontEntry entry : FontEntry.values())
            if (entry.getAssetPath().equals(name)) {
                typeface = createTypeface(context, entry);
                if (typeface != null)
                    return typeface;
                // An entry whose asset and family fallback both failed ends the search, and the
                // name is then tried directly as an asset path.
                break;
            }

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface != null) {
            typefaceByName.put(name, typeface);
            return typeface;
        }

        // Failed lookups are not cached, so each later call with the same name repeats the asset
        // attempts.
        return Typeface.DEFAULT;
    }

    public static Typeface loadTypefaceByStyle(Context context, String name, int style) {
        Typeface typeface = typefacesByStyle[style].get(name);
        if (typeface != null)
            return typeface;

        for (FontEntry entry : FontEntry.values())
            if (entry.getFamilyName().equals(name) && entry.getStyle() == style) {
                typeface = createTypeface(context, entry);
                if (typeface != null)
                    return typeface;
            }

        // Reached when no FontEntry gives a typeface; the result is cached under the family and
        // style only.
        typeface = Typeface.create(name, style);
        if (typeface != null) {
            typefacesByStyle[style].put(name, typeface);
            return typeface;
        }

        return Typeface.DEFAULT;
    }

    private static Typeface createTypeface(Context context, FontEntry entry) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), entry.getAssetPath());
            typefaceByName.put(entry.getAssetPath(), typeface);
            typefacesByStyle[entry.getStyle()].put(entry.getFamilyName(), typeface);
            return typeface;
        } catch (Exception e) {
            // fallback with regular Typeface.create
            Typeface typeface = Typeface.create(entry.getFamilyName(), entry.getStyle());
            if (typeface != null) {
                typefaceByName.put(entry.getAssetPath(), typeface);
                typefacesByStyle[entry.getStyle()].put(entry.getFamilyName(), typeface);
                return typeface;
            }
        }
        // Returned only when both the asset and the family lookup failed; callers then continue
        // with their own fallbacks.
        return null;
    }
}
