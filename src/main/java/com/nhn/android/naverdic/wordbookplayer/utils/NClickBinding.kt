/*
 * Supplies an "nClick" binding attribute that installs a touch listener which, on release, sends
 * the bound code via AceSender.sendClick and then performs the view's click.
 */
package com.nhn.android.naverdic.wordbookplayer.utils

import android.view.MotionEvent
import android.view.View
import androidx.databinding.BindingAdapter
import com.nhn.android.naverdic.baselibrary.util.AceSender

object NClickBinding {
    @JvmStatic
    @BindingAdapter("nClick")
    fun setOnNClick(view: View, value: String?) {

        // sends the click code on touch up, then performs the click
        view.setOnTouchListener { view1: View, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                // Returning true on ACTION_DOWN is needed to receive the later ACTION_UP; other
                // actions return false unconsumed.
                MotionEvent.ACTION_DOWN -> return@setOnTouchListener true
                MotionEvent.ACTION_UP -> {
                    if (value != null) {
                        AceSender.sendClick(value)
                    }
                    view1.performClick()

                    return@setOnTouchListener true
                }
            }
            false
        }
    }

}
