/*
 * Abstract data-binding base that keeps final references to a title view, three text markers and
 * two text views, plus an item slot that subclasses fill and read.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class ContentBaseBinding extends ViewDataBinding {
    public final TextView mTitle;
    public final TextMarker mFirstMarker;
    public final TextMarker mSecondMarker;
    public final TextMarker mThirdMarker;
    public final TextView mFirstText;
    public final TextView mSecondText;

    /**
     * Null until a subclass stores an item here. It is protected so the subclass's rebind code can
     * read it directly.
     */
    protected carbon.component.c_2 mItem;

    /**
     * Hands the component, root and local field count to ViewDataBinding first, then stores each
     * view exactly as passed, in parameter order, with no null checks.
     */
    protected ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title
        , TextMarker firstMarker
        , TextMarker secondMarker
        , TextMarker thirdMarker
        , TextView firstText
        , TextView secondText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitle = title;
        this.mFirstMarker = firstMarker;
        this.mSecondMarker = secondMarker;
        this.mThirdMarker = thirdMarker;
        this.mFirstText = firstText;
        this.mSecondText = secondText;
    }
}
