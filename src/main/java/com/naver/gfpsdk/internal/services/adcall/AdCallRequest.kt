/*
 * Builds the GET request for the ad call and parses its JSON reply. AdCallRequest passes a factory
 * to BaseRequest and turns the body into an AdCallResponse. The factory makes one AdCallRequest2
 * for each cancellation token, and each one shares the same AdParam and signals task.
 * AdCallRequest2 computes its request properties once, on a background executor, after the privacy
 * ad info task ends. The URI comes from the AdParam, the awaited signals bundle and the SDK, app,
 * device, user and consent state, and the headers add User-Agent and an optional Cookie. The
 * companion builders give the same URI to callers that hold a signals task, that collect signals
 * on the spot, or that use no signals or ad info.
 */
package com.naver.gfpsdk.internal.services.adcall

import org.json.JSONObject
import request.BaseRequest
import deferred.tasks.CancellationToken
import android.content.Context
import android.net.Uri
import android.os.Bundle
import annotations.ExperimentalMarker
import annotations.MethodMarker as InternalApi
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.mediation.SignalData
import consent.NasConsentFlags as ConsentFlags
import app.ads.core.Assertions.requireValue
import util.toFlag
import deferred.tasks.TaskCompletionSource
import deferred.tasks.Task
import deferred.tasks.backgroundExecutor
import deferred.tasks.DeferredTasks.await
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import persistence.nac.NacStorage
import config.PrivacyAdInfo
import report.AdErrorReporter
import request.RequestHolder
import request.RequestPropertiesProvider

/** The factory the ad call is built with: it makes the request properties of each call. */
internal typealias AdCallRequestFactory = AdCallRequest2.Factory

/**
 * Ties the ad call factory to BaseRequest, with AdCallResponse as the parsed result type; the
 * token and tags go to BaseRequest unchanged.
 */
internal class AdCallRequest(
    requestFactory: AdCallRequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<*, *>
) : BaseRequest<AdCallResponse>(requestFactory, cancellationToken, tags) {
    /**
     * The JSONObject constructor throws on a body that is not a JSON object, so a malformed reply
     * fails here before AdCallResponse.fromJson is reached; the result is whatever fromJson
     * yields, null included.
     */
    override fun parseBody(body: String): AdCallResponse? {
        val json = JSONObject(body)
        return AdCallResponse.fromJson(json)
    }
}

