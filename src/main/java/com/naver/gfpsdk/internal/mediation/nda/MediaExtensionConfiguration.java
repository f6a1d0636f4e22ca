/*
 * Supplies a media extension with a required-assets provider built from common video ad
 * parameters, plus a renderer factory for MediaExtensionView subtypes.
 */
package com.naver.gfpsdk.internal.mediation.nda;

import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam;

import org.jetbrains.annotations.NotNull;

public interface MediaExtensionConfiguration {
    @NotNull
    MediaExtensionRenderer.RequiredAssetsProvider getRequiredAssetsProvider(@NotNull VideoAdCommonParam commonParam);
    @NotNull
    MediaExtensionRenderer.Factory<? extends MediaExtensionView> getRendererFactory();
}
