// Stand-in for com.google.firebase.perf.config.RemoteConfigManager (firebase-perf): the process-wide
// instance that perf.di hands out; no remote config is fetched here.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
