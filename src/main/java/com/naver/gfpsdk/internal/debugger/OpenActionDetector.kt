/*
 * Touch listener for an ad view that opens the debugger once at least three pointers stay down
 * during move events for more than two seconds. onTouch passes only ACTION_MOVE events to
 * trackMultiTouch, and only while PelnoFen is enabled. trackMultiTouch records the time of the
 * first qualifying event, opens the debugger when the limit is passed, then cancels the gesture
 * and resets. The debugger receives an ad call id taken from the view when the view implements one
 * of two known types.
 */
package com.naver.gfpsdk.internal.debugger

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.AdInstance

internal open class OpenActionDetector(
    private val adView: View
) : View.OnTouchListener {
    /**
     * A value of -1 means no three-pointer gesture is being timed.
     */
    private var firstTouchTime = -1L

    companion object {
        private const val TAG = "GfpPelnoFenOpenActionDetector"
        private const val MULTI_TOUCH_DURATION_MS = 2000
        private const val REQUIRED_POINTER_COUNT = 3
    }

    /**
     * Dispatches a synthetic ACTION_CANCEL at (0,0) so the view drops the gesture in progress,
     * then recycles the event.
     */
    protected fun cancelTouchEvent(view: View = adView) {
        val event = MotionEvent.obtain(
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            MotionEvent.ACTION_CANCEL,
            0f,
            0f,
            0
        )
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun getAdCallId(view: View): String? {
        return when (view) {
            is AdCallIdProvider -> view.getAdCallIdForDebugger()
            is AdInstance -> view.adCallId
            else -> null
        }
    }

    // Opens the debugger once enough pointers have been held down for longer than the duration.
    fun trackMultiTouch(event: MotionEvent) {
        if (REQUIRED_POINTER_COUNT <= event.pointerCount) {
            if (firstTouchTime < 0) {
                firstTouchTime = event.eventTime
            }
            // If the first event comes at eventTime 1000, the debugger opens on a move after 3000;
            // a move at exactly 3000 does not open it.
            if (MULTI_TOUCH_DURATION_MS < event.eventTime - firstTouchTime) {
                openDebugger()
                cancelTouchEvent()
                firstTouchTime = -1L
            }
        } else {
            // Dropping below three pointers restarts the timing.
            firstTouchTime = -1L
        }
    }

    protected open fun openDebugger() {
        val adCallId: String? = getAdCallId(adView)
        PelnoFen.openDebugger(adView.context, adCallId)
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            if (PelnoFen.isEnabled() && event.actionMasked == MotionEvent.ACTION_MOVE) {
                trackMultiTouch(event)
            }
        } catch (cause: Throwable) {
            NasLogger.error(TAG, "exception in onTouch: %s", cause)
        }
        // The listener always consumes the event, so the view's own onTouchEvent is not called.
        return true
    }
}
