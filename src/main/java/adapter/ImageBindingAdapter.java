package adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the icon of the app.binding rows. A null icon clears the view.
 */
public class ImageBindingAdapter {
    @BindingAdapter("android:src")
    public static void setImage(ImageView view, Drawable image) {
        view.setImageDrawable(image);
    }
}
