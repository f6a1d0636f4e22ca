/*
 * Turns a VAST request source into a ResolvedVast by fetching or taking the XML, parsing it with
 * XmlPullParser into a VastImpl, then following Wrapper ads level by level through the inner
 * VastResolver until inline ads remain or a limit stops it. Callers can get the result on a
 * listener through a background task, block on it directly, or look it up first in a disk cache
 * keyed by the source. Each resolve stores the source, the listener and the resolver in instance
 * fields. The notify and reportError helpers read these fields, so overlapping resolves on one
 * instance share them.
 */
package com.naver.ads.internal.video

import android.net.Uri
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.core.net.toUri
import app.cache.ParcelableDiskCache
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdChoices
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import app.ads.core.Assertions
import deferred.tasks.defaultExecutor
import deferred.tasks.DeferredTasks
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.execute
import kotlinx.parcelize.parcelableCreator
import media.MediaOptions
import report.AdErrorReporter
import report.AdReportEvent
import tracking.AdWrapper
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ads.vast.model.VastParser
import ads.vast.model.VastParserListener
import ads.vast.model.VastRequestOptions
import ads.video.AdErrorType
import ads.video.LoadException

/**
 * timeOffsetMillis is copied into the pod info of every resolved video ad. A non-null mediaOptions
 * turns on the per-ad optimization step in buildResolvedVast.
 */
