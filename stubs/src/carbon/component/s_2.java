// Stand-in for the Carbon UI library's minified carbon.component.s_2 (not served by any registry):
// the item of a three-marker row (title, two texts, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface s_2 {
    String f();

    String d();

    String getText();

    Drawable k();
}
