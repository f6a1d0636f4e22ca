/*
 * Resolves VAST tracking URL templates and fires them as background GET requests carrying the
 * reporter's user agent. trackUrls hands templates to a background task, which resolves each
 * through replaceUrlMacros and sends those that build into requests. Resolution fills caller
 * macros merged with runtime values, then sets leftover reserved bracketed names to -1. Each stage
 * logs and skips failures instead of throwing to the caller.
 */
package com.naver.ads.internal.video

import android.net.Uri
import com.naver.ads.NasLogger
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import app.http.HttpMethod
import report.AdErrorReporter
import app.http.HttpRequest
import app.http.execute
import deferred.tasks.DeferredTasks
import util.toFlag
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Common utilities for VAST macro processing and tracking
 */
internal object VastCommon {

    private const val LOG_TAG = "VastCommon"
    /**
     * Templates longer than this are dropped before resolution, as are blank ones.
     */
    private const val MAX_URL_LENGTH = 50000
    /**
     * Caps the bracket-scan loop iterations in extractMacroNames, not the number of names found.
     */
    private const val MAX_PLACEHOLDERS = 1000

    /**
     * macros that use real runtime values
     */
    private fun getRealValueMacros(): Map<String, String?> {
        val privacyInfo = AdErrorReporter.privacyAdInfo
        // CACHEBUSTING, RANDOM and random share this value, so all three get the same digits
        // within one URL; each resolved template gets a fresh one.
        val cacheBuster = generateCacheBuster()
        return mapOf(
            "APIFRAMEWORKS" to apiFrameworks,
            "APPBUNDLE" to AdErrorReporter.applicationProperties.bundleId,
            "IFA" to privacyInfo.adid,
            "IFATYPE" to "aaid",
            "LIMITADTRACKING" to privacyInfo.limitAdTracking.toFlag()?.toString(),
            "DEVICEUA" to AdErrorReporter.userAgent,
            "SERVERSIDE" to "0",
            "TIMESTAMP" to currentTimestamp(),
            "CACHEBUSTING" to cacheBuster,
            "RANDOM" to cacheBuster,
            "random" to cacheBuster
        )
    }

    private val apiFrameworks: String
        get() {
            return "3,5,6,7"
        }


    @androidx.annotation.VisibleForTesting
    fun resolveUrlTemplates(
        urlTemplates: List<String>,
        macros: Map<String, String>
    ): List<String> {
        // Templates whose resolution throws are logged with their first 100 characters and left
        // out, so the result can be shorter than the input.
        return urlTemplates
            .filter { it.isNotBlank() && it.length <= MAX_URL_LENGTH }
            .mapNotNull { url ->
                try {
                    replaceUrlMacros(url, macros)
                } catch (e: Exception) {
                    NasLogger.info(LOG_TAG, "Failed to process URL template: ${url.take(100)}...", e)
                    null
                }
            }
    }

    fun trackUrls(
        urlTemplate: String,
        macros: Map<String, String>
    ) {
        trackUrls(listOf(urlTemplate), macros)
    }

    fun trackUrls(
        urlTemplates: List<String>,
        macros: Map<String, String>
    ) {
        // Returns at once; resolution and network calls run on a background task, so callers get
        // no result or error.
        DeferredTasks.asyncOnBackground {
            sendTrackingRequests(urlTemplates, macros)
        }
    }

    /**
     * Send tracking requests for the given URL templates
     */
    private fun sendTrackingRequests(
        urlTemplates: List<String>,
        additionalMacros: Map<String, String>
    ) {
        try {
            val resolvedUrls = resolveUrlTemplates(urlTemplates, additionalMacros)

            // URLs that fail to build into request properties are dropped silently; each remaining
            // request runs on its own, so one failure does not stop the rest.
            resolvedUrls
                .mapNotNull { urlString ->
                    runCatching {
                        HttpRequestProperties.Builder()
                            .url(Uri.parse(urlString))
                            .method(HttpMethod.GET)
                            .headers(
                                HttpHeaders()
                                    .set("User-Agent", AdErrorReporter.userAgent)
                            )
                            .build()
                    }.getOrNull()
                }
                .map { httpRequestProperties -> HttpRequest(httpRequestProperties) }
                .forEach { httpCall ->
                    runCatching {
                        httpCall.execute()
                    }.onFailure { error ->
                        NasLogger.info(LOG_TAG, "Failed to execute tracking call", error)
                    }
                }
        } catch (e: Exception) {
            NasLogger.info(LOG_TAG, "Failed to process tracking URLs", e)
        }
    }


