/*
 * Abstract binding base holding start and end markers, a title and a subtitle, plus the
 * carbon.component.t_2 item that TwoLabelIconBinding stores and reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class TwoTextMarkerBinding extends ViewDataBinding {
    public final TextMarker mStartMarker;
    public final TextMarker mEndMarker;
    public final TextView mTitleView;
    public final TextView mSubtitleView;

    /**
     * Null until TwoLabelIconBinding.setItem assigns it; read once per pass there.
     */
    protected carbon.component.t_2 mItem;

    /**
     * Stores each view exactly as passed, after ViewDataBinding receives the component, root and
     * local field count.
     */
    protected TwoTextMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextMarker startMarker
        , TextMarker endMarker
        , TextView titleView
        , TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mStartMarker = startMarker;
        this.mEndMarker = endMarker;
        this.mTitleView = titleView;
        this.mSubtitleView = subtitleView;
    }
}
