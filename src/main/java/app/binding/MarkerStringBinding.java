/*
 * Abstract binding base holding a marker and a text view, with a protected String label for
 * subclasses to set and read; no item object is involved.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class MarkerStringBinding extends ViewDataBinding {
    public final TextMarker mMarker;
    public final TextView mTextView;

    /**
     * Null until a subclass assigns it.
     */
    protected String mLabel;

    protected MarkerStringBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextMarker marker
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mMarker = marker;
        this.mTextView = textView;
    }
}
