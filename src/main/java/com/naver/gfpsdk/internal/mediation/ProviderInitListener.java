package com.naver.gfpsdk.internal.mediation;

import org.jetbrains.annotations.NotNull;

/**
 * Callback used to notify the result of provider initialization.
 */
public interface ProviderInitListener {

    /**
     * Provider Initialization is succeeded.
     */
    void onSuccess();

    /**
     * Provider Initialization is failed.
     *
     * @param error initialization error object
     */
    void onError(@NotNull Throwable error);
}
