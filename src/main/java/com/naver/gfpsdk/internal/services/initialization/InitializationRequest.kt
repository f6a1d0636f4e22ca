/*
 * Builds the POST request that the SDK sends to its initialization endpoint: the server URL plus
 * the path "is/v2", a JSON content type, and a JSON body describing providers, ad request timeouts
 * and app/device context. The request properties are computed once, when the object is
 * constructed, from global singletons such as Providers, AdErrorReporter, ManifestMetadata and
 * NacStorage, so the body captures their state at that moment. RequestFactory creates a fresh
 * instance for each call, and the request layer then reads the finished properties through
 * getRequestProperties.
 */
package com.naver.gfpsdk.internal.services.initialization

import android.net.Uri
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.mediation.Providers
import app.ads.core.Assertions
import deferred.tasks.CancellationToken
import deferred.tasks.Deferred
import deferred.tasks.DeferredTasks
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import org.json.JSONArray
import org.json.JSONObject
import persistence.nac.NacStorage
import persistence.nac.ManifestMetadata
import config.NativeSdkProperties
import report.AdErrorReporter
import request.RequestHolder
import request.RequestPropertiesProvider

/**
 * "Is V2" request model.
 */
data class InitializationRequest(
    val sdkProperties: NativeSdkProperties,
    val cancellationToken: CancellationToken?
) : RequestHolder(cancellationToken) {

    /**
     * Built eagerly during construction and wrapped in an already-completed Deferred, so later
     * reads never rebuild the body; values that change afterwards are not reflected.
     */
    private val requestProperties = DeferredTasks.completed(
        buildRequest()
    )

    /**
     * Each call returns the same completed Deferred, not a new build.
     */
    override fun getRequestProperties(): Deferred<HttpRequestProperties> = requestProperties

    class RequestFactory : RequestPropertiesProvider.RequestFactory {
        /**
         * Reads the global InternalGfpSdk.sdkProperties on every call and passes the incoming
         * token through as the cancellation token of the new request.
         */
        override fun create(request: CancellationToken?): RequestPropertiesProvider {
            return InitializationRequest(
                sdkProperties = InternalGfpSdk.sdkProperties,
                request
            )
        }
    }

    /**
     * The path "is/v2" is appended as segments to the configured server URL, and the URI is passed
     * through Assertions.nonNullUri before it is used by the builder.
     */
    private fun buildRequest(): HttpRequestProperties {
        val uri: Uri = Assertions.nonNullUri(
            HttpUrlBuilder.parse(SdkConstants.NetworkConfig.getGfpServerUrl())
                .addPathSegments(PATH)
                .toUri()
        )

        return HttpRequestProperties.Builder()
            .uri(uri)
            .method(HttpMethod.POST)
            .headers(HttpHeaders().set("Content-Type", "application/json;charset=UTF-8"))
            .body(buildRequestBody())
            .build()
    }

    /**
     * The body has three sections built in order: a providers array, a configs object of timeouts,
     * and a context object of publisher, app and device fields.
     */
    fun buildRequestBody(): JSONObject {
        val applicationProperties = AdErrorReporter.applicationProperties
        val adDeviceInfo = AdErrorReporter.deviceInfo

        return JSONObject().apply {
            put(
                KEY_PROVIDERS,
                JSONArray().apply {
                    // Providers without a C2S render type, or whose type has no render type name,
                    // are dropped by mapNotNull, and duplicates are kept. For example, two
                    // providers sharing a name yield two {"type": name} entries, and no qualifying
                    // provider yields an empty array.
                    Providers.providerConfigurations
                        .mapNotNull { it.providerType.c2sRenderType?.renderTypeName }
                        .forEach {
                            put(
                                JSONObject().apply {
                                    putOrUnknown(KEY_TYPE, it)
                                }
                            )
                        }
                }
            )

            put(
                KEY_CONFIGS,
                JSONObject().apply {
                    putOrUnknown(KEY_BANNER_AD_REQUEST_TIMEOUT, sdkProperties.bannerAdRequestTimeout)
                    putOrUnknown(KEY_VIDEO_AD_REQUEST_TIMEOUT, sdkProperties.videoAdRequestTimeout)
                    putOrUnknown(KEY_UNIFIED_AD_REQUEST_TIMEOUT, sdkProperties.unifiedAdRequestTimeout)
                    putOrUnknown(KEY_REWARDED_AD_REQUEST_TIMEOUT, sdkProperties.rewardedAdRequestTimeout)
                    putOrUnknown(KEY_INTERSTITIAL_AD_REQUEST_TIMEOUT, sdkProperties.interstitialAdRequestTimeout)
                }
            )

            put(
                KEY_CONTEXT,
                JSONObject().apply {
                    putOrUnknown(KEY_PUBLISHER_CD, ManifestMetadata.publisherCd.value)
                    // Unlike the other fields, an empty serviceCd becomes null, and putOpt then
                    // leaves the key out entirely instead of writing "UNKNOWN".
                    putOpt(KEY_SERVICE_CD, ManifestMetadata.serviceCd.value.ifEmpty { null })
                    putOrUnknown(KEY_NAC, NacStorage.getNac())
                    putOrUnknown(KEY_OS, VALUE_ANDROID)
                    putOrUnknown(KEY_OS_VERSION, adDeviceInfo.osVersion)
                    putOrUnknown(KEY_APP_NAME, applicationProperties.name)
                    putOrUnknown(KEY_APP_VERSION, applicationProperties.version)
                    putOrUnknown(KEY_SDK_VERSION, sdkProperties.getSdkVersion())
                    putOrUnknown(KEY_BUNDLE, applicationProperties.bundleId)
                    putOrUnknown(KEY_MANUFACTURER, adDeviceInfo.manufacturer)
                    putOrUnknown(KEY_DEVICE_MODEL, adDeviceInfo.deviceModel)
                    putOrUnknown(KEY_NETWORK_TYPE, adDeviceInfo.networkType.categorizedName)
                    putOrUnknown(KEY_CARRIER, adDeviceInfo.carrier)
                    putOrUnknown(KEY_LOCALE, adDeviceInfo.locale)
                    putOrUnknown(KEY_COUNTRY, adDeviceInfo.country)
                    putOrUnknown(KEY_SCREEN_WIDTH, adDeviceInfo.screenWidth)
                    putOrUnknown(KEY_SCREEN_HEIGHT, adDeviceInfo.screenHeight)
                    putOrUnknown(KEY_DENSITY, adDeviceInfo.density)
                }
            )
        }
    }

    /**
     * A null value is written as "UNKNOWN". Strings are stored as they are, and any other value is
     * stored as its toString text, so every field this helper writes is a string. For example, a
     * numeric timeout of 3000 becomes "3000".
     */
    private fun JSONObject.putOrUnknown(key: String, value: Any?) {
        if (value == null || (if (value is String) put(key, value) else put(key, value.toString())) == null) {
            put(key, VALUE_UNKNOWN)
        }
    }

    companion object {
        /**
         * Appended to the server URL as path segments, not as a single encoded segment.
         */
        const val PATH = "is/v2"

        const val VALUE_UNKNOWN = "UNKNOWN"
        const val VALUE_ANDROID = "Android"

        // providers
        const val KEY_PROVIDERS = "providers"
        const val KEY_TYPE = "type"

        // configs
        const val KEY_CONFIGS = "configs"
        const val KEY_BANNER_AD_REQUEST_TIMEOUT = "bannerAdRequestTimeout"
        const val KEY_VIDEO_AD_REQUEST_TIMEOUT = "videoAdRequestTimeout"
        const val KEY_UNIFIED_AD_REQUEST_TIMEOUT = "unifiedAdRequestTimeout"
        const val KEY_REWARDED_AD_REQUEST_TIMEOUT = "rewardedAdRequestTimeout"
        const val KEY_INTERSTITIAL_AD_REQUEST_TIMEOUT = "interstitialAdRequestTimeout"

        // context
        const val KEY_CONTEXT = "context"
        const val KEY_PUBLISHER_CD = "publisherCd"
        const val KEY_SERVICE_CD = "serviceCd"
        const val KEY_NAC = "nac"
        const val KEY_OS = "os"
        const val KEY_OS_VERSION = "osVersion"
        const val KEY_APP_NAME = "appName"
        const val KEY_APP_VERSION = "appVersion"
        const val KEY_SDK_VERSION = "sdkVersion"
        const val KEY_BUNDLE = "bundle"
        const val KEY_MANUFACTURER = "manufacturer"
        const val KEY_DEVICE_MODEL = "deviceModel"
        const val KEY_NETWORK_TYPE = "networkType"
        const val KEY_CARRIER = "carrier"
        const val KEY_LOCALE = "locale"
        const val KEY_COUNTRY = "country"
        const val KEY_SCREEN_WIDTH = "screenWidth"
        const val KEY_SCREEN_HEIGHT = "screenHeight"
        const val KEY_DENSITY = "density"
    }
}
