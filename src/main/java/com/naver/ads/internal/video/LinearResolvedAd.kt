package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import ads.vast.model.ResolvedAdMediaInfo
import androidx.annotation.Keep
import app.ads.core.Assertions
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.MediaFile
import java.util.LinkedHashMap

/**
 * Represents a resolved VAST ad for linear video playback.
 *
 * This class encapsulates the details of a selected linear creative(ad) within a VAST ad resolution
 * process, including the chosen media file, its associated creative metadata, and tracking
 * information. It extends [OptimizedAdWithTracker.TypedOptimizedAd] and provides additional
 * properties specific to linear video ads.
 */
@Keep
internal class LinearResolvedAd constructor(
    /**
     * The original [ResolvedAd] from VAST resolution.
     */
    val ad: ResolvedAd,

    /**
     * The macros and their values given for this ad.
     */
    val givenMacros: Map<String, String>,

    /**
     * The suggested linear creative of this ad.
     */
    val suggestedCreative: ResolvedLinear,

    /**
     * The selected [MediaFile] of the linear creative.
     */
    val mediaFile: MediaFile,

    /**
     * The position index, passed on to [mediaDescriptor].
     */
    private val position: Int,
) : OptimizedAdWithTracker.TypedOptimizedAd<ResolvedLinear>(ad, givenMacros) {

    /**
     * The tracker of [suggestedCreative], created via [createTracker] and required to be non-null.
     */
    override val creative: ResolvedLinear
        get() = suggestedCreative

    override val tracker: CreativeTracker = Assertions.requireNonNull(
        getTracker(suggestedCreative),
        "Tracker of Linear creative is required.",
    )

    fun stubOne() = Unit

    fun stubTwo() = Unit

    fun stubThree() = Unit

    fun stubFour() = Unit

    fun stubFive() = Unit

    fun stubSix() = Unit

    fun stubSeven() = Unit

    fun stubEight() = Unit

    fun stubNine() = Unit

    fun stubTen() = Unit

    /**
     * The bitrate of the selected [mediaFile].
     */
    override val linearBitrate = mediaFile.bitrate

    /**
     * The width of the selected [mediaFile].
     */
    override val linearWidth = mediaFile.width

    /**
     * The height of the selected [mediaFile].
     */
    override val linearHeight = mediaFile.height

    /**
     * Width for non-linear ads.
     * Not used for linear ads.
     */
    override val nonLinearWidth: Int = 0

    /**
     * Height for non-linear ads.
     * Not used for linear ads.
     */
    override val nonLinearHeight: Int = 0

    /**
     * This is copied from the creative once at construction and does not follow later changes.
     */
    val duration = suggestedCreative.duration

    val skipOffset = suggestedCreative.skipOffset

    /**
     * This is built once at construction. position is kept only to fill this field and to be
     * written to the parcel.
     */
    val mediaDescriptor = ResolvedAdMediaInfo(
        mediaUrl = mediaFile.uri,
        mediaBitrate = mediaFile.bitrate,
        mediaWidth = mediaFile.width,
        mediaHeight = mediaFile.height,
        mediaType = mediaFile.type,
        mediaDelivery = mediaFile.delivery,
        maxBitrateKbps = position,
    )

    override val isLinear = true

    /**
     * Written in the order ad, macro count, key/value pairs, creative, media file, position.
     * Derived fields such as tracker, sizes and mediaDescriptor are not written, because the
     * constructor recomputes them when read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(ad, flags)
        val collectedMacros = givenMacros
        // The count comes first so the reader can presize the map and loop. An empty map writes
        // only 0.
        out.writeInt(collectedMacros.size)
        for (collectedMacro in collectedMacros) {
            out.writeString(collectedMacro.key)
            out.writeString(collectedMacro.value)
        }
        out.writeParcelable(suggestedCreative, flags)
        out.writeParcelable(mediaFile, flags)
        out.writeInt(position)
    }

    override fun describeContents(): Int = 0

    private class ParcelCreator : Parcelable.Creator<LinearResolvedAd> {
        override fun createFromParcel(parcel: Parcel): LinearResolvedAd {
            // This class's loader is passed so that app-defined Parcelable types resolve. A null
            // entry fails with a NullPointerException.
            val ad = parcel.readParcelable<ResolvedAd>(
                LinearResolvedAd::class.java.classLoader
            )!!
            val macrosSize = parcel.readInt()
            // LinkedHashMap keeps the written pair order, and keys are unique because they came
            // from a Map.
            val linkedHashMap = LinkedHashMap<String?, String?>(macrosSize)
            repeat(macrosSize) {
                linkedHashMap[parcel.readString()] = parcel.readString()
            }
            // Named arguments are evaluated in the order written, so the creative, media file and
            // position are read in write order. Keep this sequence.
            @Suppress("UNCHECKED_CAST")
            return LinearResolvedAd(
                ad = ad,
                givenMacros = linkedHashMap as Map<String, String>,
                suggestedCreative = parcel.readParcelable<ResolvedLinear>(
                    LinearResolvedAd::class.java.classLoader
                )!!,
                mediaFile = parcel.readParcelable<MediaFile>(LinearResolvedAd::class.java.classLoader)!!,
                position = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LinearResolvedAd?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LinearResolvedAd> = ParcelCreator()
    }
}
