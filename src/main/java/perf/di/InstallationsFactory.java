package perf.di;

/**
 * Holds only the module. get() and the static provider both return the installations object passed
 * to PerfModule.
 */
public final class InstallationsFactory implements v7.a_2<f6.f_2> {
    private final PerfModule module;

    public InstallationsFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public f6.f_2 get() {
        return provideInstallations(module);
    }

    public static InstallationsFactory create(PerfModule module) {
        return new InstallationsFactory(module);
    }

    public static f6.f_2 provideInstallations(PerfModule module) {
        return r7.b_2.c(module.getInstallations(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
