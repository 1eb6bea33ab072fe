// Stand-in for com.google.firebase.perf.session.SessionManager (firebase-perf): the process-wide instance
// that perf.di hands out.
package com.google.firebase.perf.session;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
