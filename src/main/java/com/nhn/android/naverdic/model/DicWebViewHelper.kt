/*
 * Rewrites dictionary URLs for an environment phase and sends a Firebase Analytics open event
 * picked by matching a URL against several lookup tables. normalizeUrl removes any dev or stg
 * marker after the https scheme, reads the host, and for dictionary hosts puts the phase back in,
 * either as a dot subdomain or as a hyphen prefix. openDictUrl checks the tables in a fixed order:
 * quiz result prefixes, exact quiz main URLs, the wordbook path prefix, English dictionary
 * fragments, then the host table. It logs at most one event per call. isServiceStopped loads a
 * remote config list of stopped dictionary types on first use and caches it in shared object
 * state.
 */
package com.nhn.android.naverdic.model

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import logging.AppLog
import java.net.URI
import java.util.regex.Pattern

object DicWebViewHelper {

    const val SAVED_URL_KEY = "saved_url"
    const val DIC_URL_KEY = "dic_url"
    const val POPUP_LAYER_KEY = "popupLayer"
    const val VOICE_REC_TAG = "VOICE_REC_FRAGMENT_TAG"
    private const val DICT_HOST = "dict.naver.com"
    private const val HTTPS_SCHEME = "https://"

    private const val EN_DICT_HOST = "en.dict.naver.com"
    private const val OPEN_DICT_NAVER_EVENT = "open_dict_naver"

    /**
     * Stays null until isServiceStopped first loads it. If reading the remote config array throws
     * before the list is created, it stays null and the next call tries the load again.
     */
    private var stoppedServices: ArrayList<String>? = null

