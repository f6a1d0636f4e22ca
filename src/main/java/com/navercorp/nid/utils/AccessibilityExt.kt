package com.navercorp.nid.utils

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Screen readers announce this view as the given widget class ("" announces no role). */
fun View.setAccessibilityInfo(className: String) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = className
        }
    })
}

/** Screen readers announce this view as a button. */
fun View.setAccessibilityButtonInfo() = setAccessibilityInfo(Button::class.java.name)
