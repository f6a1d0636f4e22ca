/*
 * A FrameLayout that inflates a voice recognition layout and switches between an idle and a
 * recording state in response to touches on the mic button. Pressing the mic starts recording and
 * releasing or cancelling ends it. Each of these changes, like taps on the close and language
 * controls while idle, is posted to the default EventBus as a VoiceRecViewEvent carrying the
 * touched view. applyRecordingState is the one place that updates the mic tag, the recording flag,
 * the icon, the circle visibility and the text colors together. Callers pass ratios that animate a
 * circle view, which onLayout centers on the mic button.
 */
package com.nhn.android.naverdic.module.voicerec.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import lk.R
import mk.GeneralVoiceRecViewBinding
import ok.VoiceRecViewEvent
import xt.EventBus

/**
 * 일반 음성 인식 뷰
 */
class GeneralVoiceRecView : FrameLayout {

	companion object {
		const val TAG_START = "start"
		const val TAG_RECORDING = "recording"
	}

	/**
	 * Assigned in initView, which every constructor calls, so it is set once construction
	 * finishes.
	 */
	lateinit var layoutBinding: GeneralVoiceRecViewBinding

	/**
	 * Last target passed to animateCircleRadius, used as the start value of the next animation.
	 */
	var circleRadiusRatio = 0f
	var circleAnimator: ObjectAnimator? = null

	var recording = false

	var defaultMicBtnId: Int = R.drawable.mic_btn_default
		set(value) {
			field = value
			applyRecordingState(false)
		}
	var pressedMicBtnId: Int = R.drawable.mic_btn_pressed_v2

	/**
	 * 인식된 음성
	 */
	var recResult: String? = null
		set(value) {
			if (layoutBinding.generalVoiceRecGuide.isShown) {
				layoutBinding.generalVoiceRecGuide.visibility = View.GONE
			}

			if (!layoutBinding.generalVoiceRecResult.isShown) {
				layoutBinding.generalVoiceRecResult.visibility = View.VISIBLE
			}

			layoutBinding.generalVoiceRecResult.text = value

			field = value
		}


