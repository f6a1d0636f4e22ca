package com.naver.gfpsdk.internal.mediation.nda.raw;

import com.naver.gfpsdk.mediation.NativeAssetProvider;

import d70.o_2;

import wb0.l_2;

public final class ResolvedAdAssetProviders {

    @o_2
    @l_2
    public static NativeAssetProvider toNativeAssetProvider(@l_2 ResolvedAd resolvedAd) {
        // Delegates to the ResolvedAd companion, so the conversion logic lives there.
        return ResolvedAd.COMPANION.toNativeAssetProvider(resolvedAd);
    }
}
