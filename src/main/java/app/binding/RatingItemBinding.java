/*
 * Abstract binding base holding an icon, a title, three markers, a rating bar and two text views,
 * plus the carbon.component.b_2 item that RatingItemIconBinding stores and reads when it fills
 * these views.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.ViewDataBinding;

import carbon.widget.ImageView;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

public abstract class RatingItemBinding extends ViewDataBinding {
    public final ImageView mIconView;
    public final TextView mTitleView;
    public final TextMarker mFirstMarker;
    public final TextMarker mSecondMarker;
    public final TextMarker mThirdMarker;
    public final AppCompatRatingBar mRatingBar;
    public final TextView mFirstText;
    public final TextView mSecondText;

    /**
     * Null until RatingItemIconBinding.setItem assigns it; read once per pass in that subclass's
     * executeBindings.
     */
    protected carbon.component.b_2 mItem;

    /**
     * Stores the eight views exactly as passed, after ViewDataBinding receives the component, root
     * and local field count. Callers must keep to this parameter order, since several parameters
     * share a type.
     */
    protected RatingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , TextView titleView
        , TextMarker firstMarker
        , TextMarker secondMarker
        , TextMarker thirdMarker
        , AppCompatRatingBar ratingBar
        , TextView firstText
        , TextView secondText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconView = iconView;
        this.mTitleView = titleView;
        this.mFirstMarker = firstMarker;
        this.mSecondMarker = secondMarker;
        this.mThirdMarker = thirdMarker;
        this.mRatingBar = ratingBar;
        this.mFirstText = firstText;
        this.mSecondText = secondText;
    }
}
