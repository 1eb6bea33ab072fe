// Stand-in for the Carbon UI library's minified carbon.component.r_2 (not served by any registry):
// the item of an icon-and-text row, with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface r_2 {
    String getText();

    Drawable getIcon();
}
