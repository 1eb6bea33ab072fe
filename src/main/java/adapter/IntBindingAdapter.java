package adapter;

import android.widget.RatingBar;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the rating of the app.binding rating rows.
 */
public class IntBindingAdapter {
    @BindingAdapter("android:rating")
    public static void setRating(RatingBar view, int rating) {
        view.setRating(rating);
    }
}
