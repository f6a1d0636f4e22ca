/*
 * Requests a video ad schedule once and passes the outcome to a GfpVideoAdScheduleManager. The
 * schedule call is created at construction and bound to a cancellation token. requestSchedule
 * attaches its listener exactly once. A non-empty ad break list starts the schedule, while
 * failures and empty lists reach the manager as GfpError values. cancel signals the token source
 * that the call was created with.
 */
package com.naver.gfpsdk

import app.adcall.AdCallFactory
import api.ExperimentalApi
import com.naver.ads.NasLogger
import request.ParseException
import request.Request
import request.RequestException
import request.Response
import app.video.schedule.VideoScheduleResponseRequest
import deferred.tasks.CancellationTokenSource
import tasks.Token
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoScheduleLoader(
    videoAdScheduleParam: AdSchedule,
    private val videoAdScheduleManager: GfpVideoAdScheduleManager,
) {
    /**
     * Set to true by the first requestSchedule; the compare-and-set lets only one caller through,
     * even across threads.
     */
    private val requested = AtomicBoolean(false)
    private val scheduleCallbacks: CancellationTokenSource = CancellationTokenSource()
    /**
     * The schedule call is created with this token, which ties it to cancel().
     */
    private val scheduleDisposable: Token = scheduleCallbacks.getToken()

    @ExperimentalApi
    internal val scheduleRequest: VideoScheduleResponseRequest = AdCallFactory.createVideoScheduleCall(videoAdScheduleParam, scheduleDisposable)

    fun cancel() {
        scheduleCallbacks.cancel()
    }

    @Throws(IllegalStateException::class)
    fun requestSchedule() {
        // The flag is never reset, so a second call, even one after a failure, throws instead of
        // retrying.
        if (!requested.compareAndSet(false, true)) {
            throw IllegalStateException("You have already requested the VideoSchedule.")
        }

        scheduleRequest.addListener(object : Request.RequestListener<VideoScheduleResponse> {

            override fun onFailure(caller: Request<VideoScheduleResponse>, exception: Exception) {
                val adErrorType: AdErrorType = AdErrorType.VIDEO_SCHEDULE_REQUEST_ERROR
                // Any exception type not listed below falls through to GFP_NETWORK_ERROR.
                val gfpErrorCode: String
                val erroMessage: String?
                when (exception) {
                    is RequestException -> {
                        gfpErrorCode = "GFP_SERVER_ERROR"
                    }
                    is ParseException, is CancellationException -> {
                        gfpErrorCode = "GFP_INTERNAL_ERROR"
                    }
                    else -> {
                        gfpErrorCode = "GFP_NETWORK_ERROR"
                    }
                }
                // This may be null and is passed as is to GfpError.create.
                erroMessage = exception.message

                videoAdScheduleManager.notifyError(GfpError.create(adErrorType, gfpErrorCode, erroMessage))
            }

            override fun onResponse(caller: Request<VideoScheduleResponse>, response: Response<VideoScheduleResponse>) {
                // This is null when the ad break list is empty, so an empty schedule takes the
                // error branch below.
                val scheduleResponse = response.body.takeIf { it.adBreakList.isNotEmpty() }

                if (scheduleResponse != null) {
                    videoAdScheduleManager.startAdSchedule(scheduleResponse)
                } else {
                    NasLogger.warn(VideoScheduleLoader.LOG_TAG, "videoAdSchedule is empty.")
                    videoAdScheduleManager.notifyError(
                        GfpError.create(
                            AdErrorType.VIDEO_SCHEDULE_REQUEST_ERROR,
                            "GFP_AD_SCHEDULE_EMPTY",
                            "videoAdSchedule is empty."
                        )
                    )
                }
            }
        })
    }

    companion object {
        private val LOG_TAG = VideoScheduleLoader::class.java.simpleName
    }
}
