/*
 * Contract for provider options: each one reports its ProviderType.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

public interface GfpProviderOptions {
    @NonNull
    ProviderType getProviderType();
}
