// Stand-in for Firebase Remote Config's fetch info (firebase-config is not served).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final int lastFetchStatus;
    private final long fetchTimeMillis;
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(int lastFetchStatus, long fetchTimeMillis, FirebaseRemoteConfigSettings configSettings) {
        this.lastFetchStatus = lastFetchStatus;
        this.fetchTimeMillis = fetchTimeMillis;
        this.configSettings = configSettings;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
