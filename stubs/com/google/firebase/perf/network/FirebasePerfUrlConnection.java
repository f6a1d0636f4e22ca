// Stand-in for firebase-perf (not served): instrument() returns the connection unchanged, so
// requests run as they would without performance monitoring.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
