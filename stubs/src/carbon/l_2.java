// Stand-in for the Carbon UI library's minified carbon.l_2 (not served by any registry): the view ids
// of its layouts that the app.binding classes look up (marker and title slots). Carbon's layouts are
// not in this build, so each id is a fresh view id that cannot clash with the app's resource ids.
package carbon;

import android.view.View;

public class l_2 {
    public static final int G = View.generateViewId();
    public static final int J = View.generateViewId();
    public static final int K = View.generateViewId();
    public static final int L = View.generateViewId();
}
