package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import app.ads.core.ColorUtils.parseColor
import com.naver.gfpsdk.internal.NonProgressEventTracker
import json.JsonHelpers
import org.json.JSONObject

/**
 * One asset of a native ad response (title and other texts, images, the main media), each with
 * the click link it belongs to. Written from its callers (NativeData and the NDA renderers):
 * only the members they use.
 */
sealed class NativeAsset : Parcelable {
    abstract val link: NativeData.Link?

    abstract fun toJson(): JSONObject

    override fun describeContents() = 0

    /** The kind of the main media asset. */
    enum class MediaType(val typeName: String) {
        IMAGE("image"), VIDEO("video"), RICH("rich");

        companion object {
            fun parse(name: String?): MediaType? = values().firstOrNull { it.typeName.equals(name, true) }
        }
    }

    /**
     * Text style of a label as the server sends it: its default record and the one for a dark theme
     * (StyledLabelOption falls back from the dark one to the default one).
     */
    data class LabelStyle(val defaultValue: LabelStyleRecord?, val darkValue: LabelStyleRecord?) : Parcelable {
        fun toJson(): JSONObject = JSONObject().apply {
            defaultValue?.let { put(KEY_DEFAULT, it.json) }
            darkValue?.let { put(KEY_DARK, it.json) }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(toJson().toString())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelStyle> = object : Parcelable.Creator<LabelStyle> {
                override fun createFromParcel(source: Parcel) = parse(JSONObject(source.readString()!!))!!
                override fun newArray(size: Int): Array<LabelStyle?> = arrayOfNulls(size)
            }

            fun parse(json: JSONObject?): LabelStyle? = json?.let {
                LabelStyle(it.optJSONObject(KEY_DEFAULT)?.let(::LabelStyleRecord), it.optJSONObject(KEY_DARK)?.let(::LabelStyleRecord))
            }
        }
    }

    /** One theme's label style: bold, colours ("#RRGGBB" or "#RRGGBBAA") and styled spans; each null when not sent. */
    data class LabelStyleRecord(val json: JSONObject) {
        val isBoldValue: Boolean? get() = if (json.has(KEY_BOLD)) json.optBoolean(KEY_BOLD) else null
        val textColorValue: Int? get() = color(KEY_TEXT_COLOR)
        val bgColorValue: Int? get() = color(KEY_BG_COLOR)
        val defaultBgColorValue: Int? get() = color(KEY_DEFAULT_BG_COLOR)
        val borderColorValue: Int? get() = color(KEY_BORDER_COLOR)
        val labelSpansValue: List<LabelSpan>?
            get() = json.optJSONArray(KEY_SPANS)?.let { spans -> (0 until spans.length()).mapNotNull { spans.optJSONObject(it)?.let(LabelSpanJsonMapper) } }

        private fun color(key: String): Int? = json.optString(key).ifEmpty { null }?.let { runCatching { it.parseColor() }.getOrNull() }
    }

    /** A styled range of a label's text (TextAsset.getLabelSpans), kept as the server sends it. */
    data class LabelSpan(val json: JSONObject) {
        companion object {
            @JvmStatic
            fun fromJson(json: JSONObject): LabelSpan = LabelSpan(json)
        }
    }

