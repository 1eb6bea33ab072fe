/*
 * Abstract base for drop-down field bindings: it holds the n_2 item and exposes the dropDown and
 * marker views; a concrete subclass finds those views and sets the item.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.n_2;
import carbon.widget.DropDown;
import carbon.widget.TextMarker;

public abstract class DropDownBinding extends ViewDataBinding {
    protected n_2 mItem;
    public final DropDown dropDown;
    public final TextMarker marker;

    protected DropDownBinding(Object _bindingComponent, View _root, int _localFieldCount, DropDown dropDown, TextMarker marker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dropDown = dropDown;
        this.marker = marker;
    }
}
