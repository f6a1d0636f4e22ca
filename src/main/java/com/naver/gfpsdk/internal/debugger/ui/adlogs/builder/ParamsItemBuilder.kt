/*
 * Builds the sections of the debugger's ad-log params view from the captured ad call events, the
 * native SDK properties, the privacy config and a string lookup. Events are read as JSON text:
 * ON_LOAD events give the ad params, custom params and request timeouts; RECEIVED_VALID_RESPONSE
 * events give per-ad load, video and reward callback timeouts; the first WATERFALL_REQUEST gives
 * the aap query parameter. Other sections read NativeSdkProperties, PrivacyConfig, NasConsentFlags
 * and InternalGfpSdk's ad config directly. buildTabs is the only public entry point. The parsing
 * steps wrap their JSON reads in try/catch and drop an event or a section on failure instead of
 * stopping the build.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs.builder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.net.toUri
import com.naver.gfpsdk.ResourceIds.ColorIds
import com.naver.gfpsdk.ResourceIds.StringIds
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.debugger.boolToText
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType
import consent.NasConsentFlags
import app.events.AdCallEvent
import app.events.AdEventType
import config.PrivacyConfig
import config.NativeSdkProperties
import java.net.URLDecoder
import org.json.JSONObject

internal class ParamsItemBuilder(
    private val events: List<AdCallEvent>,
    private val sdkProperties: NativeSdkProperties,
    private val userProperties: PrivacyConfig,
    private val getString: (Int) -> String,
) {
    companion object {
        /**
         * Placeholder shown wherever a setting is null, blank or out of its known range.
         */
        private const val NA_TEXT = "N/A"
        /**
         * These four keys are not used to look anything up here; they are only shown as subtitles
         * in the privacy section.
         */
        private const val TCF_STRING_KEY = "IABTCF_TCString"
        private const val US_PRIVACY_KEY = "IABUSPRIVACY_String"
        private const val GPP_HDR_KEY = "IABGPP_HDR_GppString"
        private const val GPP_SID_KEY = "IABGPP_GppSID"

        /**
         * Turns the short keys found in aap entries into readable labels; a key that is not in
         * this map is shown unchanged.
         */
        private val MEDIATOR_DISPLAY_NAMES: Map<String, String> = mapOf(
            "prebid" to "Prebid",
            "fb" to "Meta Audience Network",
            "vungle" to "Vungle",
            "dt" to "Digital Turbine",
            "amznhb" to "Amazon",
            "cb" to "Chartboost",
            "bm" to "BidMachine",
            "pangle" to "Pangle"
        )

        /**
         * Each row holds a format key, a label, the mediator types used when an ON_LOAD event
         * lists no ad formats, and a getter for the SDK-wide timeout. The native rows map to the
         * UNIFIED mediator type and reuse the unified timeout.
         */
        private val AD_FORMAT_ROWS: Map<String, AdFormatRow> = mapOf(
            "BANNER" to AdFormatRow("BANNER", "Banner", listOf("BANNER")) { it.bannerAdRequestTimeout },
            "UNIFIED" to AdFormatRow("UNIFIED", "Unified", listOf("UNIFIED")) { it.unifiedAdRequestTimeout },
            "NATIVE" to AdFormatRow("NATIVE", "Native", listOf("UNIFIED")) { it.unifiedAdRequestTimeout },
            "NATIVE_SIMPLE" to AdFormatRow("NATIVE_SIMPLE", "Native Simple", listOf("UNIFIED")) { it.unifiedAdRequestTimeout },
            "INTERSTITIAL" to AdFormatRow("INTERSTITIAL", "Interstitial", listOf("INTERSTITIAL")) { it.interstitialAdRequestTimeout },
            "REWARDED" to AdFormatRow("REWARDED", "Rewarded Video", listOf("REWARDED")) { it.rewardedAdRequestTimeout },
            "INSTREAM_VIDEO" to AdFormatRow("INSTREAM_VIDEO", "Instream Video", listOf("INSTREAM_VIDEO")) { it.videoAdRequestTimeout },
        )

        /**
         * Only these five rows appear in the request timeout section, in this order; getValue
         * throws during class initialisation if a key is missing from AD_FORMAT_ROWS.
         */
        private val DEFAULT_AD_FORMATS: List<AdFormatRow> = listOf(
            AD_FORMAT_ROWS.getValue("BANNER"),
            AD_FORMAT_ROWS.getValue("UNIFIED"),
            AD_FORMAT_ROWS.getValue("INTERSTITIAL"),
            AD_FORMAT_ROWS.getValue("REWARDED"),
            AD_FORMAT_ROWS.getValue("INSTREAM_VIDEO"),
        )
    }

    /**
     * fallbackTimeout is evaluated against the current NativeSdkProperties when the section is
     * built, so the shown value follows those properties rather than being copied in here.
     */
    private data class AdFormatRow(
        val key: String,
        val displayName: String,
        val matchingMediatorTypes: List<String>,
        val fallbackTimeout: (NativeSdkProperties) -> Long,
    )

    /**
     * One instance per ON_LOAD event that has a mediatorTypes array and a positive
     * requestTimeoutMillis; adFormats may be empty, and then matching falls back to mediatorTypes.
     */
    data class TimeoutInfo(
        val mediatorTypes: List<String>,
        val adFormats: List<String>,
        val requestTimeoutMillis: Long,
        val isCustomTimeout: Boolean,
    )

    /**
     * One instance per ad entry in a valid response that has a positive adInfo timeout;
     * s2sCallbackTimeoutMillis is null when the ad has no s2sCallback object.
     */
    data class AdResponseInfo(
        val providerName: String,
        val adapterLoadTimeoutMillis: Long,
        val videoLoadTimeoutMillis: Long,
        val s2sCallbackTimeoutMillis: Long?,
    )

    /**
     * Sections are added in a fixed order. Builders that return null (no data) leave their section
     * out, while the timeout, settings and privacy sections are always present. Responses are
     * parsed once and shared by the three sections that need them.
     */
    fun buildTabs(): List<ListItem> {
        val responses = parseAdResponses(events)
        return mutableListOf<ListItem>().apply {
            buildAdParamsTab(events)?.let { add(it) }
            buildCustomParamsTab(events)?.let { add(it) }
            add(buildAdRequestTimeoutTab(sdkProperties, events))
            buildAdapterLoadTimeoutTab(responses)?.let { add(it) }
            add(buildVideoLoadTimeoutTab(responses))
            buildRewardCallbackTab(responses)?.let { add(it) }
            add(buildHttpTimeoutTab())
            add(buildTestModeTab(sdkProperties))
            add(buildSdkSettingsTab(sdkProperties))
            add(buildUserSettingsTab(userProperties))
            buildCustomDataTab(userProperties)?.let { add(it) }
            add(buildPrivacyTab(userProperties))
            buildApParamsTab(events)?.let { add(it) }
        }.toList()
    }

    /**
     * Builds the value text for one ad format row. The timeout comes from the first matching
     * ON_LOAD info, otherwise from fallbackTimeout.
     */
    private fun buildTimeoutText(
        timeouts: List<TimeoutInfo>,
        adFormat: AdFormatRow,
        fallbackTimeout: Long,
        isBold: Boolean = false,
    ): CharSequence {
        // find returns the first match in event order, so when several ON_LOAD events match a row,
        // later ones do not change it.
        val matched = timeouts.find { it.matchesAdFormat(adFormat) }
        val timeoutText: String
        val subText: String
        if (matched != null) {
            timeoutText = formatSeconds(matched.requestTimeoutMillis)
            // A matched timeout is labelled custom or global from the event's isCustomTimeout
            // flag; the fallback path below is always labelled global.
            subText = if (matched.isCustomTimeout) {
                getString(StringIds.gfp__ad__debugger_timeout_source_custom)
            } else {
                getString(StringIds.gfp__ad__debugger_timeout_source_global)
            }
        } else {
            timeoutText = formatSeconds(fallbackTimeout)
            subText = getString(StringIds.gfp__ad__debugger_timeout_source_global)
        }
        val result = TextFormatUtils.buildTitleWithSubtitle(timeoutText, subText)
        if (!isBold) return result
        val builder = SpannableStringBuilder(result)
        // Bolds only the first timeoutText.length characters of the combined text. For example, "5
        // secs" covers six characters.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, timeoutText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Flattens every RECEIVED_VALID_RESPONSE event into one entry per usable ad. The responseJson
     * field is itself a JSON string, so it is parsed a second time to reach its ads array.
     */
    private fun parseAdResponses(events: List<AdCallEvent>): List<AdResponseInfo> {
        return events
            .filter { it.eventType == AdEventType.RECEIVED_VALID_RESPONSE }
            .flatMap { event ->
                try {
                    val json = JSONObject(event.jsonText)
                    val responseJsonStr = json.optString("responseJson")
                    // A missing responseJson reads as "" through optString and ends here with no
                    // entries for this event.
                    val ads = if (responseJsonStr.isNullOrBlank()) {
                        null
                    } else {
                        JSONObject(responseJsonStr).optJSONArray("ads")
                    } ?: return@flatMap emptyList()
                    (0 until ads.length()).mapNotNull { i ->
                        val ad = ads.optJSONObject(i) ?: return@mapNotNull null
                        val adInfo = ad.optJSONObject("adInfo") ?: return@mapNotNull null
                        val timeout = adInfo.optLong("timeout")
                        // optLong returns 0 when timeout is missing or not a number, so such ads
                        // are skipped entirely, even when they carry a video or s2s timeout.
                        if (timeout <= 0) return@mapNotNull null
                        val videoLoadTimeout = adInfo.optLong("videoLoadTimeout")
                        val s2sCallback = adInfo.optJSONObject("rewardedInfo")
                            ?.optJSONObject("s2sCallback")
                        // When s2sCallback exists but has no callTimeoutMillis, the value becomes
                        // 1000; a zero or negative value becomes null.
                        val s2sTimeout = s2sCallback
                            ?.optLong("callTimeoutMillis", 1000L)
                            ?.takeIf { it > 0 }
                        AdResponseInfo(
                            providerName = ad.optString("adProviderName").ifBlank { "Unknown" },
                            adapterLoadTimeoutMillis = timeout,
                            videoLoadTimeoutMillis = videoLoadTimeout,
                            s2sCallbackTimeoutMillis = s2sTimeout,
                        )
                    }
                } catch (e: Exception) {
                    // Any parse error drops every ad of this event, including ads that were
                    // already read before the failure.
                    emptyList()
                }
            }
    }

    /**
     * Turns each ON_LOAD event into a TimeoutInfo, keeping its order. requestTimeoutMillis
     * defaults to -1 when absent, so the positive check below rejects it.
     */
    private fun parseTimeoutInfos(events: List<AdCallEvent>): List<TimeoutInfo> {
        val onLoadEvents = events.filter { it.eventType == AdEventType.ON_LOAD }
        return onLoadEvents.mapNotNull { event ->
            try {
                val json = JSONObject(event.jsonText)
                val mediatorTypesArray = json.optJSONArray("mediatorTypes")
                val timeout = json.optLong("requestTimeoutMillis", -1)
                val isCustomTimeout = json.optBoolean("isCustomTimeout", false)
                val adFormatsArray = json.optJSONArray("adFormats")
                val adFormats = if (adFormatsArray != null) {
                    (0 until adFormatsArray.length()).map { adFormatsArray.getString(it) }
                } else emptyList()

                // A missing mediatorTypes array or a non-positive timeout drops the event, even
                // when adFormats is present.
                if (mediatorTypesArray != null && timeout > 0) {
                    val types = (0 until mediatorTypesArray.length()).map {
                        mediatorTypesArray.getString(it)
                    }
                    TimeoutInfo(types, adFormats, timeout, isCustomTimeout)
                } else null
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns the value's text form for any present, non-null key, so a number such as 123 becomes
     * "123". A missing key and an explicit JSON null both give "".
     */
    private fun optStringOrEmpty(json: JSONObject, key: String): String {
        val value = json.opt(key) ?: return ""
        if (value == JSONObject.NULL) {
            return ""
        }
        return value.toString()
    }

    /**
     * Only the first WATERFALL_REQUEST is read. The section is left out when there is no uri, no
     * aap query parameter, or no valid entry.
     */
    private fun buildApParamsTab(events: List<AdCallEvent>): ListItem.Section? {
        val requestEvent = events.firstOrNull { it.eventType == AdEventType.WATERFALL_REQUEST }
            ?: return null
        val uri = try {
            JSONObject(requestEvent.jsonText).optString("uri").takeIf { it.isNotBlank() }
        } catch (e: Exception) { null } ?: return null
        val aapParam = uri.toUri().getQueryParameter("aap")?.takeIf { it.isNotBlank() } ?: return null
        // If URL decoding throws, the raw parameter text is parsed instead.
        val decoded = try { URLDecoder.decode(aapParam, "UTF-8") } catch (e: Exception) { aapParam }

        // Entries are separated by ';' and look like "gfp_ap:<key>,<value>"
        val details = mutableListOf<DetailItem.TextFoldable>()
        // Entries without the "gfp_ap:" prefix are still parsed, since removePrefix leaves them
        // unchanged.
        decoded.split(";").forEach { entry ->
            val content = entry.removePrefix("gfp_ap:")
            // The split is at the first comma, so "gfp_ap:k,a,b" gives key "k" and value "a,b".
            val idx = content.indexOf(',')
            if (idx < 0) return@forEach
            val key = content.substring(0, idx)
            val value = content.substring(idx + 1)
            // An entry with a blank key or blank value is skipped, as is one with no comma at all.
            if (key.isBlank() || value.isBlank()) return@forEach
            val displayName = MEDIATOR_DISPLAY_NAMES[key] ?: key
            details += DetailItem.TextFoldable(displayName, value, false)
        }
        if (details.isEmpty()) return null
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_ap_params),
            items = details,
        )
    }

    /**
     * Reads adParam from the first ON_LOAD event only and adds rows in a fixed order, skipping
     * each empty field. The section is left out when no row remains.
     */
    private fun buildAdParamsTab(events: List<AdCallEvent>): ListItem.Section? {
        val onLoadEvent = events.firstOrNull { it.eventType == AdEventType.ON_LOAD } ?: return null
        val adParam = try {
            val json = JSONObject(onLoadEvent.jsonText)
            json.optJSONObject("adParam")
        } catch (e: Exception) { null } ?: return null

        val details = mutableListOf<DetailItem>()
        val adUnitId = optStringOrEmpty(adParam, "adUnitId")
        if (adUnitId.isNotEmpty()) {
            details += DetailItem.KeyValue("adUnitId", adUnitId, showCopyButton = true)
        }
        val apsParam = adParam.opt("apsParam")
        // Comparing the text to "null" also drops a JSON null, which opt returns as a non-null
        // object.
        if (apsParam != null && apsParam.toString() != "null" && apsParam.toString().isNotBlank()) {
            details += DetailItem.KeyValue("apsParam", apsParam.toString(), showCopyButton = true)
        }
        val currentPageUrl = optStringOrEmpty(adParam, "currentPageUrl")
        if (currentPageUrl.isNotEmpty()) {
            details += DetailItem.KeyValue("currentPageUrl", currentPageUrl, showCopyButton = true)
        }
        val refererPageUrl = optStringOrEmpty(adParam, "refererPageUrl")
        if (refererPageUrl.isNotEmpty()) {
            details += DetailItem.KeyValue("refererPageUrl", refererPageUrl, showCopyButton = true)
        }

        val keywords = adParam.optJSONArray("keywords")
        if (keywords != null && keywords.length() > 0) {
            // Keywords are joined with ", ", so ["a","b"] is shown as "a, b".
            val list = (0 until keywords.length()).joinToString(", ") { keywords.getString(it) }
            details += DetailItem.KeyValue("keywords", list, showCopyButton = true)
        }

        val contentInfo = adParam.optJSONObject("contentInfo")
        if (contentInfo != null) {
            val sourceType = optStringOrEmpty(contentInfo, "sourceType").takeIf { it.isNotEmpty() }
            val sourceSubType = optStringOrEmpty(contentInfo, "sourceSubType").takeIf { it.isNotEmpty() }
            val sourceId = optStringOrEmpty(contentInfo, "sourceId").takeIf { it.isNotEmpty() }
            // Only the present subfields become lines. For example, a lone sourceId of 7 gives
            // "sourceId: 7", and an object with none of the three adds no row.
            val contentText = listOfNotNull(
                sourceType?.let { "sourceType: $it" },
                sourceSubType?.let { "sourceSubType: $it" },
                sourceId?.let { "sourceId: $it" },
            ).joinToString("\n")
            if (contentText.isNotEmpty()) {
                details += DetailItem.KeyValue("contentInfo", contentText, showCopyButton = true)
            }
        }

        val prebidParam = adParam.optJSONObject("prebidParam")
        if (prebidParam != null && prebidParam.length() > 0) {
            details += DetailItem.KeyValue("prebidParam", formatJsonObject(prebidParam), showCopyButton = true)
        }

        val rewardCustomParam = adParam.optJSONObject("rewardCustomParam")
        if (rewardCustomParam != null && rewardCustomParam.length() > 0) {
            details += DetailItem.KeyValue("rewardCustomParam", formatJsonObject(rewardCustomParam), showCopyButton = true)
        }

        val userToken = optStringOrEmpty(adParam, "userToken")
        if (userToken.isNotEmpty()) {
            details += DetailItem.KeyValue("userToken", userToken, showCopyButton = true)
        }

        if (details.isEmpty()) return null
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_ad_params),
            items = details,
        )
    }

    /**
     * Always yields one row per DEFAULT_AD_FORMATS entry, even when no ON_LOAD event exists, in
     * which case every row shows its SDK-wide fallback.
     */
    private fun buildAdRequestTimeoutTab(
        sdkProperties: NativeSdkProperties,
        events: List<AdCallEvent>,
    ): ListItem.Section {
        val timeouts = parseTimeoutInfos(events)
        // For example, an ON_LOAD event with adFormats ["NATIVE"] and 5000 ms matches the Unified
        // row, which then shows "5 secs" in bold with the highlight colour.
        val details = DEFAULT_AD_FORMATS.map { row ->
            val matched = timeouts.any { it.matchesAdFormat(row) }
            DetailItem.KeyValue(
                key = row.displayName,
                value = buildTimeoutText(timeouts, row, row.fallbackTimeout(sdkProperties), isBold = matched),
                valueColorRes = if (matched) ColorIds.gfp__ad__debugger_color_cached else ColorIds.gfp__ad__debugger_color_on_surface,
            )
        }
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_ad_request_timeout),
            items = details,
        )
    }

    /**
     * One row per parsed ad, in response order. Duplicate provider names give duplicate rows, and
     * the section is left out when there are no ads.
     */
    private fun buildAdapterLoadTimeoutTab(responses: List<AdResponseInfo>): ListItem.Section? {
        if (responses.isEmpty()) return null
        val sourceText = getString(StringIds.gfp__ad__debugger_timeout_source_server_response)
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_adapter_load_timeout),
            items = responses.map { response ->
                DetailItem.KeyValue(
                    key = response.providerName,
                    value = TextFormatUtils.buildTitleWithSubtitle(
                        formatMillis(response.adapterLoadTimeoutMillis),
                        sourceText,
                    )
                )
            }
        )
    }

    /**
     * The Default row is always present. A second row is added from the first ad whose video load
     * timeout is positive.
     */
    private fun buildVideoLoadTimeoutTab(responses: List<AdResponseInfo>): ListItem.Section {
        val defaultSource = getString(StringIds.gfp__ad__debugger_timeout_source_video_default)
        val serverSource = getString(StringIds.gfp__ad__debugger_timeout_source_server_response)

        val details = mutableListOf<DetailItem>(
            DetailItem.KeyValue(
                key = "Default",
                value = TextFormatUtils.buildTitleWithSubtitle(formatSeconds(8000L), defaultSource)
            )
        )

        val serverOverride = responses.firstNotNullOfOrNull { response ->
            if (response.videoLoadTimeoutMillis > 0) response else null
        }
        if (serverOverride != null) {
            details.add(DetailItem.KeyValue(
                key = "Server Override",
                value = TextFormatUtils.buildTitleWithSubtitle(formatMillis(serverOverride.videoLoadTimeoutMillis), serverSource)
            ))
        }

        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_video_load_timeout),
            items = details
        )
    }

    /**
     * Uses the first ON_LOAD event, like buildAdParamsTab. The section is left out when
     * customParam is missing, unparsable or empty.
     */
    private fun buildCustomParamsTab(events: List<AdCallEvent>): ListItem.Section? {
        val onLoadEvent = events.firstOrNull {
            it.eventType == AdEventType.ON_LOAD
        } ?: return null

        val customParam = try {
            val json = JSONObject(onLoadEvent.jsonText)
            json.optJSONObject("adParam")?.optJSONObject("customParam")
        } catch (e: Exception) { null } ?: return null

        if (customParam.length() == 0) return null

        // Row order follows the JSONObject key iterator, and optString turns non-string values
        // into text.
        val items = (customParam.keys().asSequence().map { key ->
            DetailItem.KeyValue(
                key = key,
                value = customParam.optString(key, ""),
                showCopyButton = true
            )
        }).toList()

        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_custom_params),
            items = items
        )
    }

    /**
     * Fixed values that do not depend on any input; 10000 ms renders as "10 secs" for both rows.
     */
    private fun buildHttpTimeoutTab(): ListItem.Section {
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_http_timeout),
            items = listOf(
                DetailItem.KeyValue("Connect Timeout", formatSeconds(10000L)),
                DetailItem.KeyValue("Read Timeout", formatSeconds(10000L)),
            )
        )
    }

    /**
     * Types without a mapping here are shown by their enum name.
     */
    private fun providerDisplayName(providerType: ProviderType): String =
        when (providerType) {
            ProviderType.DFP -> "Google"
            ProviderType.FAN -> "Meta Audience Network"
            ProviderType.UNITY -> "Unity Ads"
            ProviderType.APPLOVIN -> "AppLovin"
            ProviderType.VUNGLE -> "Vungle"
            ProviderType.DT -> "Digital Turbine"
            ProviderType.IS -> "ironSource"
            ProviderType.INMOBI -> "InMobi"
            ProviderType.CHARTBOOST -> "Chartboost"
            ProviderType.BIDMACHINE -> "BidMachine"
            ProviderType.PANGLE -> "Pangle"
            ProviderType.LAN -> "LAN"
            ProviderType.APS -> "Amazon"
            else -> providerType.name
        }

    /**
     * Calls a public isTestMode method through reflection. The result is null when the method is
     * missing, throws, or returns something other than a Boolean.
     */
    @Suppress("DiscouragedPrivateApi")
    private fun isTestModeOf(providerOptions: GfpProviderOptions): Boolean? =
        try {
            providerOptions.javaClass.getMethod("isTestMode").invoke(providerOptions) as? Boolean
        } catch (e: Exception) {
            null
        }

    /**
     * Uses the first ad that has an s2s timeout. The subtitle is fixed text and does not depend on
     * the parsed value.
     */
    private fun buildRewardCallbackTab(responses: List<AdResponseInfo>): ListItem.Section? {
        val s2sTimeout = responses.firstNotNullOfOrNull { it.s2sCallbackTimeoutMillis } ?: return null
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_reward_callback_timeout),
            items = listOf(
                DetailItem.KeyValue(
                    key = "S2S Callback",
                    value = TextFormatUtils.buildTitleWithSubtitle(formatMillis(s2sTimeout), "Default: 1000ms")
                )
            )
        )
    }

    /**
     * The GFP row is always first and reads on when the ad config's testMode is non-zero.
     * Providers whose options give no Boolean test mode get no row.
     */
    private fun buildTestModeTab(sdkProperties: NativeSdkProperties): ListItem.Section {
        val gfpItem = DetailItem.KeyValue("GFP", boolToText(InternalGfpSdk.getAdConfig().testMode != 0))
        val providerItems = sdkProperties.providerOptions.mapNotNull { providerOptions ->
            val isTestMode = isTestModeOf(providerOptions) ?: return@mapNotNull null
            DetailItem.KeyValue(providerDisplayName(providerOptions.providerType), boolToText(isTestMode))
        }
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_test_mode_settings),
            items = listOf(gfpItem) + providerItems,
        )
    }

    /**
     * The theme key gets its first character uppercased, so "light" is shown as "Light".
     */
    private fun buildSdkSettingsTab(sdkProperties: NativeSdkProperties): ListItem.Section {
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_sdk_settings),
            items = listOf(
                DetailItem.KeyValue("Mute Audio", boolToText(sdkProperties.isMuted)),
                DetailItem.KeyValue("Theme", sdkProperties.theme.resolvedTheme.key
                    .replaceFirstChar { it.uppercase() }),
                DetailItem.KeyValue("Video Buffer Duration", sdkProperties.bufferDurationsMs.toString()),
            )
        )
    }

    /**
     * Each field that is null is shown as N/A.
     */
    private fun buildUserSettingsTab(userProperties: PrivacyConfig): ListItem.Section {
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_user_settings),
            items = listOf(
                DetailItem.KeyValue("yob", userProperties.age?.toString() ?: NA_TEXT),
                DetailItem.KeyValue("gender", userProperties.gender?.code ?: NA_TEXT),
                DetailItem.KeyValue("country", userProperties.country ?: NA_TEXT),
                DetailItem.KeyValue("language", userProperties.language ?: NA_TEXT),
            )
        )
    }

    /**
     * All entries are packed into one text item as "key:value" pairs joined by commas with no
     * spaces, so {a=1, b=2} becomes "a:1,b:2".
     */
    private fun buildCustomDataTab(userProperties: PrivacyConfig): ListItem.Section? {
        val customData = userProperties.customParameters
        if (customData.isEmpty()) return null
        val content = customData.entries.joinToString(",") { (key, value) -> "$key:$value" }
        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_custom_data_settings),
            items = listOf(DetailItem.Text(content)),
        )
    }

    private fun buildPrivacyTab(userProperties: PrivacyConfig): ListItem.Section {
        // Only 0 and 1 map to a boolean text; null or any other value shows N/A.
        val gdprApplies = when (NasConsentFlags.gdprApplies) {
            0 -> boolToText(false)
            1 -> boolToText(true)
            else -> NA_TEXT
        }
        // Blank consent strings are treated the same as missing ones and shown as N/A.
        val tcString = NasConsentFlags.tcString?.takeIf { it.isNotBlank() } ?: NA_TEXT
        val usPrivacyString = NasConsentFlags.usPrivacyString?.takeIf { it.isNotBlank() } ?: NA_TEXT
        val gppHdrString = NasConsentFlags.gppHdrString?.takeIf { it.isNotBlank() } ?: NA_TEXT
        val gppSid = NasConsentFlags.gppSid?.takeIf { it.isNotBlank() } ?: NA_TEXT

        return ListItem.Section(
            title = getString(StringIds.gfp__ad__debugger_ad_log_tab_privacy_settings),
            items = listOf(
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("Child Direct", "tfcd"), userProperties.childDirected?.let { boolToText(it) } ?: NA_TEXT),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("Under Age of Consent", "tfua"), userProperties.underAge?.let { boolToText(it) } ?: NA_TEXT),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("GDPR Applies", "IABTCF_gdprApplies"), gdprApplies),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("TC String", TCF_STRING_KEY), tcString, showCopyButton = true),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("US Privacy String", US_PRIVACY_KEY), usPrivacyString, showCopyButton = true),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("GPP String", GPP_HDR_KEY), gppHdrString, showCopyButton = true),
                DetailItem.KeyValue(TextFormatUtils.buildTitleWithSubtitle("GPP SID", GPP_SID_KEY), gppSid, showCopyButton = true),
            )
        )
    }

    // Ad formats take precedence; native formats count as the unified row.
    // Without ad formats, the mediator types are matched instead.
    private fun TimeoutInfo.matchesAdFormat(adFormat: AdFormatRow): Boolean =
        if (adFormats.isNotEmpty()) {
            // For example, adFormats ["NATIVE_SIMPLE"] matches the UNIFIED row but not a NATIVE
            // row, because only the UNIFIED key gets the native alias.
            adFormats.any { format ->
                format == adFormat.key ||
                    (adFormat.key == "UNIFIED" && format in listOf("NATIVE", "NATIVE_SIMPLE"))
            }
        } else {
            // For example, mediatorTypes ["UNIFIED"] matches the UNIFIED, NATIVE and NATIVE_SIMPLE
            // rows alike.
            mediatorTypes.any { it in adFormat.matchingMediatorTypes }
        }

    private fun formatMillis(millis: Long): String =
        "$millis ms"

    /**
     * Uses integer division, so 1500 ms renders as "1 secs" and 999 ms as "0 secs".
     */
    private fun formatSeconds(millis: Long): String =
        "${millis / 1000} secs"

    /**
     * Gives one "key: value" line per key in iterator order. Both callers already skip empty
     * objects, so they never receive N/A from here.
     */
    private fun formatJsonObject(json: JSONObject?): String {
        if (json == null || json.length() == 0) return NA_TEXT
        return json.keys().asSequence().joinToString("\n") { key -> "$key: ${json.optString(key, "")}" }
    }
}
