package voicerecpopup

import android.content.Context
import android.view.View

/**
 * Shows and hides the voice search popup: the microphone panel over a dimmed background inside
 * the popup's root. A touch on the background closes it; while a recording runs, closing is
 * blocked.
 */
class MicController(
    private val context: Context,
    private val contentLayer: View,
    private val backgroundLayer: View,
    private val rootLayer: View
) {
    interface Listener {
        fun onRecognitionStart()
        fun onShown()
        fun onDismiss()
    }

    private var listener: Listener? = null
    private var recording = false

    init {
        contentLayer.visibility = View.GONE
        backgroundLayer.visibility = View.GONE
        rootLayer.visibility = View.GONE
        backgroundLayer.setOnClickListener { dismiss() }
        // Touches on the panel stay there and never reach the background.
        contentLayer.isClickable = true
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    fun isShowing(): Boolean =
        contentLayer.visibility == View.VISIBLE || backgroundLayer.visibility == View.VISIBLE

    fun show() {
        if (isShowing()) return
        rootLayer.visibility = View.VISIBLE
        contentLayer.visibility = View.VISIBLE
        backgroundLayer.visibility = View.VISIBLE
        listener?.onRecognitionStart()
        listener?.onShown()
    }

    fun dismiss() {
        if (!isShowing() || recording) return
        contentLayer.visibility = View.GONE
        backgroundLayer.visibility = View.GONE
        rootLayer.visibility = View.GONE
        listener?.onDismiss()
    }
}
