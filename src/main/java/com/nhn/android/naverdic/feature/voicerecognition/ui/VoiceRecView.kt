/*
 * Push-to-talk panel: it inflates its layout, tints the circle view and routes mic, close and
 * language-button input to callback properties set by the host. Holding the mic switches to the
 * recording state and reports the press; lifting or cancelling reverts and reports the release. In
 * the recording state the mic icon shows as pressed, the circle is visible, and the close and
 * language buttons are greyed and locked. While recording, the host can pulse the circle through
 * animateCircleIfIdle, and onLayout keeps the circle centered on the mic button. Assigning
 * recResult replaces the guide with the result text; showDefaultState brings the guide back.
 */
package com.nhn.android.naverdic.feature.voicerecognition.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.nhn.android.naverdic.feature.voicerecognition.R
import databinding.VoiceRecViewBinding

class VoiceRecView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: VoiceRecViewBinding

    var recResult: String? = null
        set(value) {
            // Any assignment, null included, hides the guide and shows the result view.
            if (binding.voiceRecGuide.visibility != View.GONE) {
                binding.voiceRecGuide.visibility = View.GONE
            }
            if (binding.voiceRecResult.visibility != View.VISIBLE) {
                binding.voiceRecResult.visibility = View.VISIBLE
            }
            binding.voiceRecResult.text = value
            field = value
        }
    /**
     * Last target passed to the animator; it is the start value of the next animation.
     */
    private var circleRadiusRatio = 0f
    private var circleAnimator: ObjectAnimator? = null
    /**
     * Set and cleared together with the recording state; while true, close and language taps are
     * ignored.
     */
    private var inputLocked = false
    private var recording = false

    var onCloseClicked: (() -> Unit)?= null
    /**
     * Receives false when the mic is pressed and true when it is released or the touch is
     * cancelled.
     */
    var onRecClicked: ((Boolean) -> Unit)? = null
    var onLangSelectClicked: ((View) -> Unit)? = null

    /**
     * A new icon takes effect at once, because the setter resets to the not-recording state, which
     * also unlocks input.
     */
    var defaultMicBtnId = R.drawable.mic_btn_default
        set(value) {
            field = value
            updateRecordingState(false)
        }

    var pressedMicBtnId = R.drawable.mic_btn_pressed_v2

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this view as parent with attach set to true adds the inflated layout as its
        // child. This must run before anything reads the lateinit binding.
        binding = VoiceRecViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.voiceRecCircleView.apply {
            fillColor = ContextCompat.getColor(context, R.color.general_voice_rec_circle_view_fill_color)
            strokeColor = ContextCompat.getColor(context, R.color.general_voice_rec_circle_view_stroke_color)
        }
        showDefaultState()
        bindListeners()
    }

    private fun animateCircleRadius(circleRadiusRatio: Float) {
        // The animator calls the circle view's circleRadiusRatio setter by name, so renaming that
        // property stops the animation. The setter also drops frames outside (0, 1).
        circleAnimator =
            ObjectAnimator.ofFloat(binding.voiceRecCircleView, "circleRadiusRatio", this.circleRadiusRatio, circleRadiusRatio)
                .apply {
                    duration = 100
                }
        circleAnimator?.start()
        // Stored as soon as the animation starts, not when it ends.
        this.circleRadiusRatio = circleRadiusRatio
    }

    fun updateRecordingState(recording: Boolean) {
        this.recording = recording
        if (recording) {
            binding.voiceRecMicBtn.setImageResource(pressedMicBtnId)
            binding.voiceRecCircleView.visibility = View.VISIBLE
            inputLocked = true

            binding.voiceRecCloseBtn.setTextColor(ContextCompat.getColor(context, R.color.general_voice_rec_close_btn_disable_color))
            binding.voiceRecLangBtn.setTextColor(ContextCompat.getColor(context, R.color.general_voice_rec_close_btn_disable_color))
        } else {
            binding.voiceRecMicBtn.setImageResource(defaultMicBtnId)
            binding.voiceRecCircleView.visibility = View.GONE
            inputLocked = false

            binding.voiceRecCloseBtn.setTextColor(ContextCompat.getColor(context, R.color.general_voice_rec_close_btn_color))
            binding.voiceRecLangBtn.setTextColor(ContextCompat.getColor(context, R.color.general_voice_rec_lang_color))
        }
        // Both branches shrink the circle to 0.1 of half the smaller side, so each recording
        // starts from a small circle.
        binding.voiceRecCircleView.circleRadiusRatio = 0.1f
    }

    fun showDefaultState() {
        binding.voiceRecResult.apply {
            visibility = View.GONE
            text = ""
        }
        binding.voiceRecGuide.visibility = View.VISIBLE
        updateRecordingState(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        binding.voiceRecCloseBtn.setOnClickListener {
            if (!inputLocked)
                onCloseClicked?.invoke()
        }

        // Pressing the mic starts recording; releasing or cancelling stops it
        binding.voiceRecMicBtn.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // This guard keeps a repeated ACTION_DOWN from starting recording or calling
                    // the callback twice.
                    if (!recording) {
                        updateRecordingState(true)
                        onRecClicked?.invoke(false)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (recording) {
                        updateRecordingState(false)
                        onRecClicked?.invoke(true)
                    }
                }
            }
            // Consuming every event keeps the later MOVE/UP/CANCEL events coming to this listener,
            // and the button's own click handling does not run.
            return@setOnTouchListener true
        }
        binding.voiceRecLangSelectorBtn.setOnClickListener {
            if (!inputLocked)
                onLangSelectClicked?.invoke(it)
        }
    }

    val btnBullet: View get() = binding.voiceRecLangBtnBullet

    val langSelectorLayer: View get() = binding.voiceRecLangSelectorBtn

    fun setShownRecLang(shownRecLang: String?) {
        binding.voiceRecLangBtn.text = shownRecLang
        // The accessibility string resource is a format pattern, filled in with the shown language
        // text.
        binding.voiceRecLangBtn.contentDescription = String.format(context.resources.getString(R.string.accessibility_lang_btn), shownRecLang)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        with(binding) {
            // Center of the mic button from its left/top offsets, e.g. left 100, width 60 gives
            // 130.
            val micCenterX = voiceRecMicBtn.left + voiceRecMicBtn.width / 2f
            val micCenterY = voiceRecMicBtn.top + voiceRecMicBtn.height / 2f
            voiceRecCircleView.centerX = micCenterX
            voiceRecCircleView.centerY = micCenterY
        }
    }

    // Ignores new values while the previous animation is still running
    fun animateCircleIfIdle(circleRadiusRatio: Float) {
        // The first call has no animator yet, so it always animates.
        if (circleAnimator?.isRunning == true) {
            return
        }
        animateCircleRadius(circleRadiusRatio)
    }
}
