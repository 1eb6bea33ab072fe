/*
 * Abstract binding base holding a marker and a text view, plus the carbon.component.a_2 item that
 * IconLabelBinding stores and reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class SingleTextBinding extends ViewDataBinding {
    public final TextMarker mMarker;
    public final TextView mTextView;

    /**
     * Null until IconLabelBinding.setItem assigns it; read once per pass in that subclass's
     * executeBindings.
     */
    protected carbon.component.a_2 mItem;

    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextMarker marker
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mMarker = marker;
        this.mTextView = textView;
    }
}
