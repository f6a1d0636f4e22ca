package com.naver.gfpsdk.internal.mediation.nda.raw;

import com.naver.gfpsdk.internal.services.adcall.NativeData;

import org.jetbrains.annotations.Nullable;

/**
 * A Resource that also exposes a NativeData.Link.
 */
public interface LinkableResource extends Resource {
    @Nullable
    NativeData.Link getLink();
}
