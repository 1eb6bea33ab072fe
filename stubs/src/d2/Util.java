// Stand-in for the minified d2.Util (an image-loading library's utilities, not served under this
// name): the main-thread check that engine.ResourceRecycler calls before recycling.
package d2;

import android.os.Looper;

public final class Util {
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
