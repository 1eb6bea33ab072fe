/*
 * Holds the values that the factories in this package hand out. Four of them, the FirebaseApp, the
 * installations API and the two com.google.firebase.inject.Provider objects, are fixed when the
 * module is built and are returned as stored. The config, the RemoteConfigManager and the
 * SessionManager come from static accessors on each call instead. The getters are package-private,
 * so only code in perf.di, such as the factory classes that wrap each getter in checkNotNull, can
 * call them.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class PerfModule {

    private final com.google.firebase.FirebaseApp firebaseApp;

    private final com.google.firebase.installations.FirebaseInstallationsApi installations;

    private final com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;

    private final com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> sessionProvider;

    public PerfModule(com.google.firebase.FirebaseApp firebaseApp, com.google.firebase.installations.FirebaseInstallationsApi installations,
                      com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider, com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> sessionProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.remoteConfigProvider = remoteConfigProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Uses no constructor argument; each call goes through a_2.g().
     */
    com.google.firebase.perf.config.a_2 getPerfConfig() {
        return com.google.firebase.perf.config.a_2.g();
    }

    com.google.firebase.FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    com.google.firebase.installations.FirebaseInstallationsApi getInstallations() {
        return installations;
    }

    com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> getSessionProvider() {
        return sessionProvider;
    }
}
