/*
 * A FrameLayout placeholder that inflates one native ad layout and hands the result to listeners.
 * inflate uses AsyncLayoutInflater unless a Compose host sits above the given parent. In that case
 * it inflates synchronously. Both paths end in onInflateFinished, which marks the stub inflated,
 * adds the view as its only child, then notifies and clears the queued listeners.
 * addOnInflateListener answers at once after inflation and queues the listener before it. Both
 * entry points must run on the main thread, and listeners get null when the child is not a
 * GfpNativeAdView.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import app.ads.core.Assertions

import com.naver.gfpsdk.GfpNativeAdView

import androidx.annotation.UiThread

internal class AsyncNativeAdViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AsyncLayoutInflater.OnInflateFinishedListener {

    interface OnInflateListener {

        fun onInflate(view: GfpNativeAdView?)
    }

    private var asyncLayoutInflater = AsyncLayoutInflater(context)

    @UiThread
    fun inflate(parent: ViewGroup?, @LayoutRes layoutResId: Int) {
        Assertions.checkMainThread()

        // Inside a Compose host the layout is inflated synchronously.
        if (parent.isInComposeEnvironment()) {
            val view = LayoutInflater.from(context).inflate(layoutResId, this, false)
            // The inflated view is not attached yet, and calling the shared callback gives the
            // synchronous path the same add-and-notify steps as the async one.
            onInflateFinished(view, layoutResId, this)
        } else {
            asyncLayoutInflater.inflate(layoutResId, this, this)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        // Set before notifying, so a listener added from inside an onInflate call runs at once
        // instead of changing the list during forEach.
        inflated = true

        (view as? GfpNativeAdView)?.debuggerDetectorEnabled = false

        addView(view)

        onInflateListeners.forEach { it.onInflate(getInflatedView()) }
        // Cleared so each queued listener fires only once.
        onInflateListeners.clear()
    }

    private var inflated = false
    private val onInflateListeners = mutableListOf<OnInflateListener>()

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Null before inflation or when the inflated root is not a GfpNativeAdView.
     */
    private fun getInflatedView() = getChildAt(0) as? GfpNativeAdView

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Android routes the other addView overloads through this one, so calling inflate a second
        // time fails here once a child exists.
        Assertions.checkState(childCount == 0, "AsyncNativeAdViewStub can have only one child added.")
        super.addView(child, index, params)
    }

    // Walks up the parent chain looking for a Compose host view.
    private fun ViewParent?.isInComposeEnvironment(): Boolean {
        // Starts at the given parent itself, so a null parent returns false and leads to async
        // inflation.
        var parent = this
        while (parent != null) {
            val className = parent.javaClass.name
            // Matching on the class name avoids any compile-time reference to Compose classes.
            if (className.contains("AndroidComposeView")) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    @UiThread
    fun addOnInflateListener(listener: OnInflateListener) {
        Assertions.checkMainThread()

        if (inflated) {
            listener.onInflate(getInflatedView())
        } else {
            onInflateListeners.add(listener)
        }
    }
}
