/*
 * Shows the details of one cached ad entry as a list: a summary section built from the entry's
 * fields, the raw JSON in a foldable text item, and an assets section found by walking the first
 * ad's nativeData in that JSON. onViewCreated fills the adapter once while the asset size is still
 * unknown, then collects the media URLs, sums their remote sizes in
 * DeferredTasks.asyncOnBackground and rebuilds the items with the result. assetSize is the only
 * state shared between those passes. Two parallel walkers exist: parseMediaUrls and the
 * collect*Urls helpers gather URLs to measure, while collectAssets and the collect*Media helpers
 * gather preview sources, and both choose among rassets, slots and root media in the same order. A
 * footer button, added only when an entry exists, asks for confirmation, deletes the cache file
 * and closes the activity.
 */
package com.naver.gfpsdk.internal.debugger.ui.cachedads

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.MediaSource
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import deferred.tasks.DeferredTasks
import deferred.onFailure
import deferred.onSuccess
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * cacheEntry may be null; then the list stays empty, no footer is added and no sizes are fetched,
 * because buildDetailItems and onViewCreated both check it first.
 */
internal class CachedAdsFragment(private val cacheEntry: AdCacheManager.DebugCacheEntry? = null) : Fragment() {

    /**
     * Created once per fragment instance; every rebuild replaces adapter.items as a whole rather
     * than updating single rows.
     */
    private val adapter = DebuggerListViewAdapter()
    /**
     * Three-way state read by buildAssetsSection: null means measurement is pending and shows
     * "...", a positive value is formatted as a size, and a negative value shows the failure text
     * in the error colour. Zero matches none of those branches, so a rebuild with zero adds no
     * size row.
     */
    private var assetSize: Long? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.gfp__ad__debugger_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without this id fail right here instead of at a later use of the
        // list.
        val listView = view.findViewById<ListView>(R.id.gfp__ad__debugger_list)!!

        // The footer is added before the adapter is set; on older platform versions ListView
        // accepts footer views only before an adapter is attached. Passing true for isSelectable
        // lets the footer take clicks.
        if (cacheEntry != null) {
            val footer = createDeleteFooter()
            listView.addFooterView(footer, null, true)
        }

        listView.adapter = adapter
        // First pass: assetSize is still null here, so any assets section shows the pending
        // placeholder.
        adapter.items = buildDetailItems()

