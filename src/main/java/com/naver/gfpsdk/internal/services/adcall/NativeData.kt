/*
 * Holds a native ad's assets (a link, text labels, media, an icon, extra texts and images, and an
 * optional extension) and converts them to and from JSON and an Android Parcel. JSON parsing
 * enters through fromJson, which settles on one Link and passes it to every asset parser; toJson
 * writes the same keys back. Each nested type owns its JSON key constants and its
 * Parcelable.Creator. Parcel writing and reading must keep the same field order, with a 0/1
 * presence int before each nullable value. A parse failure turns the whole object into null, but
 * the extra-asset builders keep the entries that did parse.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.Image
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.Label
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.Media
import json.JSONUnmarshallable
import org.json.JSONArray
import org.json.JSONObject

/**
 * 네이티브 광고 데이터 값 객체.
 */
data class NativeData(
    val link: Link?,
    val title: Label?,
    val media: Media?,
    val desc: Label?,
    val icon: Image?,
    val sponsor: Label?,
    val cta: Label?,
    val notice: Label?,
    val extraText: Map<String, Label?>,
    val extraImage: Map<String, Image?>,
    val ext: Extension?,
) : Parcelable {

    /**
     * Click target of the ad, holding two URL strings and the trackers that belong to it; both
     * URLs are non-null, which the parcel reader relies on.
     */
    data class Link(
        val curl: String,
        val furl: String,
        val trackers: List<NonProgressEventTracker>,
    ) : Parcelable {

        /**
         * Only each tracker's uri reaches JSON, so any other tracker state is not carried through
         * a JSON round trip; the parcel path writes whole trackers instead.
         */
        fun toJson(): JSONObject = JSONObject().apply {
            put(KEY_CURL, curl)
            put(KEY_FURL, furl)
            put(KEY_TRACKERS, JSONArray(trackers.map { it.uri }))
        }

        override fun describeContents() = 0

        /**
         * The tracker count goes before the trackers so the creator knows how many to read back;
         * no presence flags are needed because curl and furl are non-null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(curl)
            writeString(furl)
            writeInt(trackers.size)
            trackers.forEach { it.writeToParcel(dest, flags) }
        }

        companion object : JSONUnmarshallable<Link> {
            @JvmField
            val CREATOR: Parcelable.Creator<Link> = object : Parcelable.Creator<Link> {
                // Fields are read in the order writeToParcel wrote them. With a count of 0, the
                // range 1..0 is empty and the tracker list comes back empty.
                override fun createFromParcel(source: Parcel) = source.run {
                    Link(
                        curl = readString()!!,
                        furl = readString()!!,
                        trackers = (1..readInt()).map {
                            NonProgressEventTracker.CREATOR.createFromParcel(source)
                        },
                    )
                }

                override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
            }

            /**
             * optString returns an empty string for a missing key, so a JSON object without curl
             * or furl still yields a Link. Each tracker uri becomes a new NonProgressEventTracker
             * with false as its second argument. Any exception makes the result null instead of
             * propagating.
             */
            override fun createFromJSONObject(obj: JSONObject?): Link? = if (obj == null) null else try {
                Link(
                    curl = obj.optString(KEY_CURL),
                    furl = obj.optString(KEY_FURL),
                    trackers = toStringList(obj.optJSONArray(KEY_TRACKERS))
                        .map { uri -> NonProgressEventTracker(uri, false) }
                        .toMutableList(),
                )
            } catch (t: Throwable) {
                null
            }

            internal const val KEY_CURL = "curl"
            internal const val KEY_FURL = "furl"
            internal const val KEY_TRACKERS = "trackers"
        }
    }

    data class Api(
        val shopping: String?,
    ) : Parcelable {

        /**
         * A null shopping value leaves the key out of the JSON entirely.
         */
        fun toJson(): JSONObject = JSONObject().apply {
            shopping?.let { put(KEY_SHOPPING, it) }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(shopping)
        }

        companion object : JSONUnmarshallable<Api> {
            @JvmField
            val CREATOR: Parcelable.Creator<Api> = object : Parcelable.Creator<Api> {
                override fun createFromParcel(source: Parcel) = source.run {
                    Api(readString())
                }

                override fun newArray(size: Int): Array<Api?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun createFromJSONObject(obj: JSONObject?): Api? = if (obj == null) null else try {
                // Because optString yields an empty string when the key is absent, a parsed Api
                // never has a null shopping value, though a parcelled one can.
                Api(obj.optString(KEY_SHOPPING))
            } catch (ignore: Throwable) {
                null
            }

            internal const val KEY_SHOPPING = "shopping"
        }
    }

    data class Extension(
        val style: Style?,
        val ai: AiInfo? = null,
        val api: Api? = null,
    ) : Parcelable {

        /**
         * Only the parts that are present are written, so an Extension with every part null
         * serializes to an empty object.
         */
        fun toJson(): JSONObject = JSONObject().apply {
            style?.let { put(KEY_STYLE, it.toJson()) }
            ai?.let { put(KEY_AI, it.toJson()) }
            api?.let { put(KEY_API, it.toJson()) }
        }

        override fun describeContents() = 0

        /**
         * Each part is preceded by a 1 when present or a 0 when null; the creator below reads the
         * flags back in the same order, style then ai then api.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            when (style) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    style.writeToParcel(dest, flags)
                }
            }
            when (ai) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    ai.writeToParcel(dest, flags)
                }
            }
            when (api) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    api.writeToParcel(dest, flags)
                }
            }
        }

        companion object : JSONUnmarshallable<Extension> {
            @JvmField
            val CREATOR: Parcelable.Creator<Extension> = object : Parcelable.Creator<Extension> {
                // Each flag is read just before its value, so the reads must stay in the same
                // order as the writes or every following field will be misread.
                override fun createFromParcel(source: Parcel) = source.run {
                    Extension(
                        style = if (readInt() != 0) Style.CREATOR.createFromParcel(source) else null,
                        ai = if (readInt() != 0) AiInfo.CREATOR.createFromParcel(source) else null,
                        api = if (readInt() != 0) Api.CREATOR.createFromParcel(source) else null,
                    )
                }

                override fun newArray(size: Int): Array<Extension?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun createFromJSONObject(obj: JSONObject?): Extension? = if (obj == null) null else try {
                Extension(
                    style = Style.fromJson(obj.optJSONObject(KEY_STYLE)),
                    ai = AiInfo.createFromJSONObject(obj.optJSONObject(KEY_AI)),
                    api = Api.createFromJSONObject(obj.optJSONObject(KEY_API)),
                )
            } catch (ignore: Throwable) {
                null
            }

            internal const val KEY_STYLE = "style"
            internal const val KEY_AI = "ai"
            internal const val KEY_API = "api"
        }
    }

    data class AiInfo(
        val genText: Boolean,
        val genMedia: Boolean,
        val curl: String,
    ) : Parcelable {

        /**
         * True when either flag is set: genText false with genMedia true gives true, and only both
         * false gives false.
         */
        val isGenerated get() = genText || genMedia

        fun toJson(): JSONObject = JSONObject().apply {
            put(KEY_GEN_TEXT, genText)
            put(KEY_GEN_MEDIA, genMedia)
            put(KEY_CURL, curl)
        }

        override fun describeContents() = 0

        /**
         * Booleans are stored as ints, 1 for true and 0 for false, and the creator treats any
         * non-zero value as true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(if (genText) 1 else 0)
            writeInt(if (genMedia) 1 else 0)
            writeString(curl)
        }

        companion object : JSONUnmarshallable<AiInfo> {
            @JvmField
            val CREATOR: Parcelable.Creator<AiInfo> = object : Parcelable.Creator<AiInfo> {
                override fun createFromParcel(source: Parcel) = source.run {
                    AiInfo(
                        genText = readInt() != 0,
                        genMedia = readInt() != 0,
                        curl = readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<AiInfo?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun createFromJSONObject(obj: JSONObject?): AiInfo? = if (obj == null) null else try {
                AiInfo(
                    genText = obj.optBoolean(KEY_GEN_TEXT),
                    genMedia = obj.optBoolean(KEY_GEN_MEDIA),
                    curl = obj.optString(KEY_CURL),
                )
            } catch (ignore: Throwable) {
                null
            }

            internal const val KEY_GEN_TEXT = "genText"
            internal const val KEY_GEN_MEDIA = "genMedia"
            internal const val KEY_CURL = "curl"
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so absent assets leave no key rather than
     * a JSON null. desc2 and desc3 are written as top-level keys and filtered out of the extraText
     * object, so each extra text appears in exactly one place; buildExtraText reads both places
     * back.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_LINK, link?.toJson())
        put(KEY_TITLE, title?.toJson())
        put(KEY_MEDIA, media?.toJson())
        put(KEY_DESC, desc?.toJson())
        put(KEY_ICON, icon?.toJson())
        put(KEY_SPONSOR, sponsor?.toJson())
        put(KEY_CTA, cta?.toJson())
        put(KEY_NOTICE, notice?.toJson())
        EXTRA_TEXT_KEYS.forEach { key ->
            put(key, extraText[key]?.toJson())
        }
        put(KEY_EXTRA_TEXT, JSONObject().apply {
            extraText.filter { it.key !in EXTRA_TEXT_KEYS }
                .forEach { (key, label) -> put(key, label?.toJson()) }
        })
        put(KEY_EXTRA_IMAGE, JSONObject().apply {
            extraImage.forEach { (key, image) -> put(key, image?.toJson()) }
        })
        put(KEY_EXT, ext?.toJson())
    }

    override fun describeContents() = 0

    /**
     * The parcel layout is link, title, media, desc, icon, sponsor, cta, notice, then extraText,
     * extraImage and ext. Each nullable asset is preceded by a 1 or 0 presence flag, and the
     * creator depends on this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        when (link) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                link.writeToParcel(dest, flags)
            }
        }
        when (title) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                title.writeToParcel(dest, flags)
            }
        }
        when (media) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                media.writeToParcel(dest, flags)
            }
        }
        when (desc) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                desc.writeToParcel(dest, flags)
            }
        }
        when (icon) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                icon.writeToParcel(dest, flags)
            }
        }
        when (sponsor) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                sponsor.writeToParcel(dest, flags)
            }
        }
        when (cta) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                cta.writeToParcel(dest, flags)
            }
        }
        when (notice) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                notice.writeToParcel(dest, flags)
            }
        }
        // Each map is written as its entry count followed, per entry, by the key, a presence flag,
        // and the asset when the flag is 1; for example, one null label writes 1, the key, then 0.
        writeInt(extraText.size)
        extraText.forEach { (key, label) ->
            writeString(key)
            when (label) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    label.writeToParcel(dest, flags)
                }
            }
        }
        writeInt(extraImage.size)
        extraImage.forEach { (key, image) ->
            writeString(key)
            when (image) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    image.writeToParcel(dest, flags)
                }
            }
        }
        when (ext) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                ext.writeToParcel(dest, flags)
            }
        }
    }

    companion object : JSONUnmarshallable<NativeData> {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeData> = object : Parcelable.Creator<NativeData> {
            // associateBy evaluates the key selector and then the value selector for each index,
            // which matches the key, flag, asset order used when writing. A count of 0 gives an
            // empty map.
            override fun createFromParcel(source: Parcel) = source.run {
                NativeData(
                    link = if (readInt() != 0) Link.CREATOR.createFromParcel(source) else null,
                    title = if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null,
                    media = if (readInt() != 0) Media.CREATOR.createFromParcel(source) else null,
                    desc = if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null,
                    icon = if (readInt() != 0) Image.CREATOR.createFromParcel(source) else null,
                    sponsor = if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null,
                    cta = if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null,
                    notice = if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null,
                    extraText = (1..readInt()).associateBy(
                        { readString()!! },
                        { if (readInt() != 0) Label.CREATOR.createFromParcel(source) else null }
                    ),
                    extraImage = (1..readInt()).associateBy(
                        { readString()!! },
                        { if (readInt() != 0) Image.CREATOR.createFromParcel(source) else null }
                    ),
                    ext = if (readInt() != 0) Extension.CREATOR.createFromParcel(source) else null,
                )
            }

            override fun newArray(size: Int): Array<NativeData?> = arrayOfNulls(size)
        }

        @JvmStatic
        override fun createFromJSONObject(obj: JSONObject?): NativeData? = fromJson(obj, link = null)

        @JvmStatic
        fun fromJson(obj: JSONObject?, link: Link?): NativeData? = if (obj == null) null else try {
            // A link object inside the JSON takes precedence: when "link" parses, the link
            // parameter is ignored, and when it is absent or fails to parse, the parameter is
            // used, possibly null.
            val linkData = Link.createFromJSONObject(obj.optJSONObject(KEY_LINK)) ?: link
            NativeData(
                linkData,
                Label.parse(obj.optJSONObject(KEY_TITLE), linkData),
                Media.parse(obj.optJSONObject(KEY_MEDIA), linkData),
                Label.parse(obj.optJSONObject(KEY_DESC), linkData),
                NativeAsset.Image.parse(obj.optJSONObject(KEY_ICON), linkData),
                Label.parse(obj.optJSONObject(KEY_SPONSOR), linkData),
                Label.parse(obj.optJSONObject(KEY_CTA), linkData),
                Label.parse(obj.optJSONObject(KEY_NOTICE), linkData),
                buildExtraText(obj, linkData),
                buildExtraImages(obj, linkData),
                Extension.createFromJSONObject(obj.optJSONObject(KEY_EXT)),
            )
        } catch (ignore: Throwable) {
            null
        }

        // 최상위 키로도 읽고 쓰는 추가 텍스트 키
        private val EXTRA_TEXT_KEYS = arrayOf("desc2", "desc3")

        /**
         * Every key in the extraImage object is parsed with the shared link, and keys whose parse
         * returns null are skipped, so the resulting map holds no null values. If an exception
         * occurs, the entries collected before it are kept. toMap returns a read-only copy.
         */
        fun buildExtraImages(obj: JSONObject?, link: Link?): Map<String, Image> =
            mutableMapOf<String, Image>().apply images@{
                try {
                    obj?.optJSONObject(KEY_EXTRA_IMAGE)?.apply {
                        val keys = keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            NativeAsset.Image.parse(optJSONObject(key), link)?.let {
                                this@images[key] = it
                            }
                        }
                    }
                } catch (ignore: Throwable) {
                }
            }.toMap()

        /**
         * desc2 and desc3 are first read from the top level, then every entry of the extraText
         * object is read. Because both go into the same map, a desc2 inside extraText overwrites a
         * top-level desc2. Null parses are skipped, and an exception keeps the entries gathered so
         * far.
         */
        fun buildExtraText(obj: JSONObject?, link: Link?): Map<String, Label> =
            mutableMapOf<String, Label>().apply texts@{
                try {
                    obj?.apply {
                        for (key in EXTRA_TEXT_KEYS) {
                            NativeAsset.Label.parse(optJSONObject(key), link)?.let {
                                this@texts[key] = it
                            }
                        }
                        optJSONObject(KEY_EXTRA_TEXT)?.apply {
                            val keys = keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                Label.parse(optJSONObject(key), link)?.let {
                                    this@texts[key] = it
                                }
                            }
                        }
                    }
                } catch (ignore: Throwable) {
                }
            }.toMap()


        /**
         * These key names are shared by toJson and the parsers, so renaming one changes both the
         * written and the accepted JSON.
         */
        internal const val KEY_LINK = "link"
        internal const val KEY_TITLE = "title"
        internal const val KEY_MEDIA = "media"
        internal const val KEY_DESC = "desc"
        internal const val KEY_ICON = "icon"
        internal const val KEY_SPONSOR = "sponsor"
        internal const val KEY_CTA = "cta"
        internal const val KEY_NOTICE = "notice"
        internal const val KEY_EXT = "ext"
        internal const val KEY_EXTRA_TEXT = "extraText"
        internal const val KEY_EXTRA_IMAGE = "extraImage"
    }
}
