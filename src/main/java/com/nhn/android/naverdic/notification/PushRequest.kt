/*
 * Builds the parameters for a push registration request, both as a map and as a URL-encoded query
 * string. A PushRequestBuilder starts from four required values and fills device and app defaults
 * in its constructor. Callers can override fields through chainable setters, and build() turns
 * every non-blank field into a key/value pair in a fixed order. build() also adds a fixed service
 * code, an encrypted timestamp and a digest over that timestamp, so each call yields fresh
 * time-dependent values.
 */
package com.nhn.android.naverdic.notification

import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.DictApplication
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DesCipher
import java.net.URLEncoder
import logging.AppLog

class PushRequest {
    /**
     * Holds the values as appended, while query holds the encoded form. Both are set only by
     * build().
     */
    var params: Map<String, String>? = null
        private set
    var query: String? = null
        private set

    class PushRequestBuilder constructor(
            private var deviceId: String,
            private var deviceType: String,
            private var serviceId: String,
            private var serviceKey: String) {
        private var oldDeviceId: String? = null
        private var osType: String? = null
        private var languageCode: String? = null
        private var appVersion: String? = null
        private var nuid: String? = null
        private var appId: String? = null
        private var userAgent: String? = null

        init {
            populateDefaults()
        }

        /**
         * Reads resources, the app version, the login id and device build info, so the application
         * instance must be ready. Calling it again resets osType, languageCode, appVersion, appId
         * and userAgent, and resets nuid only when a login id is present.
         */
        fun populateDefaults() {
            this.setOsType("android")
            this.setLanguageCode(DictApplication.instance.resources
                    ?.getString(R.string.push_lang_code))
            this.setAppVersion(BaseUtil.getAppVersion(DictApplication.instance).second)
            this.setAppId(DictApplication.instance.applicationContext?.packageName)
            val fullId = NidLoginManager.getNaverFullId()
            // nuid is set only for a logged-in user. Otherwise it stays null and build() leaves it
            // out.
            if (fullId?.isNotBlank() == true) {
                this.nuid = BaseUtil.generateUserUuid(fullId)
            }
            val appVersion = BaseUtil.getAppVersion(DictApplication.instance)
            val ua = "Android OS ${android.os.Build.VERSION.RELEASE}"
            val model = android.os.Build.MODEL
            this.setUserAgent("nApps($ua;$model;exampleapp;${appVersion.second})")
        }

        /**
         * Skips null and blank values entirely. Each accepted pair ends with '&', which build()
         * trims once at the end; for example, key device_id with value "a b" appends
         * "device_id=a+b&". If encoding throws, the pair is still in the map but missing from the
         * query.
         */
        fun appendParam(key: String, value: String?, params: MutableMap<String, String>, sb: StringBuilder) {
            value?.let {
                if (it.isNotBlank()) {
                    params[key] = value
                    try {
                        sb.append("$key=${URLEncoder.encode(value, "UTF-8")}&")
                    } catch (e: Exception) {
                        AppLog.d(e.stackTraceToString())
                    }
                }
            }
        }

        fun build(): PushRequest {
            val params = HashMap<String, String>()
            val sb = StringBuilder()
            appendParam("device_id", deviceId, params, sb)
            appendParam("old_device_id", oldDeviceId, params, sb)
            appendParam("os_type", osType, params, sb)
            appendParam("device_type", deviceType, params, sb)
            appendParam("language_code", languageCode, params, sb)
            appendParam("app_version", appVersion, params, sb)
            appendParam("service_id", serviceId, params, sb)
            appendParam("nuid", nuid, params, sb)
            appendParam("app_id", appId, params, sb)
            appendParam("user_agent", userAgent, params, sb)
            appendParam("service_key", this.serviceKey, params, sb)
            appendParam("service_code", "DictPush", params, sb)
            val timestamp = BaseUtil.getTimestamp()
            try {
                // The ciphertext is URL-encoded here and then encoded again by appendParam, so the
                // map holds it encoded once and the query holds it encoded twice. If encryption
                // throws, the timestamp pair is dropped, but csrf below is still added.
                appendParam("timestamp", java.net.URLEncoder.encode(DesCipher.encrypt(timestamp, "YOUR_KEY"), "UTF-8"), params, sb)
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            }
            // Uses the same timestamp value that was encrypted above, so both parameters come from
            // one getTimestamp call.
            appendParam("csrf", BaseUtil.computeMd5Hex("", "DictPush", timestamp), params, sb)
            return PushRequest().apply {
                this.params = params
                // Removes the trailing '&' left by the last pair. With no pairs the query stays
                // empty.
                if (sb.isNotEmpty()) {
                    sb.deleteCharAt(sb.length - 1)
                }
                this.query = sb.toString()
            }
        }

        /**
         * Setters return the builder so calls can be chained before build(). Values set after
         * build() do not change requests that were already built.
         */
        fun setDeviceId(deviceId: String): PushRequestBuilder {
            this.deviceId = deviceId
            return this
        }

        fun setOldDeviceId(oldDeviceId: String?): PushRequestBuilder {
            this.oldDeviceId = oldDeviceId
            return this
        }

        fun setOsType(osType: String?): PushRequestBuilder {
            this.osType = osType
            return this
        }

        fun setDeviceType(deviceType: String): PushRequestBuilder {
            this.deviceType = deviceType
            return this
        }

        fun setLanguageCode(languageCode: String?): PushRequestBuilder {
            this.languageCode = languageCode
            return this
        }

        fun setAppVersion(appVersion: String?): PushRequestBuilder {
            this.appVersion = appVersion
            return this
        }

        fun setServiceId(serviceId: String): PushRequestBuilder {
            this.serviceId = serviceId
            return this
        }

        fun setAppId(appId: String?): PushRequestBuilder {
            this.appId = appId
            return this
        }

        fun setUserAgent(userAgent: String?): PushRequestBuilder {
            this.userAgent = userAgent
            return this
        }

        fun setServiceKey(serviceKey: String): PushRequestBuilder {
            this.serviceKey = serviceKey
            return this
        }
    }
}
