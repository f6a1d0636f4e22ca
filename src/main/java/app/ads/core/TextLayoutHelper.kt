package app.ads.core

import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView

/**
 * Lays text out as a text view would (its paint, line spacing and font padding) at a given width,
 * so a template can count the lines of a text before any view is measured. Written from its
 * callers (the slot and native simple templates).
 */
object TextLayoutHelper {

    data class Params(
        val textPaint: TextPaint,
        val width: Int,
        val lineSpacingExtra: Float,
        val lineSpacingMultiplier: Float,
        val includeFontPadding: Boolean,
    ) {
        fun configure(
            textPaint: TextPaint = this.textPaint,
            width: Int = this.width,
            lineSpacingExtra: Float = this.lineSpacingExtra,
            lineSpacingMultiplier: Float = this.lineSpacingMultiplier,
        ) = copy(
            textPaint = textPaint,
            width = width,
            lineSpacingExtra = lineSpacingExtra,
            lineSpacingMultiplier = lineSpacingMultiplier
        )
    }

    @JvmStatic
    fun from(textView: TextView) = Params(
        textPaint = TextPaint(textView.paint),
        width = textView.width,
        lineSpacingExtra = textView.lineSpacingExtra,
        lineSpacingMultiplier = textView.lineSpacingMultiplier,
        includeFontPadding = textView.includeFontPadding,
    )

    @JvmStatic
    fun build(params: Params, text: CharSequence): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, params.textPaint, params.width.coerceAtLeast(0))
            .setLineSpacing(params.lineSpacingExtra, params.lineSpacingMultiplier)
            .setIncludePad(params.includeFontPadding)
            .build()

    @JvmStatic
    fun lineCount(params: Params, text: CharSequence): Int = build(params, text).lineCount
}
