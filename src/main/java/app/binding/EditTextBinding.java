/*
 * Abstract base for edit field bindings: it holds the o_2 item and exposes the marker and editText
 * views that a concrete subclass finds and fills.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.o_2;
import carbon.widget.EditText;
import carbon.widget.TextMarker;

public abstract class EditTextBinding extends ViewDataBinding {
    protected o_2 mItem;
    public final TextMarker marker;
    public final EditText editText;

    protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextMarker marker, EditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.marker = marker;
        this.editText = editText;
    }
}
