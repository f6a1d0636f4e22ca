/*
 * Static entry points for the load-cancelled, ad-received and response-received events, each
 * taking an AdLoadListener. None of them passes anything on to that listener.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;

// These hooks intentionally do nothing.
public final class AdLoadEvents {
    public static void notifyLoadCancelled(AdLoadListener adLoadListener) {
    }

    public static void notifyAdReceived(AdLoadListener adLoadListener, @NonNull Ad ad) {
    }

    public static void notifyResponseReceived(AdLoadListener adLoadListener, @NonNull AdCallResponse adCallResponse) {
    }
}
