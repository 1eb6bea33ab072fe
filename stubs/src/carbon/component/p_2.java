// Stand-in for the Carbon UI library's minified carbon.component.p_2 (not served by any registry):
// the item of a password field (label, text, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface p_2 {
    String b();

    String getText();

    Drawable getIcon();
}
