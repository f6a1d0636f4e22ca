package com.naver.ads.video

import ads.render.ContentProgressProvider
import ads.vast.model.VastRequestOptions
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import versioning.SinceVersion
import java.util.LinkedHashMap

/**
 * The constructor is internal, so callers outside the module create requests through
 * VideoAdsRequestBuilder or toBuilder().
 */
@Keep
data class VideoAdsRequest internal constructor(
    /**
     * Returns [VideoAdsRequestSource]s that this `AdsRequest` was created from.
     *
     */
    val source: VideoAdsRequestSource,

    /**
     * Returns value for the autoplay property of the ad that will be played with this `AdsRequest`.
     *
     *
     * Return value defaults to TRUE if not set via
     * [VideoAdsRequestBuilder.setAdWillAutoPlay].
     *
     */
    val adWillAutoPlay: Boolean = true,

    /**
     * Returns value for the muted property of the ad that will be played with this `AdsRequest`.
     *
     *
     * Returns false if unset or set to false via
     * [VideoAdsRequestBuilder.setAdWillPlayMuted].
     *
     */
    val adWillPlayMuted: Boolean = false,
    /**
     * Returns a flag indicating whether multiple ads in a single pod are allowed.
     * Defaults to false if unset.
     */
    override val allowMultipleAds: Boolean = false,

    /**
     * Maximum number of redirects to follow.
     */
    val maxRedirects: Int = DEFAULT_MAX_REDIRECTS,

    /**
     * The timeout to wait for a VAST response.
     */
    val vastLoadTimeout: Long = DEFAULT_VAST_LOAD_TIMEOUT,

    /**
     * Returns macro replacement parameters for the ads request, or an empty map if unset.
     */
    override val vastMacros: Map<String, String> = mapOf(),

    /**
     * Returns value for the property indicating that the ad request is for an in-stream playback
     * ad. `True` if the property is unset.
     */
    val inStreamAd: Boolean = true,

    /**
     * Returns a [ContentProgressProvider] that allows for a creator
     * custom playback progress reporting implementation, or `null` if not set.
     */
    val contentProgressProvider: ContentProgressProvider? = null,

    /**
     * Returns float value for the duration of the video stream for which the ad is playing.
     */
    val contentDuration: Float? = -1f,

    /**
     * Returns the URL of the content video stream for which the ad is playing.
     */
    val contentUrl: String? = null,

    /**
     * Whether the 'VIDEO CLICKS' tag of the returned VAST ad is used.
     *
     * -----------------------------------------------------------------------
     * Default value: true
     * -----------------------------------------------------------------------
     */
    val useVideoClicksTag: Boolean = true,

    /**
     * Returns a `Bundle` of extra parameters, or `null` if unset.
     */
    val extra: Bundle? = null,

    val companionAdWillDisplayWithOutSkip: Boolean = true,

    /** Whether the ad's video is loaded with the request (the full-screen ad's request sets it). */
    val loadVideo: Boolean = true,

    /** Whether the ad starts muted; the players and the full-screen mute button read it with [adWillPlayMuted]. */
    val startMuted: Boolean = false,

    /** Whether the ad is shown without waiting for its video (the full-screen ad's request sets it). */
    val featureDoNotWaitVideo: Boolean = false,

    /** Whether the request is for a rewarded ad (the full-screen ad's request sets it). */
    val isRewardAd: Boolean = false
) : VastRequestOptions, Parcelable {

    /**
     * Each setter returns this same builder instance so calls can be chained.
     */
    class VideoAdsRequestBuilder {
        private val source: VideoAdsRequestSource
        private var adWillAutoPlay: Boolean
        private var adWillPlayMuted: Boolean
        private var allowMultipleAds: Boolean
        private var maxRedirects: Int
        private var vastLoadTimeout: Long
        private var vastMacros: Map<String, String>
        private var inStreamAd: Boolean
        private var contentProgressProvider: ContentProgressProvider?
        private var contentDuration: Float?
        private var contentUrl: String?
        private var useVideoClicksTag: Boolean
        private var extra: Bundle?
        private var companionAdWillDisplayWithOutSkip: Boolean
        private var loadVideo: Boolean
        private var startMuted: Boolean
        private var featureDoNotWaitVideo: Boolean
        private var isRewardAd: Boolean

        /**
         * Starting from a default VideoAdsRequest keeps the builder's defaults identical to the
         * constructor's, e.g. maxRedirects 5 and vastLoadTimeout 5000.
         */
        constructor(source: VideoAdsRequestSource) : this(
            VideoAdsRequest(
                source = source
            )
        )

        /**
         * Copies every field so toBuilder() can change some values and keep the rest. A new
         * constructor field must be added here and in build().
         */
        constructor(adsRequest: VideoAdsRequest) {
            this.source = adsRequest.source
            this.adWillAutoPlay = adsRequest.adWillAutoPlay
            this.adWillPlayMuted = adsRequest.adWillPlayMuted
            this.allowMultipleAds = adsRequest.allowMultipleAds
            this.maxRedirects = adsRequest.maxRedirects
            this.vastLoadTimeout = adsRequest.vastLoadTimeout
            this.vastMacros = adsRequest.vastMacros
            this.inStreamAd = adsRequest.inStreamAd
            this.contentProgressProvider = adsRequest.contentProgressProvider
            this.contentDuration = adsRequest.contentDuration
            this.contentUrl = adsRequest.contentUrl
            this.useVideoClicksTag = adsRequest.useVideoClicksTag
            this.extra = adsRequest.extra
            this.companionAdWillDisplayWithOutSkip = adsRequest.companionAdWillDisplayWithOutSkip
            this.loadVideo = adsRequest.loadVideo
            this.startMuted = adsRequest.startMuted
            this.featureDoNotWaitVideo = adsRequest.featureDoNotWaitVideo
            this.isRewardAd = adsRequest.isRewardAd
        }

        fun setAdWillAutoPlay(adWillAutoPlay: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.adWillAutoPlay = adWillAutoPlay
            }

        fun setAdWillPlayMuted(adWillPlayMuted: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.adWillPlayMuted = adWillPlayMuted
            }

        fun setAllowMultipleAds(allowMultipleAds: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.allowMultipleAds = allowMultipleAds
            }

        fun setMaxRedirects(maxRedirects: Int): VideoAdsRequestBuilder =
            this.apply {
                this.maxRedirects = maxRedirects
            }

        fun setVastLoadTimeout(vastLoadTimeout: Long): VideoAdsRequestBuilder =
            this.apply {
                this.vastLoadTimeout = vastLoadTimeout
            }

        fun setVastMacros(vastMacros: Map<String, String>): VideoAdsRequestBuilder =
            this.apply {
                this.vastMacros = vastMacros
            }

        fun setInStreamAd(inStreamAd: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.inStreamAd = inStreamAd
            }

        fun setContentProgressProvider(contentProgressProvider: ContentProgressProvider): VideoAdsRequestBuilder =
            this.apply {
                this.contentProgressProvider = contentProgressProvider
            }

        fun setContentDuration(contentDuration: Float): VideoAdsRequestBuilder =
            this.apply {
                this.contentDuration = contentDuration
            }

        fun setContentUrl(contentUrl: String): VideoAdsRequestBuilder =
            this.apply {
                this.contentUrl = contentUrl
            }

        fun setUseVideoClicksTag(useVideoClicksTag: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.useVideoClicksTag = useVideoClicksTag
            }

        fun setExtra(extra: Bundle): VideoAdsRequestBuilder =
            this.apply {
                this.extra = extra
            }

        fun setCompanionAdWillDisplayWithOutSkip(companionAdWillDisplayWithOutSkip: Boolean): VideoAdsRequestBuilder =
            this.apply {
                this.companionAdWillDisplayWithOutSkip = companionAdWillDisplayWithOutSkip
            }

        /**
         * Creates a new request on each call, so the builder can be changed and built again.
         */
        fun build(): VideoAdsRequest =
            VideoAdsRequest(
                source = source,
                adWillAutoPlay = adWillAutoPlay,
                adWillPlayMuted = adWillPlayMuted,
                allowMultipleAds = allowMultipleAds,
                maxRedirects = maxRedirects,
                vastLoadTimeout = vastLoadTimeout,
                vastMacros = vastMacros,
                inStreamAd = inStreamAd,
                contentProgressProvider = contentProgressProvider,
                contentDuration = contentDuration,
                contentUrl = contentUrl,
                useVideoClicksTag = useVideoClicksTag,
                extra = extra,
                companionAdWillDisplayWithOutSkip = companionAdWillDisplayWithOutSkip,
                loadVideo = loadVideo,
                startMuted = startMuted,
                featureDoNotWaitVideo = featureDoNotWaitVideo,
                isRewardAd = isRewardAd
            )
    }

    /**
     * Returns a builder initialized with the values of this request.
     *
     * @see VideoAdsRequestBuilder
     */
    @SinceVersion(version = "999.9")
    fun toBuilder() = VideoAdsRequestBuilder(this)

    /**
     * Returns an alternative URL to use when fetching a privacy policy.
     *
     * Returns `null` if the Bundle has not been set, has been set to null, or does not have the key.
     */
    val alternativePrivacyUrl: String? = extra?.getString(PRIVACY_URL_KEY)

    /** The parser's names of the VAST options: the redirect limit and the load timeout above; no user agent is set. */
    override val maxWrapperDepth: Int
        get() = maxRedirects

    override val timeoutMillis: Long
        get() = vastLoadTimeout

    override val userAgent: String?
        get() = null

    /**
     * 0 because no field written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format. createFromParcel must read the same fields in the same
     * order, so a new field needs the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags)
        // Booleans travel as 1 or 0 ints; the reader treats any nonzero value as true.
        dest.writeInt(if (adWillAutoPlay) 1 else 0)
        dest.writeInt(if (adWillPlayMuted) 1 else 0)
        dest.writeInt(if (allowMultipleAds) 1 else 0)
        dest.writeInt(maxRedirects)
        dest.writeLong(vastLoadTimeout)
        // The size prefix tells the reader how many key/value pairs follow; an empty map writes
        // just 0.
        dest.writeInt(vastMacros.size)
        for ((key, value) in vastMacros) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeInt(if (inStreamAd) 1 else 0)
        // writeValue records the value's type and accepts null, but a non-null provider must be a
        // type Parcel can write, or this throws.
        dest.writeValue(contentProgressProvider)
        // A presence flag comes before the float, so a null duration survives the round trip as
        // null rather than as the -1 default.
        if (contentDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(contentDuration)
        }
        dest.writeString(contentUrl)
        dest.writeInt(if (useVideoClicksTag) 1 else 0)
        // writeBundle accepts null, and readBundle returns null for it.
        dest.writeBundle(extra)
        dest.writeInt(if (companionAdWillDisplayWithOutSkip) 1 else 0)
        dest.writeInt(if (loadVideo) 1 else 0)
        dest.writeInt(if (startMuted) 1 else 0)
        dest.writeInt(if (featureDoNotWaitVideo) 1 else 0)
        dest.writeInt(if (isRewardAd) 1 else 0)
    }

    companion object VideoAdsRequestCompanion {
        const val DEFAULT_MAX_REDIRECTS = 5
        const val DEFAULT_FLAG = false
        /**
         * Used when setVastLoadTimeout is never called.
         */
        const val DEFAULT_VAST_LOAD_TIMEOUT = 5000L
        /**
         * Key in extra that alternativePrivacyUrl reads; a null extra or a missing key gives a
         * null URL.
         */
        const val PRIVACY_URL_KEY = "alternative_privacy_url"

        /**
         * JvmField exposes CREATOR as a static field, which Android requires in order to unparcel
         * this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAdsRequest> = object : Parcelable.Creator<VideoAdsRequest> {
            // Mirrors writeToParcel. If one read does not match its write, every later field is
            // misread.
            override fun createFromParcel(source: Parcel): VideoAdsRequest {
                val adsRequestSource: VideoAdsRequestSource =
                    source.readParcelable<VideoAdsRequestSource>(
                        VideoAdsRequest::class.java.classLoader
                    )!!
                val adWillAutoPlay = source.readInt() != 0
                val adWillPlayMuted = source.readInt() != 0
                val allowMultipleAds = source.readInt() != 0
                val maxRedirects = source.readInt()
                val vastLoadTimeout = source.readLong()
                val vastMacrosSize = source.readInt()
                // LinkedHashMap keeps the macros in their written order; the size also serves as
                // the initial capacity.
                val vastMacros: MutableMap<String, String> = LinkedHashMap(vastMacrosSize)
                for (i in 0 until vastMacrosSize) {
                    vastMacros.put(
                        source.readString()!!,
                        source.readString()!!
                    )
                }
                val inStreamAd = source.readInt() != 0
                // readValue resolves the provider's class with this class loader; a written null
                // comes back as null.
                val contentProgressProvider =
                    source.readValue(VideoAdsRequest::class.java.classLoader) as ContentProgressProvider?
                val flagHasDuration = source.readInt()
                var contentDuration: Float? = null
                if (flagHasDuration != 0) {
                    contentDuration = source.readFloat()
                }
                val contentUrl = source.readString()
                val useVideoClicksTag = source.readInt() != 0
                val extra = source.readBundle(VideoAdsRequest::class.java.classLoader)
                val companionAdWillDisplayWithOutSkip = source.readInt() != 0
                val loadVideo = source.readInt() != 0
                val startMuted = source.readInt() != 0
                val featureDoNotWaitVideo = source.readInt() != 0
                val isRewardAd = source.readInt() != 0
                return VideoAdsRequest(
                    source = adsRequestSource,
                    adWillAutoPlay = adWillAutoPlay,
                    adWillPlayMuted = adWillPlayMuted,
                    allowMultipleAds = allowMultipleAds,
                    maxRedirects = maxRedirects,
                    vastLoadTimeout = vastLoadTimeout,
                    vastMacros = vastMacros,
                    inStreamAd = inStreamAd,
                    contentProgressProvider = contentProgressProvider,
                    contentDuration = contentDuration,
                    contentUrl = contentUrl,
                    useVideoClicksTag = useVideoClicksTag,
                    extra = extra,
                    companionAdWillDisplayWithOutSkip = companionAdWillDisplayWithOutSkip,
                    loadVideo = loadVideo,
                    startMuted = startMuted,
                    featureDoNotWaitVideo = featureDoNotWaitVideo,
                    isRewardAd = isRewardAd
                )
            }

            override fun newArray(size: Int): Array<VideoAdsRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
