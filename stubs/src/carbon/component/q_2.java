// Stand-in for the Carbon UI library's minified carbon.component.q_2 (not served by any registry):
// the item of a search field (hint, query text, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface q_2 {
    String b();

    String t();

    Drawable getIcon();
}
