/*
 * Builds PerfCore objects for dependency injection. The factory keeps seven javax.inject
 * providers. Each get() call resolves every one of them and passes the results, in the same order,
 * to newInstance, which calls the PerfCore constructor. create and the constructor only store the
 * providers, so no dependency is resolved until get() runs. Two of the providers yield
 * com.google.firebase.inject.Provider objects rather than values, so PerfCore receives those
 * wrappers unresolved.
 */
package perf.lifecycle;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import com.google.firebase.inject.Provider;

import com.google.firebase.installations.FirebaseInstallationsApi;

import com.google.android.datatransport.TransportFactory;

/**
 * Implements the raw javax.inject.Provider type, and get() is declared to return PerfCore.
 */
public final class PerfComponentFactory implements javax.inject.Provider {
  private final javax.inject.Provider<com.google.firebase.FirebaseApp> appContextProvider;

  private final javax.inject.Provider<Provider<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider;

  private final javax.inject.Provider<FirebaseInstallationsApi> flagsProvider;

  private final javax.inject.Provider<Provider<TransportFactory>> usageTableProvider;

  private final javax.inject.Provider<RemoteConfigManager> configManagerProvider;

  private final javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider;

  private final javax.inject.Provider<SessionManager> sessionManagerProvider;

  /**
   * Stores the providers without calling them or checking them for null.
   */
  public PerfComponentFactory(
      javax.inject.Provider<com.google.firebase.FirebaseApp> appContextProvider,
      javax.inject.Provider<Provider<com.google.firebase.remoteconfig.c_2>>
          remoteConfigProvider,
      javax.inject.Provider<FirebaseInstallationsApi> flagsProvider,
      javax.inject.Provider<Provider<TransportFactory>> usageTableProvider,
      javax.inject.Provider<RemoteConfigManager> configManagerProvider,
      javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider
  ) {
    this.appContextProvider = appContextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.flagsProvider = flagsProvider;
    this.usageTableProvider = usageTableProvider;
    this.configManagerProvider = configManagerProvider;
    this.perfConfigProvider = perfConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same seven providers.
   */
  public static PerfComponentFactory create(
      javax.inject.Provider<com.google.firebase.FirebaseApp> appContextProvider,
      javax.inject.Provider<Provider<com.google.firebase.remoteconfig.c_2>>
          remoteConfigProvider,
      javax.inject.Provider<FirebaseInstallationsApi> flagsProvider,
      javax.inject.Provider<Provider<TransportFactory>> usageTableProvider,
      javax.inject.Provider<RemoteConfigManager> configManagerProvider,
      javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider
  ) {
    return new PerfComponentFactory(
        appContextProvider,
        remoteConfigProvider,
        flagsProvider,
        usageTableProvider,
        configManagerProvider,
        perfConfigProvider,
        sessionManagerProvider);
  }

  /**
   * Builds a PerfCore from values that are already resolved, bypassing the providers; the
   * parameter order matches the PerfCore constructor call.
   */
  public static PerfCore newInstance(
      com.google.firebase.FirebaseApp appContext,
      Provider<com.google.firebase.remoteconfig.c_2> remoteConfig,
      FirebaseInstallationsApi flags,
      Provider<TransportFactory> usageTable,
      RemoteConfigManager configManager,
      com.google.firebase.perf.config.a_2 perfConfig,
      SessionManager sessionManager
  ) {
    return new PerfCore(
        appContext,
        remoteConfig,
        flags,
        usageTable,
        configManager,
        perfConfig,
        sessionManager
    );
  }

  /**
   * Each call resolves all seven providers in field order and returns a new PerfCore. Whether
   * dependencies are shared between calls depends only on what those providers return.
   */
  @Override
  public PerfCore get() {
    return newInstance(
        appContextProvider.get(),
        remoteConfigProvider.get(),
        flagsProvider.get(),
        usageTableProvider.get(),
        configManagerProvider.get(),
        perfConfigProvider.get(),
        sessionManagerProvider.get());
  }
}
