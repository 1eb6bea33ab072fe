/*
 * Supplies a SessionManager through javax.inject.Provider. Each get() goes through
 * PerfModule.getSessionManager(), which returns SessionManager.getInstance() instead of a stored
 * field. A null result makes checkNotNull throw with the quoted message.
 */
package perf.di;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements javax.inject.Provider<SessionManager> {
    private final PerfModule module;

    public SessionManagerFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public SessionManager get() {
        return provideSessionManager(module);
    }

    public static SessionManagerFactory create(PerfModule module) {
        return new SessionManagerFactory(module);
    }

    public static SessionManager provideSessionManager(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
