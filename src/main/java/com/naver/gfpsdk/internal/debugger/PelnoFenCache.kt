/*
 * Persists an allowed flag and an absolute expiry time as one small JSON file, so a
 * PelnoFenResponse outcome can be reused later. saveResponse derives the expiry and hands off to
 * save; load reads both values back, and clear empties the file. Failures are logged, never
 * thrown.
 */
package com.naver.gfpsdk.internal.debugger

import pelnofen.PelnoFenResponse
import androidx.annotation.WorkerThread
import com.naver.ads.NasLogger
import fileio.FileHelper
import org.json.JSONObject

object PelnoFenCache {

    private const val TAG = "PelnoFenCache"
    private const val KEY_EXPIRY_TIMESTAMP = "expiryTimestamp"
    private const val KEY_ALLOWED = "allowed"
    private const val CACHE_FILE_NAME = "gfp_ad_debugger_cache"

    @WorkerThread
    fun saveResponse(response: PelnoFenResponse) {
        // timeToLive is treated as seconds: a value of 300 at now = 1,000,000 ms gives an expiry
        // of 1,300,000.
        val expiryTimestamp = System.currentTimeMillis() + (response.timeToLive * 1000L)
        save(response.isAllowed(), expiryTimestamp)
    }

    @WorkerThread
    fun save(allowed: Boolean, expiryTimestamp: Long) {
        runCatching {
            val json = JSONObject().apply {
                put(KEY_ALLOWED, allowed)
                put(KEY_EXPIRY_TIMESTAMP, expiryTimestamp)
            }
            val written = FileHelper.writeText(CACHE_FILE_NAME, json.toString())
            if (!written) {
                NasLogger.i(TAG, "Failed to write PelnoFen cache file.")
            }
        }.onFailure {
            NasLogger.e(TAG, "Failed to save PelnoFen cache: %s", it)
        }
    }

    @WorkerThread
    fun load(): Pair<Boolean, Long>? {
        return runCatching {
            // When readJson yields null, load returns null directly, without the failure log.
            val json = FileHelper.readJson(CACHE_FILE_NAME) ?: return null
            // Absent keys default to false and 0.
            val allowed = json.optBoolean(KEY_ALLOWED, false)
            val expiryTimestamp = json.optLong(KEY_EXPIRY_TIMESTAMP, 0L)
            allowed to expiryTimestamp
        }.onFailure {
            NasLogger.e(TAG, "Failed to load PelnoFen cache: %s", it)
        }.getOrNull()
    }

    @WorkerThread
    fun clear() {
        runCatching {
            FileHelper.writeText(CACHE_FILE_NAME, "")
        }.onFailure {
            NasLogger.e(TAG, "Failed to clear PelnoFen cache: %s", it)
        }
    }
}
