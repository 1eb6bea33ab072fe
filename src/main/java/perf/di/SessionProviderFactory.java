/*
 * Wraps a PerfModule so that the TransportFactory provider passed to its constructor can be
 * obtained through a javax.inject.Provider. The module is read on every call, not when the factory
 * is built. If the module holds null, checkNotNull throws with the quoted message rather than
 * returning null. create() only calls the constructor.
 */
package perf.di;

/**
 * get() and provideSessionProvider return the com.google.firebase.inject.Provider object handed to the PerfModule constructor,
 * unchanged.
 */
public final class SessionProviderFactory implements javax.inject.Provider<com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory>> {
    private final PerfModule module;

    public SessionProviderFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> get() {
        return provideSessionProvider(module);
    }

    public static SessionProviderFactory create(PerfModule module) {
        return new SessionProviderFactory(module);
    }

    public static com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> provideSessionProvider(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getSessionProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
