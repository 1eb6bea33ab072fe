/*
 * Supplies the FirebaseApp held by a PerfModule through javax.inject.Provider. Both get() and the
 * static provideFirebaseApp read module.getFirebaseApp() on each call. When that returns null,
 * checkNotNull throws with the quoted message instead of handing the null on.
 */
package perf.di;

public final class FirebaseAppFactory implements javax.inject.Provider<com.google.firebase.FirebaseApp> {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.FirebaseApp get() {
        return provideFirebaseApp(module);
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    public static com.google.firebase.FirebaseApp provideFirebaseApp(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
