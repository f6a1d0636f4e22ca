/*
 * Shows a message in a custom view, hides it after five seconds with a three-second fade, and can
 * attach a click listener to the whole toast. show() always calls cancel() first, so a pending
 * fade or listener from the previous message never acts on the new one. The delay job and the fade
 * animation are both kept in fields so that cancel() and onDetachedFromWindow() can stop whichever
 * one is running.
 */
package com.navercorp.nid.toast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.navercorp.nid.log.NidLog
import app.ui.views.NidCustomToastBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.navercorp.nid.login.R

@Keep
internal class NidCustomToast : ConstraintLayout {
    /**
     * Throws if read before init has set _binding.
     */
    private val binding get() = _binding!!
    private val showDuration = 5000L
    private val hideAnimateDuration = 3000L
    private var hideToastJob: Job? = null
    private var hideAnimation: ViewPropertyAnimator? = null
    private var _binding: NidCustomToastBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // layout's own root ConstraintLayout that the binding is built on.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.nid_custom_toast, this, false)
        addView(view)
        val message = R.id.message
        // Fails construction at once if the layout has no child with the message id.
        val textView = ViewBindings.findChildViewById<TextView>(view, message)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(message))
        _binding = NidCustomToastBinding(view as ConstraintLayout, textView)
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()
        // The job runs in its own Main scope that is not tied to this view, so it must be
        // cancelled here or the fade would still run after detach.
        hideToastJob?.cancel()
        hideAnimation?.cancel()
    }

    fun show(message: CharSequence, listener: OnClickListener? = null) {
        cancel()
        binding.message.text = message
        this.visibility = View.VISIBLE
        this.alpha = 1f
        binding.message.visibility = View.VISIBLE

        announceForAccessibility(message)

        if (listener != null) {
            binding.rootView.setOnClickListener(listener)
        }
        // Fades the toast out once it has been shown for showDuration
        // Kept so cancel() can stop the delay before the fade starts.
        hideToastJob = CoroutineScope(Dispatchers.Main).launch {
            delay(showDuration)
            // Stored so cancel() can stop a fade that has already started.
            hideAnimation = animate().alpha(0f).setDuration(hideAnimateDuration)
        }
    }

    fun cancel() {
        // Hides at once rather than fading, and clears the listener so a hidden toast cannot take
        // clicks.
        this.visibility = View.GONE
        hideToastJob?.cancel()
        binding.rootView.setOnClickListener(null)
        hideAnimation?.cancel()
    }

    companion object {
        const val TAG = "NidCustomToast"
    }
}
