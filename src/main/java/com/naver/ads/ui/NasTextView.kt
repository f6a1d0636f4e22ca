/*
 * A TextView that sends measuring and drawing through a NasViewDecorator, which handles aspect
 * ratio, corner radius and border. The decorator is given lambdas that call this class's super
 * methods, so the decorator decides when the real TextView measure and draw run. Style attributes
 * set the resize mode, ratio, corners, border and breakAll when the view is built. When breakAll
 * is on, setText inserts zero-width spaces between characters and keeps the text as passed in
 * originalText, which the content description then uses.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import com.naver.ads.ui.AspectRatioControl.ResizeMode
import com.naver.gfpsdk.ResourceIds.AdsStyleable

open class NasTextView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), NasView {

	/**
	 * Changing this re-applies setText to the stored original text, so the current content gains
	 * or loses the inserted spaces.
	 */
	var breakAll: Boolean = false
		set(value) {
			if (field != value) {
				field = value
				setText(originalText, BufferType.NORMAL)
			}
		}

	/**
	 * Reads as "" when no text has been set; only setText writes it.
	 */
	var originalText: CharSequence? = null
		get() = field ?: ""
		private set

	/**
	 * Each lambda reaches the TextView super implementation, which these overrides would otherwise
	 * never call.
	 */
	private val nasViewDecoratorLazy: Lazy<NasViewDecorator> = lazy {
		NasViewDecorator(
			/* view */
			this,
			{ width, height -> super.onMeasure(width, height) },
			{ canvas -> super.draw(canvas) },
			{ canvas -> super.dispatchDraw(canvas) }
		)
	}

	private val nasViewDecorator by nasViewDecoratorLazy

	init {
		// style attributes
		context.obtainStyledAttributes(attrs, AdsStyleable.NasTextView, 0, 0).run {
			// A key that matches no ResizeMode falls back to FIT.
			val key = getInt(AdsStyleable.NasTextView_naver__ads__resize_mode, ResizeMode.FIT.key)
			nasViewDecorator.setResizeMode(ResizeMode.parse(key) ?: ResizeMode.FIT)

			// The default -1 leaves resizing off.
			nasViewDecorator.setAspectRatio(
				getFloat(
					AdsStyleable.NasTextView_naver__ads__aspect_ratio,
					-1f
				)
			)

			// 아래 순서대로 corner(local) > corner(global) > default 순으로 선언
			val defaultCornerRadius = getDimension(
				AdsStyleable.NasTextView_naver__ads__corner_radius,
				0f
			)
			// Each corner uses its own attribute if set, otherwise the general corner radius,
			// otherwise 0.
			nasViewDecorator.setCornerRadius(
				topLeft = getDimension(
					AdsStyleable.NasTextView_naver__ads__corner_radius_top_left,
					defaultCornerRadius
				),
				topRight = getDimension(
					AdsStyleable.NasTextView_naver__ads__corner_radius_top_right,
					defaultCornerRadius
				),
				bottomRight = getDimension(
					AdsStyleable.NasTextView_naver__ads__corner_radius_bottom_right,
					defaultCornerRadius
				),
				bottomLeft = getDimension(
					AdsStyleable.NasTextView_naver__ads__corner_radius_bottom_left,
					defaultCornerRadius
				)
			)

			nasViewDecorator.setBorderColor(
				getColor(AdsStyleable.NasTextView_naver__ads__border_color, Color.TRANSPARENT)
			)
			nasViewDecorator.setBorderWidth(
				getDimension(AdsStyleable.NasTextView_naver__ads__border_width, 0f)
			)

			breakAll = getBoolean(AdsStyleable.NasTextView_naver__ads__break_all, false)
			// Recycling comes last because every read above uses this TypedArray.
			recycle()
		}

		// Remove extra padding
		includeFontPadding = false
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// This property exists only from API 28 (P), hence the version check.
			isFallbackLineSpacing = false
		}
	}

	fun insertZeroWidthSpaces(text: CharSequence): CharSequence {
		val spannableStringBuilder = SpannableStringBuilder(text)
		val zeroWidthSpace = "\u200B"
		for (i in spannableStringBuilder.length - 1 downTo 1) {
			// Inserting before a low surrogate would split a surrogate pair, so a pair stays
			// together.
			if (Character.isLowSurrogate(spannableStringBuilder[i]).not()) {
				spannableStringBuilder.insert(i, zeroWidthSpace)
			}
		}
		return spannableStringBuilder
	}

	override fun dispatchDraw(canvas: Canvas) {
		nasViewDecorator.dispatchDraw(canvas)
	}

	/**
	 * super.draw is reached only through the lambda handed to the decorator.
	 */
	@SuppressLint("MissingSuperCall")
	override fun draw(canvas: Canvas) {
		nasViewDecorator.draw(canvas)
	}

	@SuppressLint("GetContentDescriptionOverride")
	override fun getContentDescription(): CharSequence? {
		// With breakAll on, this returns the text without the inserted spaces and ignores any
		// content description that was set.
		return if (this.breakAll) {
			originalText ?: ""
		} else {
			super.getContentDescription()
		}
	}

	/**
	 * The decorator measures through the super.onMeasure lambda, so the measured dimension is set
	 * there.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		nasViewDecorator.onSizeChanged(widthMeasureSpec, heightMeasureSpec)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		// The new and old sizes are passed on in order as the four onLayout arguments.
		nasViewDecorator.onLayout(w, h, oldw, oldh)
	}

	final override fun setAspectRatio(ratio: Float) {
		nasViewDecorator.setAspectRatio(ratio)
	}

	final override fun setAspectRatioListener(listener: AspectRatioControl.AspectRatioListener?) {
		nasViewDecorator.setAspectRatioListener(listener)
	}

	final override fun setBorderColor(color: Int) {
		nasViewDecorator.setBorderColor(color)
	}

	final override fun setBorderWidth(width: Float) {
		nasViewDecorator.setBorderWidth(width)
	}

	final override fun setCornerRadius(radius: Float) {
		nasViewDecorator.setCornerRadius(radius)
	}

	override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
		nasViewDecorator.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
	}

	override fun setText(text: CharSequence?, type: BufferType?) {
		// The text is stored before the spaces are inserted; a null text stays null.
		originalText = text
		var newText: CharSequence? = text

		if (breakAll) {
			newText = text?.let { insertZeroWidthSpaces(it) }
		}
		super.setText(newText, type)
	}

	final override fun setResizeMode(resizeMode: AspectRatioControl.ResizeMode) {
		nasViewDecorator.setResizeMode(resizeMode)
	}

}
