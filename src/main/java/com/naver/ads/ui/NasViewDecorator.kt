/*
 * Combines two decorators behind the single NasView interface for one view. Measure calls, aspect
 * ratio and resize mode go to an AspectRatioDecorator. Drawing, layout, border and corner settings
 * go to a RoundCornerViewDecorator. Both are built on the same view and receive the host's
 * super-call dispatchers.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.view.View

internal class NasViewDecorator(
	view: View,
	superOnMeasureDispatcher: ViewDecorator.SizeChangeListener,
	superDrawDispatcher: ViewDecorator.DrawDispatcher,
	superDispatchDrawDispatcher: ViewDecorator.DispatchDrawDispatcher
) : ViewDecorator(view), NasView {

	/**
	 * This one receives only the measure dispatcher, since it never draws.
	 */
	private val aspectRatioDecorator = AspectRatioDecorator(view, superOnMeasureDispatcher)
	/**
	 * This one receives both draw dispatchers but not the measure dispatcher.
	 */
	private val borderDecorator = RoundCornerViewDecorator(view, superDrawDispatcher, superDispatchDrawDispatcher)

	override fun dispatchDraw(canvas: Canvas) {
		borderDecorator.dispatchDraw(canvas)
	}

	override fun draw(canvas: Canvas) {
		borderDecorator.draw(canvas)
	}

	/**
	 * The values arriving here are the host's measure specs; they go only to the aspect ratio
	 * decorator.
	 */
	override fun onSizeChanged(width: Int, height: Int) {
		aspectRatioDecorator.onSizeChanged(width, height)
	}

	override fun onLayout(changed: Int, left: Int, top: Int, right: Int) {
		borderDecorator.onLayout(changed, left, top, right)
	}

	override fun setAspectRatio(ratio: Float) {
		aspectRatioDecorator.setAspectRatio(ratio)
	}

	override fun setAspectRatioListener(listener: AspectRatioControl.AspectRatioListener?) {
		aspectRatioDecorator.setAspectRatioListener(listener)
	}

	override fun setBorderColor(color: Int) {
		borderDecorator.setBorderColor(color)
	}

	override fun setBorderWidth(width: Float) {
		borderDecorator.setBorderWidth(width)
	}

	override fun setCornerRadius(radius: Float) {
		borderDecorator.setCornerRadius(radius)
	}

	override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
		borderDecorator.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
	}

	override fun setResizeMode(resizeMode: AspectRatioControl.ResizeMode) {
		aspectRatioDecorator.setResizeMode(resizeMode)
	}

}
