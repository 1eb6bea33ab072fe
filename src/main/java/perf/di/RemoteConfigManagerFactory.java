/*
 * Supplies a RemoteConfigManager through javax.inject.Provider. Each get() goes through
 * PerfModule.getRemoteConfigManager(), which returns RemoteConfigManager.getInstance() rather than
 * state held by the module. If that returns null, checkNotNull throws with the quoted message.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements javax.inject.Provider<RemoteConfigManager> {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public RemoteConfigManager get() {
        return provideRemoteConfigManager(module);
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
