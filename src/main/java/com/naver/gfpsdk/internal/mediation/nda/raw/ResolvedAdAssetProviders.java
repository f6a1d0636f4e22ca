/*
 * Static bridge that exposes ResolvedAd's companion conversion to a NativeAssetProvider as a plain
 * static method, adding no logic of its own.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw;

import com.naver.gfpsdk.mediation.NativeAssetProvider;

import d70.o_2;

import org.jetbrains.annotations.NotNull;

public final class ResolvedAdAssetProviders {

    @o_2
    @NotNull
    public static NativeAssetProvider toNativeAssetProvider(@NotNull ResolvedAd resolvedAd) {
        return ResolvedAd.Companion.toNativeAssetProvider(resolvedAd);
    }
}
