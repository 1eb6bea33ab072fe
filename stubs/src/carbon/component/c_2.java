// Stand-in for the Carbon UI library's minified carbon.component.c_2 (not served by any registry):
// the item of a content row (title, two texts, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface c_2 {
    String f();

    String d();

    String getText();

    Drawable e();
}
