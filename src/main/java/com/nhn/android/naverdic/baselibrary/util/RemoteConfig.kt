/*
 * Keeps one JSON configuration for the process, starting from a copy saved in shared preferences
 * or a bundled asset, and replaces it with a server copy fetched on a background thread.
 * initialize must run first: it builds the request URL from the language code and parses the
 * starting config. refreshIfExpired later starts fetchRemoteConfig once enough time has passed,
 * which swaps in the new config and saves its raw text for the next initialize. The getters read
 * config directly and assume it is already set.
 */
package com.nhn.android.naverdic.baselibrary.util

import android.content.Context
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Singleton Remote Config Manager
 */
object RemoteConfig {

    /**
     * Set only by initialize and used by fetchRemoteConfig.
     */
    private var configUrl: String? = null

    /**
     * Stays null until initialize parses text or a fetch succeeds; written on the fetch thread and
     * read by callers without locking.
     */
    private var config: JSONObject? = null

    private const val PREFS_NAME = "REMOTE_CONFIG_PRE"

    private const val RESULT_KEY = "REMOTE_CONFIG_RESULT_KEY"

    private const val UPDATE_TIME_KEY = "REMOTE_CONFIG_UPDATE_TIME_KEY"

    @Throws(JSONException::class)
    fun getJsonObject(key: String?): JSONObject {
        // Throws NullPointerException if config was never set, and JSONException if the key is
        // missing or not an object.
        return config!!.getJSONObject(key)
    }

    @Throws(JSONException::class)
    fun getJsonArray(key: String?): JSONArray {
        return config!!.getJSONArray(key)
    }

    fun initialize(context: Context, langCode: String) {
        configUrl = ServerConfig.getApisBaseUrl() + "/dictapp/dictappapi/config/remote-config?osType=android&langCode=" + langCode
        val pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Raw text of the last successful fetch; the empty default means nothing was saved yet,
        // and the bundled asset is used instead.
        var result = pref.getString(RESULT_KEY, "")
        if (TextUtils.isEmpty(result)) {
            result = loadDefaultConfig(context)
        }
        // If both the saved copy and the asset are empty, config keeps its previous value.
        if (result.isNullOrBlank()) return
        try {
            config = JSONObject(result)
        } catch (e: JSONException) {
            AppLog.d(e.stackTraceToString())
        }
    }

    /**
     * Reads the asset line by line and adds a newline after each; returns an empty string if the
     * asset cannot be opened, or the text read so far if a read fails.
     */
    private fun loadDefaultConfig(context: Context): String {
        val sb = StringBuilder()
        val `is` = try {
            context.resources.assets.open("remote_config_default.json")
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            return sb.toString()
        }
        var line: String?
        val br = BufferedReader(InputStreamReader(`is`))
        while (true) {
            line = try {
                br.readLine()
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
                break
            }
            if (null == line) {
                break
            }
            sb.append(line)
            sb.append("\n")
        }
        try { br.close() } catch (e: Exception) { AppLog.d(e.stackTraceToString()) }
        return sb.toString()
    }

    fun refreshIfExpired(context: Context, milliSeconds: Long) {
        val pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastUpdateTime = pref.getLong(UPDATE_TIME_KEY, 0L)
        // With milliSeconds 3,600,000 and a last update 30 minutes ago, 1,800,000 < 3,600,000, so
        // it returns; on the first call the stored time is 0 and it goes on.
        if (System.currentTimeMillis() - lastUpdateTime < milliSeconds) {
            return
        }
        val editor = pref.edit()
        // The time is stored before the fetch starts, so a failed fetch still waits a full period
        // before the next try.
        editor.putLong(UPDATE_TIME_KEY, System.currentTimeMillis())
        editor.apply()
        // A plain thread; callers are not told when the fetch ends or whether it worked.
        val t = Thread { fetchRemoteConfig(context) }
        t.start()
    }

    private fun fetchRemoteConfig(context: Context) {
        try {
            // The config URL is signed through MACManager with a key from BaseLibJni before the
            // request.
            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
            val reqUrl = MACManager.getEncryptUrl(configUrl)!!
            val request = RedirectingHttpRequest(reqUrl)
            val userAgent = UserAgentHolder.getValue()
            if (!TextUtils.isEmpty(userAgent)) {
                request.addHeader("User-Agent", userAgent)
            }
            val conn = request.connect()
            conn.readTimeout = 5000
            conn.connectTimeout = 5000
            val inputStream = conn.inputStream
            val result = BaseUtil.readStreamToString(inputStream)
            // Only a body that parses as JSON replaces config and is saved; a parse error skips
            // both steps.
            config = JSONObject(result)
            val pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString(RESULT_KEY, result)
            editor.apply()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}
