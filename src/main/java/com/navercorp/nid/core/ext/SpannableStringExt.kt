/*
 * Styles the first occurrence of a substring in a SpannableString. A non-null color adds a
 * foreground color span, and a non-null style adds a factory-built span only on Android 13 and
 * later. If the text is absent, or both arguments are null, nothing changes.
 */
package com.navercorp.nid.core.ext

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import annotation.LogTags
import color.ColorResolver
import span.SpanFactory
import span.SpanSupport

@Keep
fun SpannableString.setHighlight(
    highlightText: String,
    @LogTags color: Int? = null,
    style: Int? = null
) {
    // Only the first match is styled. For example, "Hi there" with "there" gives index 3, so spans
    // cover 3 until 8.
    val highlightTextIndex = indexOf(highlightText)
    if (highlightTextIndex != -1) {
        color?.let {
            // The color argument is resolved to a color int using the application context before
            // it is used.
            val colorInt = ColorResolver.resolve(NidAppContext.ctx, it)
            setSpan(
                ForegroundColorSpan(colorInt),
                highlightTextIndex,
                highlightTextIndex + highlightText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        style?.let {
            // On devices below API 33 the style argument is silently ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SpanSupport.check()
                val span = SpanFactory.create(1, it)
                setSpan(
                    span,
                    highlightTextIndex,
                    highlightTextIndex + highlightText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
