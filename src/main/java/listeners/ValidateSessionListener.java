package listeners;

import android.content.Context;

/** Receives the result of the session check. */
public interface ValidateSessionListener<T> {
    void onTaskComplete(Context context, T result);
}
