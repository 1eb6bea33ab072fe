/*
 * Abstract binding base holding a marker and a title view, plus the carbon.component.m_2 item that
 * MarkerTextBinding stores and reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class MarkerTitleBinding extends ViewDataBinding {
    public final TextMarker mMarker;
    public final TextView mTitleView;

    /**
     * Null until MarkerTextBinding.setItem assigns it; read once per pass in that subclass's
     * executeBindings.
     */
    protected carbon.component.m_2 mItem;

    protected MarkerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextMarker marker
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mMarker = marker;
        this.mTitleView = titleView;
    }
}
