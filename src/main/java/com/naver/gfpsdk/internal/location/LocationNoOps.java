/*
 * Holds one static method whose body does nothing when called.
 */
package com.naver.gfpsdk.internal.location;

public final class LocationNoOps {

    public static void doNothing() {
        //no-op
    }
}
