package callbacks;

import android.graphics.Bitmap;

/** Receives an image loaded from storage. */
public interface ImageBitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}
