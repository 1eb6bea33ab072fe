package perf.di;

/**
 * get() and provideSessionProvider return the e6.b_2 object handed to the PerfModule constructor,
 * unchanged.
 */
public final class SessionProviderFactory implements v7.a_2<e6.b_2<x2.g_2>> {
    private final PerfModule module;

    public SessionProviderFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public e6.b_2<x2.g_2> get() {
        return provideSessionProvider(module);
    }

    public static SessionProviderFactory create(PerfModule module) {
        return new SessionProviderFactory(module);
    }

    public static e6.b_2<x2.g_2> provideSessionProvider(PerfModule module) {
        return r7.b_2.c(module.getSessionProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
