package adapter;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the text of the app.binding rows. A null text clears the view.
 */
public class TextBindingAdapter {
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
