/*
 * Callback contract for an ad load: server response, received ad, adapter loaded and creative
 * ready, plus the cancel and failure paths. It is generic over the adapter type, so
 * onAdapterLoaded hands back the concrete adapter.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.services.adcall.Ad;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

import ads.loader.AdException;

public interface AdLoadListener<T extends GfpAdAdapter> {
    void onAdReceived(@NonNull Ad ad);

    void onAdapterLoaded(@NonNull T adapter);

    void onCreativeReady(@NonNull AdException adException);

    void onErrorDuringAdapterPick(@NonNull GfpError gfpError);

    void onLoadCancelled();

    void onRequestFailed(@NonNull GfpError gfpError);

    void onResponse(@NonNull AdCallResponse adCallResponse);
}
