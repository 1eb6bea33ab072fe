// Stand-in for the Carbon UI library's carbon.widget.DropDown (not served by any registry); it is a drop-down field, an EditText as in Carbon.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DropDown extends EditText {
    public DropDown(Context context) {
        super(context);
    }

    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
