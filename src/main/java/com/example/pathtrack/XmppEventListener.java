package com.example.pathtrack;

import android.content.Context;

/** Told when the path server's login task has finished. */
public interface XmppEventListener<T> {
    void onLoginTaskComplete(Context context, T result);
}