	constructor(context: Context) : super(context) {
		initView(context)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView(context)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {

		initView(context)
	}

	private fun animateCircleRadius(ratio: Float) {
		// ObjectAnimator drives setCircleRadiusRatio on the circle view through its property name,
		// for example from 0.1 to 0.6 over 100 ms.
		circleAnimator =
			ObjectAnimator.ofFloat(layoutBinding.generalVoiceRecCircleView, "circleRadiusRatio", circleRadiusRatio, ratio)
		circleAnimator?.duration = 100
		circleAnimator?.start()

		circleRadiusRatio = ratio
	}

	private fun applyRecordingState(applied: Boolean) {

		if (applied) {
			layoutBinding.generalVoiceRecMicBtn.setImageResource(pressedMicBtnId)
			layoutBinding.generalVoiceRecMicBtn.tag = TAG_RECORDING
			layoutBinding.generalVoiceRecCircleView.visibility = View.VISIBLE
			recording = true

			layoutBinding.generalVoiceRecCloseBtn.setTextColor(resources.getColor(R.color.general_voice_rec_close_btn_disable_color))
			layoutBinding.generalVoiceRecLang.setTextColor(resources.getColor(R.color.general_voice_rec_lang_disable_color))
		} else {
			layoutBinding.generalVoiceRecMicBtn.setImageResource(defaultMicBtnId)
			layoutBinding.generalVoiceRecMicBtn.tag = TAG_START
			layoutBinding.generalVoiceRecCircleView.visibility = View.GONE
			recording = false

			layoutBinding.generalVoiceRecCloseBtn.setTextColor(resources.getColor(R.color.general_voice_rec_close_btn_color))
			layoutBinding.generalVoiceRecLang.setTextColor(resources.getColor(R.color.general_voice_rec_lang_color))
		}

		// Each state change snaps the circle back to 0.1 without animation.
		layoutBinding.generalVoiceRecCircleView.setCircleRadiusRatio(0.1f)
	}

	private fun initView(context: Context) {
		layoutBinding = GeneralVoiceRecViewBinding.inflate(LayoutInflater.from(context), this, true)

		layoutBinding.generalVoiceRecCircleView.setFillColor(context.resources.getColor(R.color.general_voice_rec_circle_view_fill_color))
		layoutBinding.generalVoiceRecCircleView.setStrokeColor(context.resources.getColor(R.color.general_voice_rec_circle_view_stroke_color))

		// The view is put into the idle state before the listeners are attached.
		resetView()
		initListeners()
	}

	private fun resetView() {
		layoutBinding.generalVoiceRecResult.visibility = View.GONE
		layoutBinding.generalVoiceRecResult.text = ""
		layoutBinding.generalVoiceRecGuide.visibility = View.VISIBLE

		applyRecordingState(false)
	}

	val btnBullet: View
		get() = layoutBinding.generalVoiceRecLangBtnBullet

	val langSelectorLayer: View
		get() = layoutBinding.generalVoiceRecLangSelectorBtn

	@SuppressLint("ClickableViewAccessibility")
	private fun initListeners() {
		layoutBinding.generalVoiceRecCloseBtn.setOnClickListener(this::onCloseButtonClick)

		layoutBinding.generalVoiceRecMicBtn.setOnTouchListener(this::onMicTouch)

		layoutBinding.generalVoiceRecLangSelectorBtn.setOnClickListener(this::onLangSelectorClick)
	}

	private fun onCloseButtonClick(v: View) {
		// Close taps are ignored while recording, and the same rule holds for the language
		// selector.
		if (recording) {
			return
		}

		EventBus.getDefault().post(VoiceRecViewEvent(v))
	}

	private fun onLangSelectorClick(v: View) {
		if (recording) {
			return
		}

		EventBus.getDefault().post(VoiceRecViewEvent(v))
	}

	private fun onMicTouch(v: View, event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				// The tag check stops a repeated ACTION_DOWN from posting again. A press moves to
				// recording and posts once, and the release moves back to idle and posts once.
				if (layoutBinding.generalVoiceRecMicBtn.tag == TAG_START) {
					applyRecordingState(true)
					EventBus.getDefault().post(VoiceRecViewEvent(v))
				}
			}

			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				if (layoutBinding.generalVoiceRecMicBtn.tag != TAG_START) {
					applyRecordingState(false)
					EventBus.getDefault().post(VoiceRecViewEvent(v))
				}
			}
		}

		// Consuming every event, including ACTION_DOWN, keeps the later UP or CANCEL of the
		// gesture coming to this listener.
		return true
	}

	fun setRecCircleRadiusRatio(ratio: Float) {
		animateCircleRadius(ratio)
	}

	fun setShownRecLang(lang: String?) {
		layoutBinding.generalVoiceRecLang.text = lang
		// The accessibility string is formatted with the language so screen readers announce it.
		layoutBinding.generalVoiceRecLang.contentDescription =
			String.format(context.resources.getString(R.string.accessibility_lang_btn), lang)
	}

	fun updateCircleRadius(ratio: Float) {
		// A new ratio is dropped, not queued, while the previous 100 ms animation is still
		// running. setRecCircleRadiusRatio skips this check and always starts a new animation.
		circleAnimator?.let {
			if (it.isRunning) {
				return
			}
		}

		animateCircleRadius(ratio)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)

		// The mic button's center is in its parent's coordinates. For example, left 100 and width
		// 80 give centerX 140.
		val centerX = layoutBinding.generalVoiceRecMicBtn.left + (layoutBinding.generalVoiceRecMicBtn.width / 2.0f)
		val centerY = layoutBinding.generalVoiceRecMicBtn.top + (layoutBinding.generalVoiceRecMicBtn.height / 2.0f)

		layoutBinding.generalVoiceRecCircleView.centerX = centerX
		layoutBinding.generalVoiceRecCircleView.centerY = centerY
	}
}
