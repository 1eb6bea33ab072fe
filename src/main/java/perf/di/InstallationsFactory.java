/*
 * Supplies the FirebaseInstallationsApi stored in a PerfModule through javax.inject.Provider. Both
 * get() and the static provideInstallations read module.getInstallations() on each call, and a
 * null result makes checkNotNull throw with the quoted message. create() only calls the
 * constructor.
 */
package perf.di;

public final class InstallationsFactory implements javax.inject.Provider<com.google.firebase.installations.FirebaseInstallationsApi> {
    private final PerfModule module;

    public InstallationsFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.installations.FirebaseInstallationsApi get() {
        return provideInstallations(module);
    }

    public static InstallationsFactory create(PerfModule module) {
        return new InstallationsFactory(module);
    }

    public static com.google.firebase.installations.FirebaseInstallationsApi provideInstallations(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getInstallations(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
