/*
 * A ViewPager whose swiping can be switched off through scrollable. When scrollable is false it
 * neither takes touches away from its children nor pages on them.
 */
package com.nhn.android.naverdic.module.lanrarex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class LanraRexViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var scrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollable) return false
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event so nothing behind reacts, while the superclass never
        // sees it and the current page stays put.
        if (!scrollable) return true
        return super.onTouchEvent(ev)
    }
}
