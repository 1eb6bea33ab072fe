package listeners;

import android.content.Context;

/** Receives the result of the login task. */
public interface LoginTaskListener<T> {
    void onLoginTaskComplete(Context context, T result);
}
