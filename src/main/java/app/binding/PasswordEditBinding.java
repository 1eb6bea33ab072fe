/*
 * Abstract base for password field bindings: it holds the p_2 item and exposes the marker and
 * editText views, which a concrete subclass finds and then fills.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.p_2;
import carbon.widget.EditText;
import carbon.widget.TextMarker;

public abstract class PasswordEditBinding extends ViewDataBinding {
    protected p_2 mItem;
    public final TextMarker marker;
    public final EditText editText;

    protected PasswordEditBinding(Object _bindingComponent, View _root, int _localFieldCount, TextMarker marker, EditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.marker = marker;
        this.editText = editText;
    }
}
