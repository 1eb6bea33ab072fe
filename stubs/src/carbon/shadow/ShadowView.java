// Stand-in for the Carbon UI library's carbon.shadow.ShadowView (not served by any registry): a view
// that casts a shadow, read by carbon.internal.ElevationComparator for its elevation and translation Z.
package carbon.shadow;

public interface ShadowView {
    float getElevation();

    float getTranslationZ();
}
