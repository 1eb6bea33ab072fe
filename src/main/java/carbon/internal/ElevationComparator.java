/*
 * Orders views by elevation plus translationZ, counting any view that is not a ShadowView as zero,
 * so an ascending sort puts the lowest views first.
 */
package carbon.internal;

import android.view.View;

import carbon.shadow.ShadowView;

import java.util.Comparator;

public class ElevationComparator implements Comparator<View> {
        @Override
        public int compare(View view, View view2) {
            float z1 = 0;
            float z2 = 0;
            if (view instanceof ShadowView) {
                ShadowView sv1 = ((ShadowView) view);
                z1 = sv1.getElevation() + sv1.getTranslationZ();
            }
            if (view2 instanceof ShadowView) {
                ShadowView sv2 = ((ShadowView) view2);
                z2 = sv2.getElevation() + sv2.getTranslationZ();
            }
            // signum keeps small gaps meaningful: a plain int cast of the difference would turn
            // 0.4 into 0 and call the views equal.
            return (int) Math.signum(z1 - z2);
        }
    }
