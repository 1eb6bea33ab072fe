package listeners;

import android.content.Context;

/** Receives the result of the register task. */
public interface LoginTaskListener2<T> {
    void onRegisterTaskComplete(Context context, T result);
}
