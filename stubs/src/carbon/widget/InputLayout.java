// Stand-in for the Carbon UI library's carbon.widget.InputLayout (not served by any registry); it is
// a vertical LinearLayout that shows its label in a TextView above the field it holds.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class InputLayout extends android.widget.LinearLayout {
    private android.widget.TextView labelView;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setLabel(String label) {
        if (labelView == null) {
            labelView = new android.widget.TextView(getContext());
            addView(labelView, 0);
        }
        labelView.setText(label);
    }
}
