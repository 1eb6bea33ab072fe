// Stand-in for the Carbon UI library's minified carbon.component.a_2 (not served by any registry):
// the item of an icon-and-label row, with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface a_2 {
    String getText();

    Drawable e();
}
