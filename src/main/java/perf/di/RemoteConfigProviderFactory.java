/*
 * Wraps a PerfModule so that the com.google.firebase.inject.Provider it was built with can be
 * handed out through a javax.inject.Provider. Both get() and the static
 * provideRemoteConfigProvider read module.getRemoteConfigProvider() at call time. If the module
 * holds null, checkNotNull throws with the quoted message instead of returning it.
 */
package perf.di;

/**
 * get() returns the same com.google.firebase.inject.Provider object that was passed to the PerfModule constructor. This factory
 * creates nothing itself.
 */
public final class RemoteConfigProviderFactory implements javax.inject.Provider<com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2>> {
    private final PerfModule module;

    public RemoteConfigProviderFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2> get() {
        return provideRemoteConfigProvider(module);
    }

    public static RemoteConfigProviderFactory create(PerfModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.c_2> provideRemoteConfigProvider(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
