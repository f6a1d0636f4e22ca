/*
 * Turns the verifications of a resolved VAST ad into OMID vendors on a background thread and
 * delivers a native video visibility tracker to a callback on the main thread. attachTracking
 * starts loadVendorsAsync, which runs buildOmidVendors. buildOmidVendors gathers the
 * verifications, builds an OmidVendor for each and probes its script URL. When the task completes,
 * deliverTracker builds the tracker and posts notifyTracker to the main looper. Vendors that
 * cannot be used are reported through trackVerificationNotExecuted with a status code.
 */
package com.naver.gfpsdk.internal.omid

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.naver.ads.NasLogger
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.raw.Verification
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import deferred.tasks.whenComplete
import java.net.HttpURLConnection
import java.net.URLConnection
import ads.video.VideoAdPlayer

internal object OmidUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun buildOmidVendors(
        resolvedAd: ResolvedAd,
        trackVerificationNotExecuted: (vendorName: String, adVerificationStatus: Int) -> Unit,
    ): List<OmidVendor> {
        val verifications = getAllVerifications(resolvedAd)
        // Drops entries lacking a script URI or vendor, and entries whose OmidVendor constructor
        // throws, for example on a malformed URL.
        return verifications.mapNotNull { verification ->
            val javaScriptResourceUri = verification.javaScriptResource?.uri
            val vendor = verification.vendor
            if (javaScriptResourceUri == null || vendor == null) {
                return@mapNotNull null
            }
            val omidVendor = runCatching {
                OmidVendor(
                    vendor,
                    verification.verificationParameters,
                    javaScriptResourceUri,
                )
            }.onFailure { e ->
                NasLogger.error(
                    TAG,
                    "[OMID] Invalid verification($verification) with error(${e.message})"
                )
            }.getOrNull() ?: return@mapNotNull null
            // Probes the script URL with 2-second connect and read timeouts; reading headerFields
            // opens the connection, and the vendor counts as loaded only if some headers came
            // back.
            val loaded = runCatching {
                val connection =
                    FirebasePerfUrlConnection.instrument(omidVendor.javaScriptUrl.openConnection()) as URLConnection
                connection.connectTimeout = 2000 // 2 seconds
                connection.readTimeout = 2000
                try {
                    connection.headerFields.isNotEmpty()
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
            }.onFailure { e ->
                NasLogger.error(
                    TAG,
                    "[OMID] Not loaded verification($verification) with error(${e.message})"
                )
                // Any probe exception reports status 3 for that vendor and drops it.
                trackVerificationNotExecuted(vendor, 3)
            }.getOrNull() == true
            return@mapNotNull if (loaded) omidVendor else null
        }.apply {
            // After mapping, each verification that has a vendor but no script URI is reported
            // with status 2; entries with neither are neither kept nor reported.
            verifications.filter { verification ->
                verification.javaScriptResource?.uri == null
            }.forEach { verification ->
                verification.vendor?.let { vendor ->
                    trackVerificationNotExecuted(vendor, 2)
                }
            }
        }
    }

    private fun deliverTracker(
        videoView: View,
        callback: ((OmidVisibilityTracker?) -> Unit)?,
        omidVendors: Task<List<OmidVendor>>,
    ) {
        // A null task result and an empty script set both lead to a null tracker.
        val updatedOmidVendors = omidVendors.getResult()
        var tracker: OmidVisibilityTracker? = null
        if (updatedOmidVendors != null) {
            val scripts = OmidVisibilityTracker.toVerificationScripts(updatedOmidVendors.toSet())
            if (scripts.isNotEmpty()) {
                tracker = OmidVisibilityTracker.createNativeVideoTracker(videoView, scripts)
            }
        } else {
            NasLogger.warn(TAG, "Failed to initialize OMID tracker: omidVendors is null")
        }
        // Posting puts the callback on the main thread, whatever thread whenComplete runs on.
        mainHandler.post {
            notifyTracker(callback, tracker)
        }
    }

    private fun notifyTracker(callback: ((OmidVisibilityTracker?) -> Unit)?, tracker: OmidVisibilityTracker?) {
        callback?.invoke(tracker)
    }

    /*
    * The verifications in AdVerification and Extensions are merged into one list, which includes both vast adVerification nodes and nodes in the extension template
    * */
    private fun getAllVerifications(resolvedAd: ResolvedAd): List<Verification> {
        return buildList {
            // Only the adVerifications are filtered for a blank vendor here; extension
            // verifications without a vendor are dropped later in buildOmidVendors.
            addAll(resolvedAd.adVerifications.filter { !it.vendor.isNullOrBlank() })
            addAll(resolvedAd.extensions.flatMap { it.toVerifications() })
        }
    }

    fun attachTracking(
        videoView: View,
        resolvedAd: ResolvedAd?,
        videoAdsManager: VideoAdPlayer?,
        callback: ((OmidVisibilityTracker?) -> Unit)? = null,
    ) {
        // With no ad the callback receives null at once, on the caller's thread.
        if (resolvedAd == null) {
            callback?.invoke(null)
            return
        }

        // Reports go to videoAdsManager; when it is null they are discarded.
        loadVendorsAsync(resolvedAd) { vendorName, status ->
            videoAdsManager?.trackVerificationNotExecuted(vendorName, status)
        }.whenComplete { deferred ->
            deliverTracker(videoView, callback, deferred)
        }
    }

    /*
    * background에서 작동
    * */
    private fun loadVendorsAsync(
        resolvedAd: ResolvedAd,
        trackVerificationNotExecuted: (vendorName: String, adVerificationStatus: Int) -> Unit,
    ): Task<List<OmidVendor>> {
        // Network probing runs here, off the calling thread.
        return DeferredTasks.asyncOnBackground {
            buildOmidVendors(resolvedAd, trackVerificationNotExecuted)
        }
    }

    private const val TAG = "OmidUtils"
}
