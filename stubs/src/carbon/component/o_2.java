// Stand-in for the Carbon UI library's minified carbon.component.o_2 (not served by any registry):
// the item of an edit field (label, text, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface o_2 {
    String b();

    String getText();

    Drawable getIcon();
}
