package perf.lifecycle;

import android.os.SystemClock;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * The performance-monitoring core that PerfComponentFactory builds from its seven parts, taken in
 * the factory's order. AppStateListener reports each return of the app to the foreground here.
 */
public class PerfCore {
  /** Uptime (ms) at which the app last came to the foreground; 0 until it first does. */
  private static volatile long foregroundSince;

  private final FirebaseApp firebaseApp;
  private final Provider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;
  private final FirebaseInstallationsApi installations;
  private final Provider<TransportFactory> transportFactoryProvider;
  private final RemoteConfigManager remoteConfigManager;
  private final com.google.firebase.perf.config.a_2 perfConfig;
  private final SessionManager sessionManager;

  PerfCore(FirebaseApp firebaseApp, Provider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider,
      FirebaseInstallationsApi installations, Provider<TransportFactory> transportFactoryProvider,
      RemoteConfigManager remoteConfigManager, com.google.firebase.perf.config.a_2 perfConfig,
      SessionManager sessionManager) {
    this.firebaseApp = firebaseApp;
    this.remoteConfigProvider = remoteConfigProvider;
    this.installations = installations;
    this.transportFactoryProvider = transportFactoryProvider;
    this.remoteConfigManager = remoteConfigManager;
    this.perfConfig = perfConfig;
    this.sessionManager = sessionManager;
  }

  static void onForeground() {
    foregroundSince = SystemClock.elapsedRealtime();
  }
}