        // With no rawJson nothing is measured and assetSize stays null.
        cacheEntry?.rawJson?.let { rawJson ->
            val urls = parseMediaUrls(rawJson)
            // With no URLs this returns from onViewCreated without scheduling any network work.
            if (urls.isEmpty()) {
                assetSize = 0L
                return
            }
            // sumAssetSizes blocks on its futures for up to FUTURE_TIMEOUT_SECONDS each, so it
            // runs through DeferredTasks.asyncOnBackground rather than inline.
            DeferredTasks.asyncOnBackground {
                sumAssetSizes(urls)
            }.onSuccess { total ->
                if (!isAdded) return@onSuccess
                assetSize = total
                adapter.items = buildDetailItems()
            }.onFailure {
                if (!isAdded) return@onFailure
                // -1 marks the failure, so the rebuilt size row shows the error text.
                assetSize = -1L
                adapter.items = buildDetailItems()
            }
        }
    }

    private fun buildDetailItems(): List<ListItem> {
        // Without an entry the list is empty.
        val cache = cacheEntry ?: return emptyList()
        return buildList {
            add(buildCacheInfoSection(cache))
            add(ListItem.Label(getString(R.string.gfp__ad__debugger_cached_ads_raw_json)))
            // The file name is the foldable item's title; formatValue supplies its formatted body.
            add(ListItem.TextFoldable(cache.fileName, null, formatValue(cache.rawJson)))
            // The assets section is left out when the JSON lacks the ads[0].adInfo.nativeData path
            // or yields no items.
            buildAssetsSection(cache.rawJson)?.let { add(it) }
        }
    }

    /**
     * Follows ads[0].adInfo.nativeData and returns no URLs if any step is missing or the JSON does
     * not parse. The URLs go into a set, so a URL that appears twice, for example as both icon and
     * media source, is measured once. The set is then returned as a list in insertion order.
     */
    private fun parseMediaUrls(rawJson: String): List<String> {
        val ads = try {
            JSONObject(rawJson)
        } catch (_: Exception) {
            return emptyList()
        }
        val adsArray = ads.optJSONArray("ads") ?: return emptyList()
        val firstAd = adsArray.optJSONObject(0) ?: return emptyList()
        val adInfo = firstAd.optJSONObject("adInfo") ?: return emptyList()
        val nativeData = adInfo.optJSONObject("nativeData") ?: return emptyList()

        // The priority mirrors collectAssets: rassets first, then slots, then the root media src.
        // The root icon is added in every case.
        return buildSet {
            // icon
            nativeData.optJSONObject("icon")?.optString("src")
                ?.let { if (it.isNotEmpty()) add(it) }

            // rassets
            val rassets = nativeData.optJSONObject("media")
                ?.optJSONObject("ext")
                ?.optJSONObject("rassets")
            // When rassets exist, the main media src is added too and the slots are never
            // inspected.
            if (rassets != null) {
                collectRassetUrls(rassets, this)
                // main media
                nativeData.optJSONObject("media")?.optString("src")
                    ?.let { if (it.isNotEmpty()) add(it) }
                return@buildSet
            }

            // slots media
            val slots = adInfo.optJSONArray("slots")
            // An empty slots array counts as absent and falls through to the root media src.
            if (slots != null && slots.length() > 0) {
                collectSlotUrls(slots, this)
            } else {
                nativeData.optJSONObject("media")?.optString("src")
                    ?.let { if (it.isNotEmpty()) add(it) }
            }
        }.toList()
    }

    // Tries a HEAD request first, then a one-byte range request, then a plain GET.
    private fun getAssetSize(url: String): Long {
        // Each fallback runs only when the step before it returned zero or less. A response that
        // omits Content-Length, where contentLength is -1, can therefore cost up to three round
        // trips. The final GET result is returned as it is, even when it is negative.
        return fetchContentLengthHead(url).takeIf { it > 0 }
            ?: fetchContentLengthRange(url).takeIf { it > 0 }
            ?: fetchContentLengthGet(url)
    }

    /**
     * Any exception collapses to -1, including a malformed URL or a connection whose cast to
     * HttpURLConnection fails.
     */
    private fun fetchContentLengthHead(url: String): Long {
        return try {
            val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                requestMethod = "HEAD"
                // Three-second connect and read limits bound each attempt.
                connectTimeout = 3_000
                readTimeout = 3_000
                instanceFollowRedirects = true
            }
            try {
                connection.connect()
                // Only 200 counts. A 200 without Content-Length still gives -1 through
                // contentLength.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.contentLength.toLong() else -1L
            } finally {
                // disconnect runs in finally, so the connection is released whether or not reading
                // the status throws.
                connection.disconnect()
            }
        } catch (_: Exception) {
            -1L
        }
    }

    /**
     * Asks for only the first byte and reads the full size from the total in the Content-Range
     * header.
     */
    private fun fetchContentLengthRange(url: String): Long {
        return try {
            val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 3_000
                readTimeout = 3_000
                instanceFollowRedirects = true
                setRequestProperty("Range", "bytes=0-0")
            }
            try {
                connection.connect()
                // Only 206 is accepted; a server that ignores Range and answers 200 falls through
                // to the plain GET.
                if (connection.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    parseContentRangeTotal(connection.getHeaderField("Content-Range"))
                } else {
                    -1L
                }
            } finally {
                connection.disconnect()
            }
        } catch (_: Exception) {
            -1L
        }
    }

    /**
     * Last resort: a plain GET whose size is read from the response headers. The body is never
     * read before disconnect.
     */
    private fun fetchContentLengthGet(url: String): Long {
        return try {
            val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 3_000
                readTimeout = 3_000
                instanceFollowRedirects = true
            }
            try {
                connection.connect()
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.contentLength.toLong() else -1L
            } finally {
                connection.disconnect()
            }
        } catch (_: Exception) {
            -1L
        }
    }

    private fun parseContentRangeTotal(contentRange: String?): Long {
        if (contentRange == null) return -1L
        val totalPart = contentRange.indexOf('/').takeIf { it >= 0 }?.let { contentRange.substring(it + 1) }?.trim() ?: return -1L
        if (totalPart == "*") return -1L
        return totalPart.toLongOrNull() ?: -1L
    }

    /**
     * Measures every URL at the same time with up to MAX_THREADS workers and returns the sum only
     * when no size is negative. One failure or timeout makes the whole result -1. For example,
     * sizes 1200, 3400 and -1 add up to 4600 internally, but the method returns -1. A size of zero
     * counts as a success.
     */
    private fun sumAssetSizes(urls: List<String>): Long {
        // urls is non-empty here because onViewCreated returns early on an empty list;
        // newFixedThreadPool rejects a count of zero.
        val threadCount = minOf(urls.size, MAX_THREADS)
        val executor = Executors.newFixedThreadPool(threadCount)
        return try {
            val futures = urls.map { url ->
                executor.submit(Callable { getAssetSize(url) })
            }
            var allPositive = true
            val total = futures.sumOf { future ->
                val size = try {
                    // Futures are awaited in order, so the waits add up: a slow first URL delays
                    // reading the others, though those keep running in the meantime.
                    future.get(FUTURE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                } catch (_: Exception) {
                    -1L
                }
                if (size < 0) {
                    allPositive = false
                    0L
                } else {
                    size
                }
            }
            if (allPositive) total else -1L
        } finally {
            // shutdown accepts no new tasks but lets running ones finish, so requests that timed
            // out may still complete in the background.
            executor.shutdown()
        }
    }

    /**
     * Parses rawJson again on each call and returns null when the path to nativeData is missing or
     * no items were added.
     */
    private fun buildAssetsSection(rawJson: String?): ListItem.Section? {
        val ads = try {
            JSONObject(rawJson)
        } catch (_: Exception) {
            return null
        }
        val adsArray = ads.optJSONArray("ads") ?: return null
        val firstAd = adsArray.optJSONObject(0) ?: return null
        val adInfo = firstAd.optJSONObject("adInfo") ?: return null
        val nativeData = adInfo.optJSONObject("nativeData") ?: return null
        val items = buildList<DetailItem> {
            addTextAssets(nativeData)
            val size = assetSize
            // The size row comes after the text assets and before the icon and media previews.
            when {
                size == null -> add(
                    DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_asset_size), "...")
                )
                size > 0 -> add(
                    DetailItem.KeyValue(
                        getString(R.string.gfp__ad__debugger_cached_ads_asset_size),
                        TextFormatUtils.formatSize(size)
                    )
                )
                size < 0 -> add(
                    DetailItem.KeyValue(
                        getString(R.string.gfp__ad__debugger_cached_ads_asset_size),
                        getString(R.string.gfp__ad__debugger_cached_ads_asset_size_failed),
                        R.color.gfp__ad__debugger_color_error
                    )
                )
            }
            // The root icon is shown as its own preview item here, which is why collectAssets
            // never adds it to its image list.
            nativeData.optJSONObject("icon")?.optString("src")
                ?.let { if (it.isNotEmpty()) add(DetailItem.ImagePreview("Icon", it)) }
            // Splits the pair into image URLs and video sources; addPreviewSections lists videos
            // before images.
            collectAssets(nativeData, adInfo).let { (imageUrls, videoSources) ->
                addPreviewSections(this, imageUrls, videoSources)
            }
        }
        if (items.isEmpty()) return null
        return ListItem.Section(getString(R.string.gfp__ad__debugger_cached_ads_assets), items)
    }

    /**
     * Adds one key-value row for each non-empty text among title, desc, sponsor and cta, in that
     * order. optString returns an empty string for a missing key, so absent fields are skipped.
     */
    private fun MutableList<DetailItem>.addTextAssets(nativeData: JSONObject) {
        nativeData.optJSONObject("title")?.optString("text")
            ?.let { if (it.isNotEmpty()) add(DetailItem.KeyValue("Title", it)) }
        nativeData.optJSONObject("desc")?.optString("text")
            ?.let { if (it.isNotEmpty()) add(DetailItem.KeyValue("Description", it)) }
        nativeData.optJSONObject("sponsor")?.optString("text")
            ?.let { if (it.isNotEmpty()) add(DetailItem.KeyValue("Sponsor", it)) }
        nativeData.optJSONObject("cta")?.optString("text")
            ?.let { if (it.isNotEmpty()) add(DetailItem.KeyValue("CTA", it)) }
    }

    /**
     * Picks one source of preview media with the same priority as parseMediaUrls: rassets plus the
     * main media, otherwise each slot's icon and media, otherwise the root media.
     */
    private fun collectAssets(nativeData: JSONObject, adInfo: JSONObject): Pair<List<String>, List<MediaSource>> {
        val imageUrls = mutableListOf<String>()
        val videoSources = mutableListOf<MediaSource>()
        val rassets = nativeData.optJSONObject("media")
            ?.optJSONObject("ext")
            ?.optJSONObject("rassets")
        when {
            rassets != null -> {
                collectRassetsMedia(rassets, imageUrls, videoSources)
                collectMainMedia(nativeData, imageUrls, videoSources)
            }
            adInfo.optJSONArray("slots")?.let { it.length() > 0 } == true -> {
                // Fetched again because the when condition did not bind it; that condition has
                // already proved it non-null and non-empty.
                val slots = adInfo.optJSONArray("slots")!!
                collectSlotMedia(slots, imageUrls, videoSources)
            }
            else -> collectRootMedia(nativeData, imageUrls, videoSources)
        }
        return imageUrls to videoSources
    }

    /**
     * Unlike collectRootMedia, this skips a src already gathered from rassets, so the same URL is
     * not previewed twice. Any VAST body is added before the src is checked, even when src is
     * empty.
     */
    private fun collectMainMedia(nativeData: JSONObject, imageUrls: MutableList<String>, videoSources: MutableList<MediaSource>) {
        val media = nativeData.optJSONObject("media") ?: return
        collectVastBody(media, videoSources)
        val src = media.optString("src")
        if (src.isEmpty()) return
        val type = media.optInt("type")
        // isVideoOrImage returns true only for a non-image type whose extension is in
        // VIDEO_EXTENSIONS; every other src is treated as an image.
        if (isVideoOrImage(type, src)) {
            if (videoSources.none { it is MediaSource.Video && it.videoUrl == src }) {
                videoSources.add(MediaSource.Video(src))
            }
        } else {
            if (src !in imageUrls) imageUrls.add(src)
        }
    }

    /**
     * Image URLs come from each entry's value. Each VAST entry is parsed into a Video or
     * VastWrapper source, and entries that cannot be parsed are dropped.
     */
    private fun collectRassetsMedia(rassets: JSONObject, imageUrls: MutableList<String>, videoSources: MutableList<MediaSource>) {
        rassets.optJSONArray("images")?.let { images ->
            for (i in 0 until images.length()) {
                images.optJSONObject(i)?.optString("value")?.let {
                    if (it.isNotEmpty()) imageUrls.add(it)
                }
            }
        }
        rassets.optJSONArray("vasts")?.let { vasts ->
            for (i in 0 until vasts.length()) {
                val vastXml = vasts.optJSONObject(i)?.optString("value") ?: continue
                if (vastXml.isEmpty()) continue
                parseVast(vastXml)?.let { videoSources.add(it) }
            }
        }
    }

    /**
     * Fallback when neither rassets nor slots exist; the VAST body, if there is one, is added
     * before the source built from src.
     */
    private fun collectRootMedia(nativeData: JSONObject, imageUrls: MutableList<String>, videoSources: MutableList<MediaSource>) {
        val media = nativeData.optJSONObject("media") ?: return
        collectVastBody(media, videoSources)
        val src = media.optString("src")
        val type = media.optInt("type")
        if (src.isNotEmpty()) {
            if (isVideoOrImage(type, src)) {
                videoSources.add(MediaSource.Video(src))
            } else {
                imageUrls.add(src)
            }
        }
    }

    /**
     * Gathers every slot's nested nativeData and skips slots without it. A slot with no media
     * still adds its icon, because the icon is collected before the media check.
     */
    private fun collectSlotMedia(slots: JSONArray, imageUrls: MutableList<String>, videoSources: MutableList<MediaSource>) {
        for (i in 0 until slots.length()) {
            val slot = slots.optJSONObject(i) ?: continue
            val nd = slot.optJSONObject("adInfo")?.optJSONObject("nativeData") ?: continue
            nd.optJSONObject("icon")?.optString("src")?.let {
                if (it.isNotEmpty()) imageUrls.add(it)
            }
            val media = nd.optJSONObject("media") ?: continue
            collectVastBody(media, videoSources)
            val src = media.optString("src")
            val type = media.optInt("type")
            if (src.isEmpty()) continue
            if (isVideoOrImage(type, src)) {
                videoSources.add(MediaSource.Video(src))
            } else {
                imageUrls.add(src)
            }
        }
    }

    /**
     * media.body holds inline VAST XML; an empty or missing body adds nothing.
     */
    private fun collectVastBody(media: JSONObject, videoSources: MutableList<MediaSource>) {
        val vastXml = media.optString("body")
        if (vastXml.isNotEmpty()) {
            parseVast(vastXml)?.let { videoSources.add(it) }
        }
    }

    /**
     * Measuring counterpart of collectRassetsMedia: only MediaFile URLs taken from VAST are added,
     * and a VastWrapper result is not measured.
     */
    private fun collectRassetUrls(rassets: JSONObject, urls: MutableSet<String>) {
        rassets.optJSONArray("images")?.let { images ->
            for (i in 0 until images.length()) {
                images.optJSONObject(i)?.optString("value")?.let {
                    if (it.isNotEmpty()) urls.add(it)
                }
            }
        }
        rassets.optJSONArray("vasts")?.let { vasts ->
            for (i in 0 until vasts.length()) {
                val vastXml = vasts.optJSONObject(i)?.optString("value") ?: continue
                if (vastXml.isEmpty()) continue
                parseVast(vastXml)?.let { source ->
                    if (source is MediaSource.Video) urls.add(source.videoUrl)
                }
            }
        }
    }

    /**
     * Unlike collectSlotMedia, this does not parse VAST bodies in slot media, so only icon and
     * media src URLs are measured.
     */
    private fun collectSlotUrls(slots: JSONArray, urls: MutableSet<String>) {
        for (i in 0 until slots.length()) {
            val slot = slots.optJSONObject(i) ?: continue
            val nd = slot.optJSONObject("adInfo")?.optJSONObject("nativeData") ?: continue
            nd.optJSONObject("icon")?.optString("src")?.let {
                if (it.isNotEmpty()) urls.add(it)
            }
            nd.optJSONObject("media")?.optString("src")?.let {
                if (it.isNotEmpty()) urls.add(it)
            }
        }
    }

    // Returns the first MediaFile URL, otherwise the first VASTAdTagURI as a wrapper source.
    private fun parseVast(xml: String): MediaSource? {
        // Any parse error returns null, so malformed XML adds no source.
        return try {
            // With namespace awareness off, a prefixed tag keeps its prefix in name and does not
            // match the tag names below.
            val parser = XmlPullParserFactory.newInstance().apply { isNamespaceAware = false }
                .newPullParser()
            parser.setInput(StringReader(xml))
            // These flags mark whether the parser is inside an element whose text is wanted; the
            // matching end tag clears them.
            var inMediaFile = false
            var inVastAdTagUri = false
            var vastAdTagUri: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        if (parser.name.equals("MediaFile", ignoreCase = true)) inMediaFile = true
                        else if (parser.name.equals("VASTAdTagURI", ignoreCase = true)) inVastAdTagUri = true
                    }
                    XmlPullParser.TEXT -> {
                        if (inMediaFile) {
                            val text = parser.text?.trim()
                            // Returns at the first non-blank MediaFile text, so later MediaFiles
                            // and any wrapper URI are ignored: with two MediaFiles, only the first
                            // is used.
                            if (!text.isNullOrEmpty()) return MediaSource.Video(text)
                        } else if (inVastAdTagUri) {
                            val text = parser.text?.trim()
                            // Only the first non-blank VASTAdTagURI is kept. Parsing goes on
                            // because a MediaFile found later still takes precedence.
                            if (!text.isNullOrEmpty() && vastAdTagUri == null) vastAdTagUri = text
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name.equals("MediaFile", ignoreCase = true)) inMediaFile = false
                        else if (parser.name.equals("VASTAdTagURI", ignoreCase = true)) inVastAdTagUri = false
                    }
                }
                // next() reports CDATA sections as TEXT events, so URLs wrapped in CDATA are
                // picked up.
                event = parser.next()
            }
            vastAdTagUri?.let { MediaSource.VastWrapper(it) }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Each slider is added only when it has entries; image URLs are wrapped as MediaSource.Image
     * at this point.
     */
    private fun addPreviewSections(items: MutableList<DetailItem>, imageUrls: List<String>, videoSources: List<MediaSource>) {
        if (videoSources.isNotEmpty()) {
            items.add(DetailItem.MediaSlider(getString(R.string.gfp__ad__debugger_cached_ads_videos_preview), videoSources))
        }
        if (imageUrls.isNotEmpty()) {
            items.add(
                DetailItem.MediaSlider(
                    getString(R.string.gfp__ad__debugger_cached_ads_images_preview),
                    imageUrls.map { MediaSource.Image(it) }
                )
            )
        }
    }

    /**
     * A missing provider, connection type or render type shows N/A. Once isExpired is true, the
     * remaining TTL is replaced by the expired text in the error colour; otherwise it is shown in
     * the pass colour.
     */
    private fun buildCacheInfoSection(cache: AdCacheManager.DebugCacheEntry): ListItem.Section {
        val items = buildList {
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_ad_log_tab_ad_unit_id), cache.adUnitId))
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_provider), cache.adProviderName ?: "N/A"))
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_connection_type), cache.connectionType ?: "N/A"))
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_render_type), cache.renderType ?: "N/A"))
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_cached_at), cache.cachedTimestamp.formatTimestamp()))
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_expires_at), cache.expireTimestamp.formatTimestamp()))
            val ttlText = if (cache.isExpired) {
                getString(R.string.gfp__ad__debugger_cached_ads_expired)
            } else {
                cache.remainingTtlMillis.formatRemainingTtl()
            }
            val ttlColor = if (cache.isExpired) R.color.gfp__ad__debugger_color_error else R.color.gfp__ad__debugger_color_pass
            add(DetailItem.KeyValue(getString(R.string.gfp__ad__debugger_cached_ads_remaining_ttl), ttlText, ttlColor))
        }
        return ListItem.Section(getString(R.string.gfp__ad__debugger_ad_log_tab_summary), items)
    }

    private fun formatValue(value: String?): CharSequence? {
        // Without an attached context this falls back to pretty-printed JSON, or to the raw string
        // when pretty-printing returns null.
        val context = context ?: return TextFormatUtils.prettyPrintJson(value) ?: value
        return TextFormatUtils.formatMessage(context, value)
    }

    private fun Long.formatTimestamp(): String = TextFormatUtils.formatDate(this)

    /**
     * Formats as hours, minutes and seconds, with minutes and seconds taken modulo 60: 3725000 ms
     * gives "1h 2m 5s". Hours do not wrap, so 90000000 ms gives "25h 0m 0s".
     */
    private fun Long.formatRemainingTtl(): String {
        val unit = TimeUnit.MILLISECONDS
        return "${unit.toHours(this)}h ${unit.toMinutes(this) % 60}m ${unit.toSeconds(this) % 60}s"
    }

    /**
     * Builds the footer in code: a padded vertical container holding one bordered, clickable row
     * with a tinted delete icon and label, all in the error colour. Sizes are converted from dp
     * using density plus 0.5 for rounding, so 1 dp at density 1.5 gives (1.5 + 0.5).toInt() = 2
     * px.
     */
    private fun createDeleteFooter(): View {
        // requireContext throws when the fragment is detached; the only caller runs from
        // onViewCreated, where a context exists.
        val context = requireContext()
        val density = context.resources.displayMetrics.density

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The container is a ListView child, so it takes AbsListView layout params.
            layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
            val paddingH = (16 * density + 0.5f).toInt()
            val paddingTop = (8 * density + 0.5f).toInt()
            val paddingBottom = (16 * density + 0.5f).toInt()
            setPadding(paddingH, paddingTop, paddingH, paddingBottom)
        }

        val deleteButton = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // The 48 dp minimum height keeps the touch target at the common Material minimum size.
            minimumHeight = (48 * density + 0.5f).toInt()
            val paddingH = (16 * density + 0.5f).toInt()
            val paddingV = (12 * density + 0.5f).toInt()
            setPadding(paddingH, paddingV, paddingH, paddingV)
            val borderDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The radius is rounded to whole pixels before becoming a float, the same rounding
                // used for the stroke width.
                cornerRadius = (12 * density + 0.5f).toInt().toFloat()
                setStroke(
                    (1 * density + 0.5f).toInt(),
                    ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_error)
                )
            }
            background = borderDrawable
            // The inner row handles the clicks itself; the footer was added as selectable in
            // onViewCreated.
            isClickable = true
            isFocusable = true
            setOnClickListener { showDeleteDialog() }
        }

        val errorColor = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_error)

        val deleteIcon = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                (20 * density + 0.5f).toInt(),
                (20 * density + 0.5f).toInt()
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = (8 * density + 0.5f).toInt()
            }
            setImageResource(R.drawable.gfp__ad__debugger_ic_delete)
            imageTintList = ColorStateList.valueOf(errorColor)
        }

        val deleteText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = getString(R.string.gfp__ad__debugger_cached_ads_delete)
            setTextColor(errorColor)
            textSize = 15f
        }

        deleteButton.addView(deleteIcon)
        deleteButton.addView(deleteText)
        container.addView(deleteButton)
        return container
    }

    /**
     * Returns silently when detached or when there is no entry. The context captured here is
     * reused in the OK handler for the delete call. Because the delete reports back later through
     * onSuccess and onFailure, those callbacks check isAdded again before showing a Toast.
     */
    private fun showDeleteDialog() {
        val context = context ?: return
        val cache = cacheEntry ?: return
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.gfp__ad__debugger_cached_ads_delete_confirm))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AdCacheManager.deleteCacheFileAsync(context, cache.adUnitId, cache.fileName)
                    .onSuccess {
                        if (isAdded) {
                            Toast.makeText(requireContext(), R.string.gfp__ad__debugger_cached_ads_deleted, Toast.LENGTH_SHORT).show()
                            // On success the whole hosting activity is finished, not just this
                            // fragment.
                            activity?.finish()
                        }
                    }
                    .onFailure {
                        if (!isAdded) return@onFailure
                        Toast.makeText(requireContext(), R.string.gfp__ad__debugger_cached_ads_delete_failed, Toast.LENGTH_SHORT).show()
                    }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * Caps the number of concurrent size requests; fewer URLs use fewer threads.
         */
        private const val MAX_THREADS = 4
        /**
         * Wait limit for each future in sumAssetSizes; a timeout counts as a failed size.
         */
        private const val FUTURE_TIMEOUT_SECONDS = 10L
        /**
         * Compared with the lowercased text after the last dot, with any query string removed.
         */
        private val VIDEO_EXTENSIONS = setOf("mp4", "webm", "m3u8", "3gp", "ts", "mov", "avi")
        /**
         * Media type value that is always treated as an image, whatever the URL extension.
         */
        private const val IMAGE_MEDIA_TYPE = 2

        /**
         * Returns true only when type is not IMAGE_MEDIA_TYPE and the extension is a known video
         * one. For example, a non-image type with ".../clip.MP4?x=1" yields "mp4" and true, while
         * a src without a dot yields an empty extension and false.
         */
        fun isVideoOrImage(type: Int, src: String): Boolean {
            if (type == IMAGE_MEDIA_TYPE) return false
            val ext = src.substringAfterLast('.', "").substringBefore('?').lowercase()
            return ext in VIDEO_EXTENSIONS
        }

        /**
         * Delegates directly to TextFormatUtils.prettyPrintJson and adds no handling of its own.
         */
        fun prettyPrintJson(json: String?): String? = TextFormatUtils.prettyPrintJson(json)
    }
}
