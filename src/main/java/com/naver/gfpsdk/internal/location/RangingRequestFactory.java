/*
 * Returns a new Android Wi-Fi RTT ranging request builder on every call.
 */
package com.naver.gfpsdk.internal.location;

import android.net.wifi.rtt.RangingRequest;

public final class RangingRequestFactory {

    public static RangingRequest.Builder newBuilder() {
        return new RangingRequest.Builder();
    }
}
