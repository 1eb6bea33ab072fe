// Stand-in for com.google.firebase.perf.application.AppStateMonitor (firebase-perf): only the callback
// type that perf.lifecycle implements (its cold-start callback, under the name a_2 that it uses).
package com.google.firebase.perf.application;

public class AppStateMonitor {
    public interface a_2 {
        void a();
    }
}
