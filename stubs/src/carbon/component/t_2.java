// Stand-in for the Carbon UI library's minified carbon.component.t_2 (not served by any registry):
// the item of a two-label row (title, subtitle, subtitle icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface t_2 {
    String d();

    String getText();

    Drawable k();
}
