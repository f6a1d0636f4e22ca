package com.naver.gfpsdk.internal.mediation.nda;

import com.naver.gfpsdk.GfpError;

import org.jetbrains.annotations.NotNull;

/**
 * Interface that must be implemented to receive ad errors.
 */
public interface AdErrorListener {

    /**
     * Notifies the listener when an ad error occurs.
     *
     * @param error The error object.
     */
    void onAdError(@NotNull GfpError error);
}
