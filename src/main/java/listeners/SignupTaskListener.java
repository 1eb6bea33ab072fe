package listeners;

import android.content.Context;

/** Receives the result of the sign-up task. */
public interface SignupTaskListener<T> {
    void onSignupTaskComplete(Context context, T result);
}
