/*
 * Abstract binding base for a layout with a title, three text markers and two text views;
 * ContentIconBinding pulls these views from its mapped bindings array and stores its item in
 * mItem.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class ContentBinding extends ViewDataBinding {
    public final TextView mTitleView;
    public final TextMarker mFirstMarker;
    public final TextMarker mSecondMarker;
    public final TextMarker mThirdMarker;
    public final TextView mFirstText;
    public final TextView mSecondText;

    /**
     * Written by ContentIconBinding.setItem and read once per pass in its executeBindings; stays
     * null until an item is set.
     */
    protected carbon.component.c_2 mItem;

    /**
     * Stores each view exactly as passed, after handing the component, root and local field count
     * to ViewDataBinding.
     */
    protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , TextMarker firstMarker
        , TextMarker secondMarker
        , TextMarker thirdMarker
        , TextView firstText
        , TextView secondText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitleView = titleView;
        this.mFirstMarker = firstMarker;
        this.mSecondMarker = secondMarker;
        this.mThirdMarker = thirdMarker;
        this.mFirstText = firstText;
        this.mSecondText = secondText;
    }
}