    private val wquizResultEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("https://wquiz.dict.naver.com/result.dict?service", "open_wquiz_one_result")
            put("https://stg-wquiz.dict.naver.com/result.dict?service", "open_wquiz_one_result")
            put("https://dev-wquiz.dict.naver.com/result.dict?service", "open_wquiz_one_result")
        }
    }

    private val wquizMainEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("https://wquiz.dict.naver.com/endic/main.dict", "open_wquiz_en_main")
            put("https://stg-wquiz.dict.naver.com/endic/main.dict", "open_wquiz_en_main")
            put("https://dev-wquiz.dict.naver.com/endic/main.dict", "open_wquiz_en_main")
        }
    }

    private val wordbookEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("learn.dict.naver.com/wordbook/enkodict/", "open_wordbook_enkodict")
        }
    }

    private val hostEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("zh.dict.naver.com", "open_zh_dict")
            put("ko.dict.naver.com", "open_ko_dict")
            put("ja.dict.naver.com", "open_ja_dict")
            put("dict.naver.com", OPEN_DICT_NAVER_EVENT)
            put("korean.dict.naver.com", "open_korean_dict")
            put("wquiz.dict.naver.com", "open_wquiz_dict")
            put("learn.dict.naver.com", "open_learn_dict")
        }
    }
    private val enDictPathEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("#/main", "open_en_dict_main")
            put("#/search", "open_en_dict_search")
            put("#/entry", "open_en_dict_entry")
        }
    }
    private val enEnDictPathEventMap: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put("/enendict/#/main", "open_enen_dict_main")
            put("/enendict/#/search", "open_enen_dict_search")
            put("/enendict/#/entry/enen/", "open_enen_dict_entry")
        }
    }

    private fun rewriteSubdomain(url: String, host: String, envPhase: String): String {
        val scheme = HTTPS_SCHEME + envPhase
        return when {
            host == DICT_HOST -> replaceLeadingScheme(url, "$scheme.")
            host.endsWith(".$DICT_HOST") -> replaceLeadingScheme(url, "$scheme-")
            else -> url
        }
    }

    private fun replaceLeadingScheme(url: String, prefix: String): String {
        return if (url.startsWith(HTTPS_SCHEME)) prefix + url.substring(HTTPS_SCHEME.length) else url
    }

    private fun isDictUrlWithPath(url: String): Boolean {
        val dictUrlPattern =
            Pattern.compile("$HTTPS_SCHEME((stg|dev)(\\-|\\.))?(dict\\.naver\\.com)(/[^/]+/).*", Pattern.CASE_INSENSITIVE)
        return dictUrlPattern.matcher(url).find()
    }

    fun isServiceStopped(dictType: String): Boolean {
        if (stoppedServices == null) {
            try {
                val ja = RemoteConfig.getJsonArray("stopped_service")
                stoppedServices = ArrayList()
                for (i in 0 until ja.length()) {
                    stoppedServices!!.add(ja.getString(i))
                }
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            }
        }

        // A blank dictType, or a list that failed to load, always gives false.
        return stoppedServices != null && dictType.isNotBlank() && stoppedServices!!.contains(dictType)
    }

    private fun extractHost(url: String): String {
        val domainPattern = Pattern.compile("$HTTPS_SCHEME(?:(?:stg|dev)(?:\\-|\\.))?([^/]+).*", Pattern.CASE_INSENSITIVE)
        val domainMatcher = domainPattern.matcher(url)
        return if (domainMatcher.find()) domainMatcher.group(1) else url
    }

    private fun extractPathPrefix(url: String): String {
        val domainPattern = Pattern.compile("$HTTPS_SCHEME(?:(?:stg|dev)(?:\\-|\\.))?([^#]+/).*", Pattern.CASE_INSENSITIVE)
        val domainMatcher = domainPattern.matcher(url)
        return if (domainMatcher.find()) domainMatcher.group(1) else url
    }

    private fun isDictHost(host: String): Boolean {
        return host == DICT_HOST || host.endsWith(".$DICT_HOST")
    }

    private fun stripStagePrefix(url: String): String {
        return url
            .replace("https://dev.", "https://")
            .replace("https://stg.", "https://")
            .replace("https://dev-", "https://")
            .replace("https://stg-", "https://")
    }

    fun normalizeUrl(originalUrl: String, envPhase: String): String {
        val trimmed = originalUrl.trim()
        // Blank input is returned as given, untrimmed.
        if (trimmed.isEmpty()) return originalUrl

        val cleaned = stripStagePrefix(trimmed)
        // If the URL cannot be parsed as a URI, host is null, and the stage-stripped URL is
        // returned without a phase.
        val host = runCatching { URI(cleaned).host }.getOrNull()
        if (host == null || !isDictHost(host)) return cleaned

        return rewriteSubdomain(cleaned, host, envPhase)
    }

    private fun logOpenEvent(context: Context, eventName: String?, url: String) {
        val params = Bundle()
        params.putString("url", url)
        // Each caller passes a value it has just read under an existing key or checked for null,
        // so the non-null assertion holds for the shown calls.
        FirebaseAnalytics.getInstance(context.applicationContext).logEvent(eventName!!, params)
    }

    fun openDictUrl(context: Context, url: String) {
        //wquiz event
        for (eventUrl in wquizResultEventMap.keys) {
            // This is a prefix match, so any query text after "service" still counts as a quiz
            // result.
            if (url.startsWith(eventUrl)) {
                logOpenEvent(context, wquizResultEventMap[eventUrl], url)
                return
            }
        }

        for (eventUrl in wquizMainEventMap.keys) {
            // This is an exact match, so a query string or a trailing slash means no quiz main
            // event.
            if (eventUrl == url) {
                logOpenEvent(context, wquizMainEventMap[eventUrl], url)
                return
            }
        }

        //wordbook event
        val wordbookEvent = wordbookEventMap[extractPathPrefix(url)]
        // For a URL that is not a wordbook URL, extractPathPrefix returns a prefix that is not a
        // key, or the whole URL, so the lookup gives null.
        if (!TextUtils.isEmpty(wordbookEvent)) {
            logOpenEvent(context, wordbookEvent, url)
            return
        }


        val host = extractHost(url)

        //en_dict event
        if (EN_DICT_HOST == host) {
            for (path in enDictPathEventMap.keys) {
                // This uses contains, not a prefix match, so the fragment may appear anywhere in
                // the URL.
                if (url.contains(path)) {
                    logOpenEvent(context, enDictPathEventMap[path], url)
                    return
                }
            }
        }

        val event = hostEventMap[host]
        if (event != null && !event.isBlank()) {
            //dict.naver.com << en-en dict라 custum 하게 상세 처리
            if (OPEN_DICT_NAVER_EVENT == event) {
                // The bare dict.naver.com host is logged only when the URL has a first path
                // segment. English-English paths take priority over the generic dict event, and
                // the root URL logs nothing.
                if (isDictUrlWithPath(url)) {
                    for (path in enEnDictPathEventMap.keys) {
                        if (url.contains(path)) {
                            logOpenEvent(context, enEnDictPathEventMap[path], url)
                            return
                        }
                    }

                    logOpenEvent(context, event, url)
                }
                return
            }

            logOpenEvent(context, event, url)
        }
    }
}
