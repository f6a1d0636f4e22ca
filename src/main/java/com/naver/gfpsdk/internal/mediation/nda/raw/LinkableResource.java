package com.naver.gfpsdk.internal.mediation.nda.raw;

import com.naver.gfpsdk.internal.services.adcall.NativeData;

import wb0.m_2;

/**
 * A Resource that also exposes a NativeData.Link.
 */
public interface LinkableResource extends Resource {
    @m_2
    NativeData.Link getLink();
}