    data class Label(
        val text: String,
        override val link: NativeData.Link?,
        val style: LabelStyle? = null,
    ) : NativeAsset() {
        override fun toJson(): JSONObject = JSONObject().apply {
            put(KEY_TEXT, text)
            put(KEY_STYLE, style?.toJson())
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            writeLink(dest, link, flags)
            dest.writeInt(if (style == null) 0 else 1)
            style?.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
                override fun createFromParcel(source: Parcel) = Label(
                    source.readString()!!,
                    readLink(source),
                    if (source.readInt() == 0) null else LabelStyle.CREATOR.createFromParcel(source),
                )

                override fun newArray(size: Int): Array<Label?> = arrayOfNulls(size)
            }

            /** A label without text is no label: null. The asset's own link wins over [link]. */
            @JvmStatic
            fun parse(json: JSONObject?, link: NativeData.Link?): Label? {
                json ?: return null
                val text = json.optString(KEY_TEXT)
                if (text.isEmpty()) return null
                return Label(text, ownLink(json) ?: link, LabelStyle.parse(json.optJSONObject(KEY_STYLE)))
            }
        }
    }

    data class Image(
        val src: String,
        val width: Int,
        val height: Int,
        override val link: NativeData.Link?,
        val extData: ImageExt? = null,
    ) : NativeAsset() {
        override fun toJson(): JSONObject = JSONObject().apply {
            put(KEY_SRC, src)
            put(KEY_WIDTH, width)
            put(KEY_HEIGHT, height)
            extData?.let { put(KEY_EXT, JSONObject().put(KEY_ALT, it.altText)) }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(src)
            dest.writeInt(width)
            dest.writeInt(height)
            writeLink(dest, link, flags)
            dest.writeString(extData?.altText)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
                override fun createFromParcel(source: Parcel) =
                    Image(source.readString()!!, source.readInt(), source.readInt(), readLink(source), source.readString()?.let(::ImageExt))

                override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
            }

            /** An image without a source is no image: null. */
            @JvmStatic
            fun parse(json: JSONObject?, link: NativeData.Link?): Image? {
                json ?: return null
                val src = json.optString(KEY_SRC)
                if (src.isEmpty()) return null
                val extData = json.optJSONObject(KEY_EXT)?.let { ImageExt(it.optString(KEY_ALT).ifEmpty { null }, Style.fromJson(it.optJSONObject(KEY_STYLE))) }
                return Image(src, json.optInt(KEY_WIDTH), json.optInt(KEY_HEIGHT), ownLink(json) ?: link, extData)
            }
        }
    }

    data class Media(
        val mediaType: MediaType,
        val src: String,
        val width: Int,
        val height: Int,
        override val link: NativeData.Link?,
        val extValue: MediaExt? = null,
        private val unclickable: Boolean = false,
    ) : NativeAsset() {
        /** True when the server marks the media as taking no clicks (a video then plays without its click tag). */
        fun isUnclickable(): Boolean = unclickable

        override fun toJson(): JSONObject = JSONObject().apply {
            put(KEY_TYPE, mediaType.typeName)
            put(KEY_SRC, src)
            put(KEY_WIDTH, width)
            put(KEY_HEIGHT, height)
            extValue?.let { put(KEY_EXT, JSONObject().put(KEY_ALT, it.altValue)) }
            put(KEY_UNCLICKABLE, unclickable)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mediaType.name)
            dest.writeString(src)
            dest.writeInt(width)
            dest.writeInt(height)
            writeLink(dest, link, flags)
            dest.writeString(extValue?.altValue)
            dest.writeInt(if (unclickable) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
                override fun createFromParcel(source: Parcel) = Media(
                    MediaType.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    readLink(source),
                    source.readString()?.let(::MediaExt),
                    source.readInt() == 1,
                )

                override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
            }

            /** Media of an unknown type, or without a source, is no media: null. */
            @JvmStatic
            fun parse(json: JSONObject?, link: NativeData.Link?): Media? {
                json ?: return null
                val type = MediaType.parse(json.optString(KEY_TYPE)) ?: return null
                val src = json.optString(KEY_SRC)
                if (src.isEmpty()) return null
                val extValue = json.optJSONObject(KEY_EXT)?.let { MediaExt.parse(it, ownLink(json) ?: link) }
                return Media(type, src, json.optInt(KEY_WIDTH), json.optInt(KEY_HEIGHT), ownLink(json) ?: link, extValue, json.optBoolean(KEY_UNCLICKABLE))
            }
        }
    }

    /** An image's extension data ("ext" of the asset): its alt text and style (a media extension's badge). */
    data class ImageExt(val altText: String?, val styleValue: Style? = null)

    /**
     * The main media's extension data ("ext" of the asset): its alt text ("" when not sent) and,
     * for a media extension ad, the extension's type (`rtype`, AvailableMediaExtensionAdConfiguration),
     * its assets by kind (`assets`: `texts`, `images`, `vasts`, `properties`, `trackings`), its badge
     * images by key (`badges`) and the link of its assets (the media's). Key names chosen here:
     * the tree names none.
     */
    data class MediaExt(
        val altValue: String,
        val rtypeValue: Int? = null,
        val assetsValue: Map<AssetKind, List<MediaExtAsset>> = emptyMap(),
        val badgesValue: Map<String, Image> = emptyMap(),
        val linkValue: NativeData.Link? = null,
    ) {
        enum class AssetKind(val key: String) { TEXTS("texts"), IMAGES("images"), VASTS("vasts"), PROPERTIES("properties"), TRACKINGS("trackings") }

        /** The election ad badges a media extension's view shows, by the key of their badge view; the tree names none. */
        enum class ElectionKind(val nameKey: String)

        companion object {
            fun parse(json: JSONObject, link: NativeData.Link?): MediaExt {
                val assets = json.optJSONObject("assets")
                val badges = json.optJSONObject("badges")
                return MediaExt(
                    json.optString(KEY_ALT),
                    if (json.has("rtype")) json.optInt("rtype") else null,
                    AssetKind.values().associateWith { kind ->
                        val list = assets?.optJSONArray(kind.key)
                        (0 until (list?.length() ?: 0)).map { MediaExtAsset.fromJson(list!!.getJSONObject(it)) }
                    }.filterValues { it.isNotEmpty() },
                    badges?.let { b -> b.keys().asSequence().mapNotNull { key -> Image.parse(b.optJSONObject(key), link)?.let { key to it } }.toMap() }.orEmpty(),
                    link,
                )
            }
        }
    }

    /** One asset of a media extension: its key, value (text, image URL, VAST XML, property), dark mode value, trackers and own link. */
    data class MediaExtAsset(
        val keyValue: String,
        val value: String,
        val valueForDarkModeValue: String,
        val trackersValue: List<NonProgressEventTracker>,
        val link: NativeData.Link?,
    ) {
        companion object : JsonHelpers {
            fun toLink(asset: MediaExtAsset): NativeData.Link? = asset.link

            fun fromJson(json: JSONObject): MediaExtAsset = MediaExtAsset(
                json.optString("key"),
                json.optString("value"),
                json.optString("darkValue"),
                toStringList(json.optJSONArray(NativeData.Link.KEY_TRACKERS)).map { NonProgressEventTracker(it, false) },
                ownLink(json),
            )
        }
    }

    companion object {
        internal const val KEY_EXT = "ext"
        internal const val KEY_ALT = "alt"
        internal const val KEY_TEXT = "text"
        internal const val KEY_STYLE = "style"
        internal const val KEY_SRC = "src"
        internal const val KEY_WIDTH = "width"
        internal const val KEY_HEIGHT = "height"
        internal const val KEY_TYPE = "type"
        internal const val KEY_UNCLICKABLE = "unclickable"
        internal const val KEY_TEXT_COLOR = "textColor"
        internal const val KEY_BG_COLOR = "bgColor"
        internal const val KEY_DEFAULT_BG_COLOR = "defaultBgColor"
        internal const val KEY_BORDER_COLOR = "borderColor"
        internal const val KEY_BOLD = "bold"
        internal const val KEY_SPANS = "spans"
        internal const val KEY_DEFAULT = "default"
        internal const val KEY_DARK = "dark"

        private fun ownLink(json: JSONObject) = NativeData.Link.createFromJSONObject(json.optJSONObject(NativeData.KEY_LINK))

        private fun writeLink(dest: Parcel, link: NativeData.Link?, flags: Int) {
            dest.writeInt(if (link == null) 0 else 1)
            link?.writeToParcel(dest, flags)
        }

        private fun readLink(source: Parcel): NativeData.Link? =
            if (source.readInt() == 0) null else NativeData.Link.CREATOR.createFromParcel(source)
    }
}
