/*
 * Frame layout around full-screen ad content that lets an OpenActionDetector see every touch
 * before it is dispatched to children. While PelnoFen is enabled it consumes touches that reach
 * the layout itself, and it holds the ad only weakly.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.internal.debugger.OpenActionDetector
import java.lang.ref.WeakReference

internal class FullScreenPelnoFenOpenActionDetectLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val debuggerOpenActionDetector = OpenActionDetector(this)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first; dispatch then proceeds unchanged, so children still
        // receive the touch.
        debuggerOpenActionDetector.onTouch(this, event)
        return super.dispatchTouchEvent(event)
    }

    private var adRef: WeakReference<FullScreenAd>? = null
    var ad: FullScreenAd?
        get() = adRef?.get()
        set(value) {
            // A weak reference keeps this view from holding the ad alive; the getter returns null
            // once it is collected.
            adRef = value?.let { WeakReference(it) }
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only touches no child consumed arrive here; while PelnoFen is enabled all of them are
        // consumed.
        return if (PelnoFen.isEnabled()) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
