/*
 * Accepts one ads request per lifetime, guarded by an atomic flag, and turns a VAST source into a
 * VideoAdsManagerImpl for each registered loaded listener, or reports failures to the error
 * listeners. Listeners live in copy-on-write lists, so adding or removing one during a callback
 * does not disturb an iteration already in progress. release() clears both lists and reopens the
 * flag so that a new request can be made.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.render.VideoAdDisplayContainer
import ads.video.AdErrorListener
import ads.video.VideoAdsManager
import ads.video.AdErrorType
import ads.video.LoadException
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import ads.vast.model.VastParserListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoAdsLoaderImpl(private val context: Context, private val adDisplayContainer: VideoAdDisplayContainer) : VideoAdsManager {
    private val adsRequested = AtomicBoolean(false)

    private val errorListeners = CopyOnWriteArrayList<AdErrorListener>()
    private val adsLoadedListeners = CopyOnWriteArrayList<VideoAdsManager.AdsLoadedListener>()

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdsLoadedListener(adsLoadedListener: VideoAdsManager.AdsLoadedListener) {
        adsLoadedListeners.add(adsLoadedListener)
    }

    override fun release() {
        adsRequested.set(false)
        errorListeners.clear()
        adsLoadedListeners.clear()
    }

    @Suppress("IncorrectRemoveAlt")
    override fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    @Suppress("IncorrectRemoveAlt")
    override fun removeAdsLoadedListener(adsLoadedListener: VideoAdsManager.AdsLoadedListener) {
        adsLoadedListeners.remove(adsLoadedListener)
    }

    override fun requestAds(adsRequest: VideoAdsRequest) {
        // compareAndSet lets exactly one caller through, even across threads; any later call made
        // without release() goes to the error listeners instead of loading.
        if (!adsRequested.compareAndSet(false, true)) {
            val error = LoadException(
                AdErrorType.FAILED_TO_REQUEST_ADS,
                "Already requested via VideoAdsLoader",
            )
            errorListeners.forEach { it.onAdError(error) }
            return
        }

        // Only a VastRequestSource starts loading; other source types produce no listener call.
        when (val source = adsRequest.source) {
            is VastRequestSource -> {
                requestVast(adsRequest, source)
            }
        }
    }

    fun requestVast(adsRequest: VideoAdsRequest, source: VastRequestSource) {
        val parser = VastParserImpl()
        // Results come back through this listener; the flag is not reset on either outcome, so
        // only release() allows another request.
        parser.parse(source, adsRequest, object : VastParserListener {

            override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                val payload = ParsedAdsRequest(adsRequest, resolvedVast.resolvedAds)
                // A separate manager is built for each loaded listener, so two listeners receive
                // two independent instances over the same parsed ads.
                adsLoadedListeners.forEach {
                    it.onAdsLoaded(
                        VideoAdsManagerImpl(context, payload, adsRequest, adDisplayContainer),
                    )
                }
            }

            // The extensions passed with the failure are not forwarded; listeners see only the
            // error.
            override fun onFailedToParse(error: LoadException, extensions: List<Extension>) {
                errorListeners.forEach { it.onAdError(error) }
            }
        })
    }
}