internal class VastParserImpl(
    private val timeOffsetMillis: Long = 0,
    private val mediaOptions: MediaOptions? = null,
) : VastParser {

    companion object {
        const val CACHE_NAME = "gfp_vast_cache"
        const val ADCHOICES_PROGRAM = "AdChoices"
    }

    /**
     * Built on first access only. Entries are keyed by the string form of the request source's
     * hashCode.
     */
    internal val cache: ParcelableDiskCache<ResolvedVast> by lazy { ParcelableDiskCache<ResolvedVast>(CACHE_NAME, parcelableCreator<ResolvedVast>()) }

    /**
     * Set anew by every resolve. It is null for parseAsync, so no progress or failure callbacks
     * fire in that path.
     */
    private var listener: VastParserListener? = null
    private var resolver: VastResolver? = null

    private var requestSource: VastRequestSource? = null

    /**
     * resolve runs on a background task, and both outcomes are delivered on defaultExecutor. A
     * failure that is not already a LoadException is wrapped as INTERNAL_ERROR, and an empty
     * extension list is passed along.
     */
    override fun parse(source: VastRequestSource, options: VastRequestOptions, listener: VastParserListener) {
        DeferredTasks.asyncOnBackground { resolve(source, options, listener) }
            .addOnSuccessListener({ resolvedVast -> listener.onParsedResolvedVast(resolvedVast) }, defaultExecutor())
            .addOnFailureListener({ error ->
                val loadException = error as? LoadException
                listener.onFailedToParse(loadException ?: LoadException(AdErrorType.INTERNAL_ERROR, error), emptyList())
            }, defaultExecutor())
    }

    /**
     * Blocks the calling thread until every wrapper is fetched. resolve rejects the main thread
     * through Assertions.checkNotMainThread. Errors surface as thrown LoadExceptions, not
     * callbacks.
     */
    @WorkerThread
    @Throws(LoadException::class)
    override fun parseAsync(source: VastRequestSource, options: VastRequestOptions): ResolvedVast {
        return resolve(source, options, null)
    }

    @Throws(LoadException::class)
    override fun parse(source: VastRequestSource, options: VastRequestOptions, listener: VastParserListener, useCache: Boolean) {
        if (useCache) {
            try {
                // The key depends only on VastRequestSource.hashCode, so sources with equal hashes
                // map to the same cache entry.
                val sourceStr = source.hashCode().toString()

                // A hit is delivered synchronously on the caller's thread and returns before any
                // network or parsing work.
                cache.get(sourceStr)?.let {
                    listener.onParsedResolvedVast(it)
                    return
                }

                // On a miss the original listener is wrapped together with the key and this
                // parser, and the normal asynchronous parse runs.
                val cachingListener = CachingListenerImpl(listener, this@VastParserImpl, sourceStr)
                parse(source, options, cachingListener)

            } catch (e: Exception) {
                // Only failures raised while reading the cache or starting the task land here.
                // Failures inside the background resolve reach the listener instead.
                throw LoadException(AdErrorType.INTERNAL_ERROR, e.message, e)
            }
        } else {
            parse(source, options, listener)
        }
    }

    @WorkerThread
    @Throws(LoadException::class)
    private fun resolve(source: VastRequestSource, options: VastRequestOptions, listener: VastParserListener?): ResolvedVast {
        Assertions.checkNotMainThread()

        // State from any earlier resolve is replaced before parsing. resolver is cleared so that
        // it is set only once this source's VAST has parsed.
        requestSource = source
        this.listener = listener
        this.resolver = null

        // A URI source is fetched at depth 0 with no wrapper. An XML source is parsed directly
        // with a null uri at depth 0.
        val vast = when (source) {
            is VastRequestSource.UriSource -> parseUnchecked(source.uri, options.timeoutMillis)
            is VastRequestSource.XmlSource -> parseXml(source.xml)
        }

        // resolver is stored before resolveRootAd runs, so it is already set while wrappers are
        // followed.
        return VastResolver(vast, options)
            .also { resolver = it }
            .resolveRootAd()
    }

    @VisibleForTesting
    @Throws(LoadException::class)
    internal fun parseXml(xmlResponse: String, uri: Uri? = null, depth: Int = 0): VastImpl {
        // Any Throwable becomes VAST_PARSING_ERROR, including one thrown by the listener's
        // onParsed callback inside notifyParsed. Namespace processing is off, and nextTag leaves
        // the parser on the root start tag for createFromXmlPullParser.
        val vast = try {
            val parser = xmlResponse
                .byteInputStream()
                .use { inputStream ->
                    XmlPullParserFactory
                        .newInstance()
                        .newPullParser()
                        .apply { setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false) }
                        .apply { setInput(inputStream, null) }
                        .apply { nextTag() }
                }

            VastImpl.createFromXmlPullParser(parser)
                .also { parsedVast -> notifyParsed(parsedVast, uri, depth) }
        } catch (e: Throwable) {
            throw LoadException(AdErrorType.VAST_PARSING_ERROR, e.message, e)
        }

        return vast
    }

    @Throws(LoadException::class)
    private fun parseUnchecked(uri: Uri, timeoutMillis: Long, depth: Int = 0, wrapper: AdWrapper? = null): VastImpl {
        // Wrappers use the same path with a higher depth and their AdWrapper, so the listener sees
        // every level.
        return parseXml(fetchResponse(uri, timeoutMillis, depth, wrapper).getBodyAsString(), uri, depth)
    }

    @VisibleForTesting
    @Throws(LoadException::class)
    internal fun fetchResponse(uri: Uri, timeoutMillis: Long, depth: Int = 0, wrapper: AdWrapper? = null): HttpResponse {
        // uptimeMillis is monotonic, so the duration is unaffected by wall-clock changes. For
        // example, a start at 1000 and a response at 1350 report 350.
        val startMills = SystemClock.uptimeMillis()
        val wrappedUri = uri.toString().toUri()

        notifyRequestStarted(wrappedUri, depth, wrapper)

        // runCatching traps every failure, including one thrown from the listener's
        // onResponseReceived. All such failures are rethrown as VAST_LOAD_TIMEOUT, whatever their
        // cause.
        val result = runCatching {
            val response = HttpRequest(
                HttpRequestProperties.Builder()
                    .method(HttpMethod.GET)
                    .uri(wrappedUri)
                    .build()
            ).execute(timeoutMillis)

            val duration = SystemClock.uptimeMillis() - startMills
            notifyResponseReceived(wrappedUri, depth, duration)

            response
        }

        return result.getOrElse { throw LoadException(AdErrorType.VAST_LOAD_TIMEOUT, it.message, it) }
    }

    private fun notifyRequestStarted(uri: Uri, depth: Int, wrapper: AdWrapper?) {
        listener?.onRequestStarted(uri, depth, wrapper)
    }

    private fun notifyResponseReceived(uri: Uri, depth: Int, duration: Long) {
        listener?.onResponseReceived(uri, depth, duration)
    }

    private fun notifyParsed(vast: VastImpl, uri: Uri?, depth: Int) {
        listener?.onParsed(vast, uri, depth)
    }

    /**
     * Each error URL template is tracked with the ERRORCODE macro set to the numeric error code as
     * text. The listener is told next. Finally the error is logged with the URI, or with the whole
     * XML for an XML source.
     */
    private fun reportError(exception: LoadException, errorTemplates: List<String>, extensions: List<Extension> = emptyList()) {
        VastCommon.trackUrls(errorTemplates, mapOf("ERRORCODE" to exception.errorCode.code.toString()))
        listener?.onFailedToParse(exception, extensions)

        val sourceString = when (val source = requestSource) {
            is VastRequestSource.UriSource -> source.uri.toString()
            is VastRequestSource.XmlSource -> source.xml
            else -> "Unknown"
        }

        AdErrorReporter.logErrorPairs(
            AdReportEvent.VIDEO_ERROR,
            exception,
            "requestSource" to sourceString,
        )
    }

    /**
     * Inner class, so it uses the outer parser's fetching, reporting, timeOffsetMillis and
     * mediaOptions. One instance handles one root VAST.
     */
    private inner class VastResolver(
        private val rootVast: VastImpl,
        private val options: VastRequestOptions,
    ) {
        private val maxRedirects = options.maxWrapperDepth
        private val allowMultipleAds = options.allowMultipleAds
        private val timeoutMillis = options.timeoutMillis
        private val version = rootVast.version

        /**
         * allErrors is recomputed on each read. Errors collected from wrapped responses later in
         * resolution therefore appear in reports made afterwards.
         */
        private val errors = rootVast.errors
        val collectedErrors = mutableListOf<String>()

        private val allErrors: List<String> get() = errors + collectedErrors

        fun resolveRootAd(): ResolvedVast {
            // The root starts at depth 0 with wrappers allowed. Whether multiple ads are taken
            // follows the request options.
            return collectAds(rootVast, 0, true, allowMultipleAds)
                .let(::buildResolvedVast)
        }

        private fun collectAds(
            vast: VastImpl,
            depth: Int,
            allowAdditionalWrapper: Boolean,
            allowMultiple: Boolean,
        ): List<ResolvedOrRejectedAdBuilder> {
            // Only the root's ads are grouped into single ads or pods by
            // SingleAdOrAdPod.buildQueue. A wrapped response adds its error URLs and its ads
            // ungrouped.
            val optionalAdGroupQueue = if (vast != rootVast) {
                collectedErrors += vast.errors
                null
            } else {
                SingleAdOrAdPod.buildQueue(vast.ads)
            }

            val ads = mutableListOf<AdImpl>()

            // With multiple ads allowed, every group is drained in queue order. Otherwise only the
            // first ad of the first group is kept, or the first ad of the wrapped response. A VAST
            // with no ads yields an empty list.
            if (allowMultiple) {
                if (optionalAdGroupQueue != null) {
                    while (optionalAdGroupQueue.isNotEmpty()) {
                        val adGroup = optionalAdGroupQueue.poll() ?: break
                        ads.addAll(adGroup.ads)
                    }
                } else {
                    ads.addAll(vast.ads)
                }
            } else if (optionalAdGroupQueue != null) {
                optionalAdGroupQueue.poll()
                    ?.ads
                    ?.firstOrNull()
                    ?.let { ads.add(it) }
            } else {
                vast.ads
                    .firstOrNull()
                    ?.let { ads.add(it) }
            }

            return resolveAds(ads, depth, allowAdditionalWrapper)
        }

        /**
         * Built entries split into resolved ads and rejected wrappers, which come back as
         * ResolvedAdWrapper.
         */
        fun buildResolvedVast(resolvedOrRejectedAdBuilders: List<ResolvedOrRejectedAdBuilder>): ResolvedVast {
            val resolvedOrRejectedAds = resolvedOrRejectedAdBuilders
                .map { builder -> builder.build() }
                .toList()

            val resolvedAds = resolvedOrRejectedAds
                .filterIsInstance<ResolvedAd>()
                .toMutableList()

            val rejectedAds = resolvedOrRejectedAds
                .filterIsInstance<ResolvedAdWrapper>()

            // This branch is taken only when there are no entries at all. Otherwise each rejected
            // wrapper is reported with its own error templates plus allErrors.
            if (resolvedOrRejectedAds.isEmpty()) {
                reportError(
                    LoadException(AdErrorType.VAST_EMPTY_RESPONSE, "No VAST response after one or more Wrappers."),
                    allErrors,
                )
            } else {
                rejectedAds.forEach { resolvedAdWrapper ->
                    reportError(resolvedAdWrapper.loadException, resolvedAdWrapper.errorUrlTemplates + allErrors, resolvedAdWrapper.extensions)
                }

                val iterator = resolvedAds.iterator()

                while (iterator.hasNext()) {
                    val resolvedAd = iterator.next()
                    val resolvedCreatives = resolvedAd.creatives

                    // A resolved ad with no creatives is reported and removed before pod positions
                    // are assigned.
                    if (resolvedCreatives.isEmpty()) {
                        reportError(
                            LoadException(AdErrorType.VAST_EMPTY_RESPONSE, "Empty creatives after one or more Wrappers."),
                            resolvedAd.errorUrlTemplates + allErrors,
                            resolvedAd.extensions
                        )
                        iterator.remove()
                    }
                }
            }

            // Pod positions are 1-based among the ads that survive. With three ads they become 1
            // of 3, 2 of 3 and 3 of 3.
            return resolvedAds
                .mapIndexed { i, resolvedAd ->
                    var adForResolvedVast = resolvedAd

                    if (resolvedAd is ResolvedAdImpl.ResolvedVideoAdImpl) {
                        resolvedAd.adPodInfo = ResolvedAdPodInfoImpl(i + 1, resolvedAds.size, timeOffsetMillis)
                        resolvedAd.adChoices = buildAdChoices(resolvedAd.creatives)
                    }

                    if (mediaOptions != null) {
                        // If optimization fails, the failure is reported and the unoptimized ad is
                        // kept.
                        runCatching { OptimizedAdWithTracker.createOptimized(adForResolvedVast, options.vastMacros, mediaOptions) }
                            .onSuccess { optimizedAd -> adForResolvedVast = optimizedAd }
                            .onFailure { throwable ->
                                reportError(
                                    LoadException(AdErrorType.INTERNAL_ERROR, throwable),
                                    adForResolvedVast.errorUrlTemplates + allErrors,
                                    adForResolvedVast.extensions,
                                )
                            }
                    }

                    adForResolvedVast
                }
                .toList()
                .let { ResolvedVast(it, allErrors, version) }
        }

        /**
         * An ad with inline content is taken as resolved even if it also has a wrapper. An ad with
         * neither is dropped without any report.
         */
        fun resolveAds(ads: List<AdImpl>, depth: Int, allowAdditionalWrapper: Boolean): List<ResolvedOrRejectedAdBuilder> {
            return mutableListOf<ResolvedOrRejectedAdBuilder>()
                .apply {
                    ads.forEach { ad ->
                        when {
                            ad.inLine != null -> {
                                add(ResolvedOrRejectedAdBuilder.Resolved(ad))
                            }

                            ad.wrapper != null -> {
                                addAll(resolveWrapper(ad, depth, allowAdditionalWrapper))
                            }
                        }
                    }
                }
        }

        private fun resolveWrapper(ad: AdImpl, depth: Int, allowAdditionalWrapper: Boolean): List<ResolvedOrRejectedAdBuilder> {
            val wrapper = Assertions.checkNotNull(ad.wrapper)

            // For example, with maxWrapperDepth 2 the root wrapper at depth 0 fetches depth 1. A
            // wrapper there fetches depth 2, and a wrapper found at depth 2 is rejected.
            if (depth >= maxRedirects) {
                return listOf(ResolvedOrRejectedAdBuilder.Rejected(wrapper, LoadException(AdErrorType.VAST_TOO_MANY_REDIRECTS, "Wrapper too many redirect.")))
            }
            // The parent wrapper's followAdditionalWrappers was false, so this nested wrapper is
            // rejected without being fetched.
            if (allowAdditionalWrapper.not()) {
                return listOf(ResolvedOrRejectedAdBuilder.Rejected(wrapper, LoadException(AdErrorType.VAST_EMPTY_RESPONSE, "FollowAdditionalWrappers is false. any wrappers received is ignored.")))
            }

            // A fetch or parse failure becomes a rejection for this wrapper alone. Sibling ads go
            // on resolving.
            val wrappedResponse = try {
                parseUnchecked(wrapper.vastAdTagUri.toUri(), timeoutMillis, depth + 1, wrapper)
            } catch (e: LoadException) {
                return listOf(ResolvedOrRejectedAdBuilder.Rejected(wrapper, e))
            }

            // This becomes allowAdditionalWrapper for the ads of the wrapped response.
            val followAdditionalWrappers = wrapper.followAdditionalWrappers
            // Below VAST 3.0 multiple ads are always allowed; otherwise the wrapper decides.
            val allowMultipleAds = if (options.allowMultipleAds) {
                // The version comes from the root VAST. A missing or non-numeric version falls
                // back to the wrapper's flag.
                version?.toFloatOrNull()
                    ?.let { if (it < 3) true else wrapper.allowMultipleAds }
                    ?: wrapper.allowMultipleAds
            } else {
                false
            }

            // An empty result makes resolveWrapper return a single rejection. Otherwise each entry
            // receives the wrapping ad through update before being returned.
            return collectAds(wrappedResponse, depth + 1, followAdditionalWrappers, allowMultipleAds)
                .ifEmpty { return listOf(ResolvedOrRejectedAdBuilder.Rejected(wrapper, LoadException(AdErrorType.VAST_EMPTY_RESPONSE, "No ads returned by the wrappedResponse."))) }
                .onEach { it.update(ad) }
        }

        /**
         * The first icon whose program is AdChoices, taken across linear creatives in order, is
         * used only if it has a click-through template. Otherwise the userAgent option is used
         * when set, and null is returned when neither is available.
         */
        private fun buildAdChoices(creatives: List<ResolvedCreative>): ResolvedAdChoices? {
            val icon: ResolvedIcon? = creatives.asSequence()
                .filterIsInstance<ResolvedLinear>()
                .flatMap { it.icons }
                .firstOrNull { it.program == ADCHOICES_PROGRAM }

            if (icon?.clickThroughUrlTemplate != null) {
                return ResolvedAdChoices(
                    icon.clickThroughUrlTemplate!!,
                    icon.clickTrackingUrlTemplates,
                )
            }

            val userAgent = options.userAgent

            if (userAgent != null) {
                return ResolvedAdChoices(userAgent)
            }

            return null
        }
    }
}
