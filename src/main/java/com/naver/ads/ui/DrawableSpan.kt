/*
 * Shows a drawable resource inline in text as a span. The drawable is loaded once and given bounds
 * in the constructor. getSize reports the drawable's width plus margins while keeping the text's
 * own font metrics. draw scales the drawable down to the font ascent when needed and centers it
 * vertically in the line.
 */
package com.naver.ads.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import app.ads.core.Assertions

internal class DrawableSpan @JvmOverloads constructor(
	val context: Context,
	@param:DrawableRes
	val drawableRes: Int,
	val bounds: Rect? = null,
	val drawableOffset: PointF = PointF(0f, 0f),
	@param:FloatRange(from = 0.0)
	val startMargin: Float = 0f,
	@param:FloatRange(from = 0.0)
	val endMargin: Float = 0f
) : ImageSpan(context, drawableRes) {

	private val drawable: Drawable = Assertions.checkNotNull(
		context.getDrawable(drawableRes),
		"Unable to find resource: $drawableRes"
	).apply {
		// Bounds passed to the constructor win; otherwise the drawable's intrinsic size is used.
		bounds?.let { rect -> this.bounds = rect } ?: setBounds(0, 0, intrinsicWidth, intrinsicHeight)
	}

	override fun getDrawable(): Drawable {
		return drawable
	}

	override fun getSize(
		paint: Paint,
		text: CharSequence?,
		start: Int,
		end: Int,
		fm: Paint.FontMetricsInt?
	): Int {
		// The margins are added and then truncated: 2.5 + 2.5 gives 5, and 1.4 + 1.4 gives 2.
		val margin = (startMargin + endMargin).toInt()

		return try {
			val bounds: Rect = drawable.bounds

			// Copying the paint's metrics means the line height follows the text, not the
			// drawable's height.
			fm?.let {
				val pfm = paint.fontMetricsInt
				fm.ascent = pfm.ascent
				fm.descent = pfm.descent
				fm.top = pfm.top
				fm.bottom = pfm.bottom
			}

			// This reads the current bounds, which an earlier draw may already have shrunk.
			bounds.right + margin
		} catch (e: Throwable) {
			// If anything throws, the span takes up only its margins.
			margin
		}
	}

	override fun draw(
		canvas: Canvas,
		text: CharSequence?,
		start: Int,
		end: Int,
		x: Float,
		top: Int,
		y: Int,
		bottom: Int,
		paint: Paint
	) {
		canvas.save()

		// update bounds
		val w = drawable.intrinsicWidth
		val h = drawable.intrinsicHeight

		val ar = w.toFloat() / h

		// Shrink the drawable to the font ascent only when it gets narrower than its intrinsic width.
		val lineHeight = (paint.fontMetricsInt.ascent.let { -it }).let { value ->
			if ((value * ar).toInt() < drawable.intrinsicWidth) {
				drawable.setBounds(0, 0, (value * ar).toInt(), value)
			}
		}

		// For top 0, bottom 30 and a drawable 15 high: 0 + 15 - 7 = 8 px, plus drawableOffset.y.
		val drawableRight = drawable.bounds.let { rect ->
			top + (bottom - top) / 2 - rect.height() / 2 + drawableOffset.y
		}

		canvas.translate(x + startMargin + drawableOffset.x, drawableRight)
		drawable.draw(canvas)
		canvas.restore()
	}

}
