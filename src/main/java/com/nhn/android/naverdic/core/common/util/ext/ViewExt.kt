/*
 * View helpers: padding from system-bar and cutout insets, 150 ms fades that also set visibility,
 * visibility shortcuts, and an accessibility focus re-requested on each resume.
 */
package com.nhn.android.naverdic.core.common.util.ext

import android.annotation.SuppressLint
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val DELAY_MILLIS: Long = 300

fun View.applyWindowInsets(consume: Boolean = true) {
  ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
    // Left and right insets fill start and end; earlier padding is replaced.
    view.setPaddingRelative(insets.left, insets.top, insets.right, insets.bottom)
    // With consume, child views receive no insets.
    if (consume) WindowInsetsCompat.CONSUMED else windowInsets
  }
}

fun View.fadeIn(onEnd: () -> Unit) {
  visible()
  // Starting from 0 makes every fade begin transparent.
  alpha = 0f
  animate()
    .alpha(1f)
    .setDuration(150L)
    .setListener(null)
    .withEndAction {
      onEnd()
    }
}

fun View.fadeOut(onEnd: () -> Unit = {}) {
  animate()
    .alpha(0f)
    .setDuration(150L)
    .withEndAction {
      // Alpha stays 0 after hiding, which fadeIn resets.
      gone()
      onEnd()
    }
}

fun View.gone() {
  visibility = View.GONE
}

fun View.invisible() {
  visibility = View.INVISIBLE
}

fun View.visible() {
  visibility = View.VISIBLE
}

@SuppressLint("AccessibilityFocus")
fun View.requestAccessibilityFocus(lifecycleOwner: LifecycleOwner) {
  lifecycleOwner.lifecycleScope.launch {
    // Repeats on every resume: after 300 ms, focus is requested and a selected event sent.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      delay(DELAY_MILLIS)
      performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
      sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }
  }
}
