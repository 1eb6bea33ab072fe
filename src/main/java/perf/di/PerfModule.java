package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * Holds the four objects handed to the constructor and returns them as given. The perf config,
 * remote config manager and session manager are not stored; they are looked up again on every
 * call.
 */
public class PerfModule {

    private final d5.d_2 firebaseApp;

    private final f6.f_2 installations;

    private final e6.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;

    private final e6.b_2<x2.g_2> sessionProvider;

    public PerfModule(d5.d_2 firebaseApp, f6.f_2 installations,
                      e6.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider, e6.b_2<x2.g_2> sessionProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.remoteConfigProvider = remoteConfigProvider;
        this.sessionProvider = sessionProvider;
    }

    com.google.firebase.perf.config.a_2 getPerfConfig() {
        return com.google.firebase.perf.config.a_2.g();
    }

    d5.d_2 getFirebaseApp() {
        return firebaseApp;
    }

    f6.f_2 getInstallations() {
        return installations;
    }

    e6.b_2<com.google.firebase.remoteconfig.c_2> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    e6.b_2<x2.g_2> getSessionProvider() {
        return sessionProvider;
    }
}
