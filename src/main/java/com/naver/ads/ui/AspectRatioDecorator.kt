/*
 * Resizes a view during measurement so that its width-to-height ratio matches a target ratio,
 * following the chosen ResizeMode. Each measure pass first runs the view's own measurement through
 * superOnMeasureDispatcher. It then compares the result with the target and, if needed, measures
 * again with exact sizes. setAspectRatio and setResizeMode request a new layout only when a value
 * actually changes. The listener is never called during measurement; PendingUpdate posts the call
 * to the view's message queue instead.
 */
package com.naver.ads.ui

import android.view.View
import com.naver.ads.ui.AspectRatioControl.AspectRatioListener
import kotlin.math.abs

/**
 * @param view 종횡비를 적용할 뷰.
 * @param superOnMeasureDispatcher super.onMeasure를 호출하는 디스패처
 */
internal class AspectRatioDecorator(
	view: View,
	private val superOnMeasureDispatcher: ViewDecorator.SizeChangeListener
) : ViewDecorator(view), AspectRatioControl {

	/**
	 * A value of zero or less, including the default -1, turns resizing off, so the first
	 * measurement stands.
	 */
	private var aspectRatio: Float = -1f

	private var resizeMode = AspectRatioControl.ResizeMode.FIT

	private var aspectRatioListener: AspectRatioListener? = null

	// 측정 결과를 리스너에 알리기 위한 Runnable.
	private val pendingUpdate: PendingUpdate = PendingUpdate()

	companion object AspectRatioDecoratorCompanion {
		// This is a relative gap: a target of 1.5 against a measured 1.49 gives a diff of about
		// 0.0067, which counts as a match.
		const val TOLERANCE = 0.01f
	}

	// super.onMeasure 결과를 지정된 종횡비와 크기 조정 모드에 맞게 다시 측정합니다.
	override fun onSizeChanged(width: Int, height: Int) {
		// This first pass uses the parent's specs, so measuredWidth and measuredHeight below hold
		// the size before any ratio is applied.
		superOnMeasureDispatcher.onSizeChanged(width, height)

		if (aspectRatio <= 0f) {
			return
		}

		val measuredWidth = view.measuredWidth
		val measuredHeight = view.measuredHeight
		val inputAspectRatio = measuredWidth.toFloat() / measuredHeight.toFloat()
		// A positive diff means the target is wider than the measured box: a 1.5 target on a
		// 300x300 view gives 1.5 / 1.0 - 1 = 0.5.
		val diff = aspectRatio / inputAspectRatio - 1

		// targetRatio 과 view ratio 가 같은 경우, view 크기를 변경할 필요없음.
		if (abs(diff) <= TOLERANCE) {
			pendingUpdate.schedule(
				targetRatio = aspectRatio,
				currentRatio = inputAspectRatio,
				changed = false
			)
			return
		}

		var desiredWidth = measuredWidth
		var desiredHeight = measuredHeight
		when (resizeMode) {

			AspectRatioControl.ResizeMode.FIT -> {
				if (diff > 0) {
					// For 300x300 with target 1.5, the height becomes 300 / 1.5 = 200, giving
					// 300x200 inside the original box.
					desiredHeight = (measuredWidth / aspectRatio).toInt()
				} else {
					desiredWidth = (measuredHeight * aspectRatio).toInt()
				}
			}
			AspectRatioControl.ResizeMode.FIXED_WIDTH -> {
				desiredHeight = (measuredWidth / aspectRatio).toInt()
			}
			AspectRatioControl.ResizeMode.FIXED_HEIGHT -> {
				desiredWidth = (measuredHeight * aspectRatio).toInt()
			}
			AspectRatioControl.ResizeMode.ZOOM -> {
				if (diff > 0) {
					// For 300x300 with target 1.5, the width becomes 300 * 1.5 = 450, giving
					// 450x300, which covers the original box.
					desiredWidth = (measuredHeight * aspectRatio).toInt()
				} else {
					desiredHeight = (measuredWidth / aspectRatio).toInt()
				}
			}
			else -> {
				// no-op
			}
		}
		// FILL also reaches this point with the measured size unchanged, yet it still reports
		// changed = true.
		pendingUpdate.schedule(
			targetRatio = aspectRatio,
			currentRatio = inputAspectRatio,
			changed = true
		)
		// This second pass with EXACTLY specs fixes the final size at the desired width and
		// height.
		superOnMeasureDispatcher.onSizeChanged(
			/* widthMeasureSpec */
			View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY),
			/* heightMeasureSpec */
			View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY)
		)
	}

	override fun setAspectRatio(ratio: Float) {
		// An equal value returns early, so no extra layout pass is triggered.
		if (aspectRatio == ratio) return

		aspectRatio = ratio
		view.requestLayout()
	}

	override fun setAspectRatioListener(listener: AspectRatioControl.AspectRatioListener?) {
		aspectRatioListener = listener
	}

	override fun setResizeMode(resizeMode: AspectRatioControl.ResizeMode) {
		if (this.resizeMode != resizeMode) {
			this.resizeMode = resizeMode
			view.requestLayout()
		}
	}

	inner class PendingUpdate : Runnable {

		private var targetRatio: Float = 0f

		private var currentRatio: Float = 0f

		private var changed: Boolean = false

		private var scheduled: Boolean = false

		fun schedule(targetRatio: Float, currentRatio: Float, changed: Boolean) {
			this.targetRatio = targetRatio
			this.currentRatio = currentRatio
			this.changed = changed

			// Only one post is pending at a time. Later schedule calls made before it runs
			// overwrite the fields, so the listener sees only the last measurement.
			if (!scheduled) {
				scheduled = true
				view.post(this)
			}
		}

		override fun run() {
			scheduled = false

			aspectRatioListener?.onAspectRatioChanged(targetRatio, currentRatio, changed)
		}

	}

}