    // replace macros in url.
    private fun replaceUrlMacros(
        template: String,
        additionalMacros: Map<String, String>
    ): String {
        try {
            // Runtime entries are added after the caller's, so a caller macro with the same name,
            // such as TIMESTAMP, is overridden.
            val baseMacros: MutableMap<String, String?> = additionalMacros.toMutableMap()

            // actual runtime values
            baseMacros.putAll(getRealValueMacros())

            // replace placeholders
            var afterReals = replaceMacros(template, baseMacros)

            // discover remaining macros

            val discovered = extractMacroNames(afterReals)

            // Only leftover names listed in ReservedMacros.reservedNames get -1; other unresolved
            // placeholders stay in the URL as written.
            if (discovered.isNotEmpty()) {
                // Prepare reserved macros (-1)
                val reservedValues = discovered
                    .filter { it in ReservedMacros.reservedNames }
                    .mapNotNull { macroName ->
                        when (macroName) {
                            else -> macroName to "-1"
                        }
                    }
                    .toMap()
                afterReals = replaceMacros(afterReals, reservedValues)
            }

            return afterReals

        } catch (e: Exception) {
            NasLogger.info(LOG_TAG, "URL macro replacement failed", e)
            return template
        }
    }

    /**
     * Collects names between square brackets; duplicates collapse in first-seen order and at most
     * 50 names are returned.
     */
    private fun extractMacroNames(template: String): List<String> {
        val found = ArrayList<String>()
        var idx = 0
        var count = 0

        while (idx < template.length && count < MAX_PLACEHOLDERS) {
            count++

            val open = template.indexOf('[', idx)
            if (open == -1) break

            val close = template.indexOf(']', open + 1)
            if (close == -1) break

            // For a[X]b[[Y]c the first pass yields X, and the second reads [Y, which holds a
            // bracket and is skipped, so only X is returned.
            val raw = template.substring(open + 1, close)

            // Simple validation directly here
            if (raw.isNotEmpty() && !raw.contains('[') && !raw.contains(']') && raw.length <= 100) {
                found.add(raw)
            }

            idx = close + 1
        }

        // Return unique list
        return found.toSet().take(50)
    }

    /**
     * Null or blank values are skipped, leaving their placeholders for later passes; each value is
     * URI-encoded and replaces both the [NAME] and %%NAME%% forms, so a value a b becomes a%20b.
     */
    private fun replaceMacros(
        template: String,
        macros: Map<String, String?>
    ): String =
        macros.entries
            .mapNotNull { (name, value) ->
                value?.takeIf { it.isNotBlank() }?.let { name to it }
            }
            .fold(template) { acc, (name, value) ->
                try {
                    val encoded = Uri.encode(value)
                    var result = acc.replace("[$name]", encoded)
                    result = result.replace("%%$name%%", encoded)
                    result
                } catch (e: Exception) {
                    NasLogger.info(LOG_TAG, "Failed to replace macro $name", e)
                    null
                } ?: acc
            }


    // Random eight-digit value for the cache-busting macros.
    internal fun generateCacheBuster(): String {
        // nextInt(90000000) gives 0 to 89999999, so the sum spans 10000000 to 99999999 and always
        // has eight digits.
        return (10000000 + SecureRandom().nextInt(90000000)).toString()
    }

    /**
     * Current timestamp
     */
    private fun currentTimestamp(): String {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // ASCII digits, and Z writes a numeric offset such as +0900.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(Date())
    }
}