/** @suppress */
internal data class AdCallRequest2(
    val adParam: AdParam,
    val signalsBundleDeferred: Task<Bundle>,
    private val cancellationToken: CancellationToken?,
    private val isCallForCaching: Boolean,
) : RequestHolder(cancellationToken) {
    companion object {
        /**
         * Builds the aap value: one entry for each ProviderType that has a paramKey and a
         * non-blank value, in enum order, joined by semicolons. APS and PREBID take their value
         * from the AdParam; every other type reads the signals bundle under its enum name. A
         * missing value becomes empty and is dropped. For a key k with value "a b" the entry is
         * gfp_ap:k,a%20b; with no entries the result is an empty string.
         */
        @ExperimentalMarker
        fun buildApsParameters(
            signalsBundle: Bundle,
            adParam: AdParam
        ) = ProviderType.values().mapNotNull { type ->
            type.paramKey?.let { key ->
                when (type) {
                    ProviderType.APS -> adParam.getApsParameter()
                    ProviderType.PREBID -> adParam.prebidParameter
                    else -> signalsBundle.getString(type.name)
                }.orEmpty().takeIf(String::isNotBlank)?.let {
                    "$PARAM_PREFIX:$key,${Uri.encode(it)}"
                }
            }
        }.joinToString(";")
        /**
         * Builds a [Uri] for an ad request.
         */
        @InternalApi
        fun buildSignalUri(
            adParam: AdParam,
            context: Context,
        ): Uri {
            // Waits for the shared privacy ad info task; a null result or any thrown error gives
            // PrivacyAdInfo.EMPTY, so the URI is still built without ad info.
            val advertisingProperties = runCatching {
                await(AdErrorReporter.privacyAdInfoTask) ?: PrivacyAdInfo.EMPTY
            }.getOrDefault(PrivacyAdInfo.EMPTY)
            // Signals are collected synchronously from the enabled RTB provider configurations
            // only, then put into a completed task so the deferred builder below can take them as
            // it takes any signals task.
            val bundleFutureHolder = TaskCompletionSource<Bundle>()
            val data = SignalData(context, adParam.adUnitId)
            bundleFutureHolder.complete(
                Providers.collectSignals(
                    data,
                    Providers.enabledProviderConfigurations.filterIsInstance<RtbProviderConfiguration>(),
                )
            )
            // dataConsent is left at its default false here.
            return buildAdCallUriFromDeferred(
                adParam,
                advertisingProperties,
                bundleFutureHolder.get(),
            )
        }
        /**
         * Builds a [Uri] for an ad request.
         *
         * @param adParam the ad parameters.
         * @param advertisingProperties the advertising properties of the device or application.
         * @param signalsBundle signal bundle.
         */
        private fun buildAdCallUri(
            adParam: AdParam,
            advertisingProperties: PrivacyAdInfo,
            signalsBundle: Bundle,
            dataConsent: Boolean = false,
        ): Uri {
            // These values are read at call time, so each URI reflects the SDK, app, device and
            // user state at the moment it is built.
            val app = AdErrorReporter.applicationProperties
            val device = AdErrorReporter.deviceInfo
            val sdk = InternalGfpSdk.sdkProperties
            val user = InternalGfpSdk.userProperties
            val config = InternalGfpSdk.getAdConfig()
            // The path is appended to the configured server URL, and parameters follow in the
            // order they are added. abt carries the negation of personalizedAds, so
            // personalizedAds true is sent as a false flag.
            val uriBuilder = HttpUrlBuilder.parse(SdkConstants.NetworkConfig.getGfpServerUrl())
                .addPathSegments(API_PATH)
                .addQueryParameter(AD_UNIT_ID, adParam.adUnitId)
                .addQueryParameter(CONTENT_INFO, adParam.getSerializedContentInfo())
                .addQueryParameter(REFERER_URL, adParam.getRefererPageUrl(false))
                .addQueryParameter(CURRENT_PAGE_URL, adParam.getCurrentPageUrl(false))
                .addQueryParameter(
                    CUSTOM_PARAMS,
                    AdParam.toQueryString(
                        LinkedHashMap<String, String>().apply {
                            // User-level custom parameters go in first, so an AdParam entry with
                            // the same key replaces the user value before both are serialized into
                            // p.
                            putAll(user.customParameters)
                            putAll(adParam.customParam)
                        }
                    )
                )
                .addQueryParameter(AD_ATTRIBUTION_PARAMS, buildApsParameters(signalsBundle, adParam))
                .addQueryParameter(VIDEO_SESSION_ID, adParam.vsi)
                .addQueryParameter(VIDEO_REQUEST_ID, adParam.vri)
                .addQueryParameter(VIDEO_CONTENT_LENGTH, adParam.vcl)
                .addQueryParameter(VIDEO_SESSION_DURATION, adParam.vsd)
                .addQueryParameter(VIDEO_REQUEST_REASON, adParam.vrr)
                .addQueryParameter(BLOCK_ADVERTISER, adParam.blockAdvertiser)
                .addQueryParameter(BLOCK_EXTENSION, adParam.blockExtension)
                .addQueryParameter(ADVERTISING_ID, advertisingProperties.adid)
                .addQueryParameter(OPT_OUT, advertisingProperties.limitAdTracking.toFlag())
                .addQueryParameter(SDK_VERSION, sdk.getSdkVersion())
                .addQueryParameter(SDK_NAME, PLATFORM)
                .addQueryParameter(APP_VERSION, app.version)
                .addQueryParameter(APP_NAME, app.name)
                .addQueryParameter(DEVICE_IP, config.deviceIp)
                .addQueryParameter(USER_ID, user.id)
                .addQueryParameter(YEAR_OF_BIRTH, user.age)
                .addQueryParameter(USER_CATEGORY_TYPE, user.userCategoryType)
                .addQueryParameter(USER_LANGUAGE, user.language)
                .addQueryParameter(GENDER, user.gender?.code)
                .addQueryParameter(LIMIT_AD_TRACKING, user.personalizedAds?.not().toFlag())
                .addQueryParameter(DEVICE_LANGUAGE, device.locale?.language)
                .addQueryParameter(DEVICE_LATITUDE, device.location?.latitude)
                .addQueryParameter(DEVICE_LONGITUDE, device.location?.longitude)
                .apply {
                    // A non-blank ivt value adds two parameters: the value as iv and the constant
                    // IVT_FLAG (2) as ivt; a blank or null value adds neither.
                    advertisingProperties.ivt?.takeIf { it.isNotBlank() }?.let {
                        addQueryParameter(IVT, it)
                        addQueryParameter(IVT_TYPE, IVT_FLAG)
                    }
                }
                .addQueryParameter(DEVICE_DATA_TYPE, device.deviceDataType)
                .addQueryParameter(DEVICE_HEIGHT, device.screenHeight)
                .addQueryParameter(DEVICE_WIDTH, device.screenWidth)
                .addQueryParameter(DEVICE_MAKE, device.manufacturer)
                .addQueryParameter(DEVICE_MODEL, device.deviceModel)
                .addQueryParameter(DEVICE_CARRIER, device.carrier)
                .addQueryParameter(TRAFFIC_TYPE, config.trafficType)
                .addQueryParameter(OM_PARTNER, sdk.getPublisherName())
                .addQueryParameter(OM_VERSION, sdk.getSdkVersion())
                .addQueryParameter(NETWORK_TYPE, device.networkType.ortbTypeNumber)
                .apply {
                    // Consent strings are only sent when present and not blank
                    ConsentFlags.tcString?.takeIf { it.isNotBlank() }?.let {
                        addQueryParameter(IAB_TCSTRING, it)
                    }
                    ConsentFlags.usPrivacyString?.takeIf { it.isNotBlank() }?.let {
                        addQueryParameter(IAB_USPSTRING, it)
                    }
                    ConsentFlags.gppHdrString?.takeIf { it.isNotBlank() }?.let {
                        addQueryParameter(IAB_GPP_STRING, it)
                    }
                    ConsentFlags.gppSid?.takeIf { it.isNotBlank() }?.let {
                        // The GPP section ids are sent with underscores turned into commas, so 2_6
                        // is sent as 2,6.
                        addQueryParameter(IAB_GPP_SID, it.replace("_", ","))
                    }
                    // Child-directed and underage tags are sent as 1 for true and 0 for false, and
                    // left out when unset.
                    user.childDirected?.let {
                        addQueryParameter(TAG_FOR_CHILD_DIRECTED, if (it) 1 else 0)
                    }
                    user.underAge?.let {
                        addQueryParameter(TAG_FOR_UNDERAGE, if (it) 1 else 0)
                    }
                }
                .addQueryParameter(USER_AGENT, AdErrorReporter.userAgent)
                .addQueryParameter(NETWORK_ID, user.networkId)
                .addQueryParameter(NETWORK_CONNECTION, NacStorage.getNac())
                .addQueryParameter(REWARD_CUSTOM_PARAM, adParam.getRewardCustomParamString())
                .addQueryParameter(USER_TOKEN, adParam.userToken)
                .addQueryParameter(DATA_CONSENT, dataConsent.toFlag())
            return requireValue(uriBuilder.toUri())
        }
        /**
         * Builds a [Uri] for an ad request.
         *
         * @param adParam the ad parameters.
         * @param advertisingProperties the advertising properties of the device or application.
         * @param signalsBundleDeferred signal bundle.
         */
        @InternalApi
        fun buildAdCallUriFromDeferred(
            adParam: AdParam,
            advertisingProperties: PrivacyAdInfo,
            signalsBundleDeferred: Task<Bundle>,
            dataConsent: Boolean = false,
        ): Uri {
            // A failing or null signals task falls back to an empty Bundle, so only the
            // signal-based aap entries are lost; APS and PREBID values still come from the
            // AdParam.
            val signalsBundle = runCatching {
                await(signalsBundleDeferred) ?: Bundle()
            }.getOrElse { Bundle() }
            return buildAdCallUri(adParam, advertisingProperties, signalsBundle, dataConsent)
        }
        /**
         * Builds a [Uri] for an ad request.
         *
         * @param adParam the ad parameters.
         */
        fun buildDefaultAdCallUri(
            adParam: AdParam,
        ) = buildAdCallUri(adParam, PrivacyAdInfo.EMPTY, Bundle())
        /**
         * Query parameter names of the ad call URI, each filled by buildAdCallUri; OM_VERSION
         * carries the same SDK version as SDK_VERSION.
         */
        private const val DEVICE_DATA_TYPE = "ddt"
        private const val DEVICE_HEIGHT = "dh"
        private const val DEVICE_WIDTH = "dw"
        private const val DEVICE_CARRIER = "dcrr"
        private const val USER_ID = "uid"
        private const val OPT_OUT = "oo"
        private const val ADVERTISING_ID = "ai"
        private const val REFERER_URL = "r"
        private const val CURRENT_PAGE_URL = "c"
        private const val CUSTOM_PARAMS = "p"
        private const val VIDEO_SESSION_ID = "vsi"
        private const val VIDEO_REQUEST_ID = "vri"
        private const val VIDEO_CONTENT_LENGTH = "vcl"
        private const val VIDEO_SESSION_DURATION = "vsd"
        private const val VIDEO_REQUEST_REASON = "vrr"
        private const val BLOCK_ADVERTISER = "ba"
        private const val BLOCK_EXTENSION = "bx"
        private const val IVT = "iv"
        private const val IVT_TYPE = "ivt"
        private const val TRAFFIC_TYPE = "t"
        private const val OM_PARTNER = "omp"
        private const val OM_VERSION = "omv"
        private const val NETWORK_TYPE = "nt"
        private const val CONTENT_INFO = "cti"
        private const val IAB_TCSTRING = "iabtcstring"
        private const val IAB_USPSTRING = "iabuspstring"
        private const val IAB_GPP_STRING = "iabgppstring"
        private const val IAB_GPP_SID = "iabgppsid"
        private const val TAG_FOR_UNDERAGE = "tfua"
        private const val TAG_FOR_CHILD_DIRECTED = "tfcd"
        private const val LIMIT_AD_TRACKING = "abt"
        private const val AD_ATTRIBUTION_PARAMS = "aap"
        private const val USER_AGENT = "ua"
        private const val NETWORK_ID = "nid"
        private const val NETWORK_CONNECTION = "nc"
        private const val REWARD_CUSTOM_PARAM = "rcc"
        private const val USER_TOKEN = "utn"
        private const val DATA_CONSENT = "dc"
        /**
         * Path segments appended to the GFP server URL.
         */
        private const val API_PATH = "gfp/v1"
        /**
         * Value sent as ivt whenever an iv value is sent.
         */
        private const val IVT_FLAG = 2
        private const val PLATFORM = "Android"
        /**
         * Prefix of every entry in the aap value built by buildApsParameters.
         */
        private const val PARAM_PREFIX = "gfp_ap"
        private const val AD_UNIT_ID = "u"
        private const val SDK_VERSION = "sv"
        private const val SDK_NAME = "sn"
        private const val APP_VERSION = "av"
        private const val APP_NAME = "an"
        private const val YEAR_OF_BIRTH = "yob"
        private const val GENDER = "g"
        private const val USER_LANGUAGE = "ul"
        private const val USER_CATEGORY_TYPE = "uct"
        private const val DEVICE_LANGUAGE = "dl"
        private const val DEVICE_LATITUDE = "dlt"
        private const val DEVICE_LONGITUDE = "dln"
        private const val DEVICE_IP = "dip"
        private const val DEVICE_MAKE = "dmk"
        private const val DEVICE_MODEL = "dmd"
    }
    /**
     * Built at most once per instance, on first use; lazy's default synchronized mode means
     * concurrent first calls still create a single task, and later calls share it.
     */
    private val requestProperties = lazy {
        // The continuation runs on the background executor after the privacy ad info task
        // finishes. The isComplete check and the null fallback turn any missing result into
        // PrivacyAdInfo.EMPTY, and the wait for signals inside buildAdCallUriFromDeferred stays
        // off the caller's thread.
        AdErrorReporter.privacyAdInfoTask.continueWith({ deferred ->
            val advertisingProperties =
                deferred.takeIf(Task<PrivacyAdInfo>::isComplete)?.result ?: PrivacyAdInfo.EMPTY
            // dataConsent is taken from isCallForCaching, so the dc parameter reflects whether
            // this call is made for caching.
            HttpRequestProperties.Builder().url(
                buildAdCallUriFromDeferred(
                adParam = adParam,
                signalsBundleDeferred = signalsBundleDeferred,
                advertisingProperties = advertisingProperties,
                dataConsent = isCallForCaching,
            )
            ).method(HttpMethod.GET).headers(
                HttpHeaders().apply {
                    set("User-Agent", AdErrorReporter.userAgent)
                    // The Cookie header is set only when the user properties provide one.
                    InternalGfpSdk.userProperties.getCookieHeader()?.let {
                        set("Cookie", it)
                    }
                }
            ).build()
        }, backgroundExecutor())
    }
    /**
     * Returns the task of the lazily built properties; callers wait on it for the finished
     * request.
     */
    override fun getRequestProperties() = requestProperties.value
    override fun getRequest() = cancellationToken

    /**
     * Holds the inputs of one ad call so that each create call gets a fresh AdCallRequest2 bound
     * to its own cancellation token; isCallForCaching defaults to false.
     */
    class Factory(
        private val adParam: AdParam,
        private val signalsBundle: Task<Bundle>,
        private val isCallForCaching: Boolean = false,
    ) : RequestPropertiesProvider.RequestFactory {
        override fun create(cancellationToken: CancellationToken?): RequestPropertiesProvider =
            AdCallRequest2(adParam, signalsBundle, cancellationToken, isCallForCaching)
    }
}
