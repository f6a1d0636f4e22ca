/*
 * Names the two connection types, each holding the lowercase string returned by
 * getConnectionTypeName.
 */
package com.naver.gfpsdk.internal.services.adcall;

public enum ConnectionType {
    C2S("c2s"),
    S2S("s2s");

    private final String connectionTypeName;

    ConnectionType(String name) {
        this.connectionTypeName = name;
    }

    /**
     * Returns a fresh array per call.
     */
    public static ConnectionType[] allValues() {
        return new ConnectionType[]{C2S, S2S};
    }

    public String getConnectionTypeName() {
        return this.connectionTypeName;
    }
}
