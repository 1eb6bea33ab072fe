/*
 * Abstract base for search field bindings: it holds the q_2 item and exposes the marker and
 * searchText views, which a concrete subclass finds and then binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.q_2;
import carbon.widget.SearchEditText;
import carbon.widget.TextMarker;

public abstract class SearchBinding extends ViewDataBinding {
    protected q_2 mItem;
    public final TextMarker marker;
    public final SearchEditText searchText;

    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount, TextMarker marker, SearchEditText searchText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.marker = marker;
        this.searchText = searchText;
    }
}
