package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.net.Uri
import com.naver.gfpsdk.internal.mediation.ImageRequestFactory
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import com.naver.gfpsdk.internal.services.adcall.NativeAsset

/** The resource requests of a media extension's parts (NativeAdMediaExtensionResolver). */
internal object NativeAdResourceFactory {

    /** A request for a badge's image under its key; null for a badge without a source. */
    fun createBadgeRequest(badge: NativeAsset.Image, imageRequestFactory: ImageRequestFactory, key: String): ResourceRequest? =
        badge.src.takeIf { it.isNotBlank() }?.let { ResourceRequest(listOf(imageRequestFactory.create(Uri.parse(it), key))) }
}
