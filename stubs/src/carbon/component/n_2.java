// Stand-in for the Carbon UI library's minified carbon.component.n_2 (not served by any registry):
// the item of a drop-down field (label, selected value, icon), with the getters the app.binding classes call.
package carbon.component;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public interface n_2 {
    String b();

    Serializable v();

    Drawable getIcon();
}
