/*
 * Supplies a com.google.firebase.perf.config.a_2 through javax.inject.Provider by asking
 * PerfModule.getPerfConfig(). That method calls the static a_2.g() each time rather than reading a
 * stored field. A null result makes checkNotNull throw with the quoted message.
 */
package perf.di;

public final class PerfConfigFactory implements javax.inject.Provider<com.google.firebase.perf.config.a_2> {
    private final PerfModule module;

    public PerfConfigFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.perf.config.a_2 get() {
        return providePerfConfig(module);
    }

    public static PerfConfigFactory create(PerfModule module) {
        return new PerfConfigFactory(module);
    }

    public static com.google.firebase.perf.config.a_2 providePerfConfig(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getPerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
