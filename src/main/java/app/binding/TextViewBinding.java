/*
 * Abstract base for text view bindings: it holds the r_2 item and exposes the marker and textView
 * views that a subclass finds and binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.r_2;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class TextViewBinding extends ViewDataBinding {
    protected r_2 mItem;
    public final TextMarker marker;
    public final TextView textView;

    protected TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextMarker marker, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.marker = marker;
        this.textView = textView;
    }
}
