// Stand-in for the Carbon UI library's minified carbon.component.b_2 (not served by any registry):
// the item of a rating row (title, two texts, rating, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;

public interface b_2 {
    String f();

    String d();

    String getText();

    int A();

    Drawable e();
}
