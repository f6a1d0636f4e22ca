package ad.debugger.formatter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.naver.gfpsdk.R
import androidx.core.content.ContextCompat

/**
 * JSON syntax highlighting utility (keywords, strings, numbers and punctuation).
 */
object JsonHighlighter {
    /**
     * Applies syntax highlighting to [json] and returns it as a [SpannableString].
     * If highlighting fails, the plain text is returned instead.
     */
    fun highlightJson(context: Context, json: String): SpannableString {
        // The Spannable is created before highlighting so a failed pass can be thrown away; the
        // catch returns a new copy without any half-applied spans.
        val spannable = SpannableString(json)
        try {
            highlight(context, spannable, json)
        } catch (ignored: Exception) {
            // Return original string without formatting if JSON parsing fails
            return SpannableString(json)
        }
        return spannable
    }

    /**
     * Walks through the JSON text and colors punctuation, strings, keywords and numbers.
     */
    fun highlight(
        context: Context,
        spannable: SpannableString,
        json: String,
    ) {
        val colors = createColorScheme(context)
        val length = json.length
        var i = 0
        var isKey = false

        while (i < length) {
            val ch = json[i]
            when {
                // Every punctuation mark resets isKey. Only '{', or a ',' inside an object, marks
                // the next string as a key, so a string after ':' or inside an array gets the
                // value color.
                ch == '{' || ch == '[' || ch == '}' || ch == ']' || ch == ':' || ch == ',' -> {
                    setColor(spannable, colors.textBlack, i, i + 1)
                    isKey = isPunctuationInObject(ch, json, i)
                    i += 1
                }
                ch == '"' -> {
                    // A -1 result means the string has no closing quote; it is already colored to
                    // the end of the text, so scanning stops.
                    i = highlightString(spannable, json, i, length, isKey, colors).also { idx ->
                        if (idx < 0) return
                    }
                }
                // Only an exact true/false/null is colored. Any other word, such as "nulls", moves
                // ahead one character, and its remaining letters fall through to the else branch.
                ch == 't' || ch == 'f' || ch == 'n' -> {
                    i = highlightKeyword(spannable, json, i, colors)
                }
                // Digits inside strings never reach this branch, because string literals are
                // consumed whole above.
                ch == '-' || ch.isDigit() -> {
                    val end = findNumberEnd(json, i)
                    setColor(spannable, colors.cached, i, end)
                    i = end
                }
                else -> {
                    i += 1
                }
            }
        }
    }

    /**
     * Whether a string that follows the punctuation [ch] is an object key.
     */
    fun isPunctuationInObject(
        ch: Char,
        json: String,
        i: Int,
    ): Boolean = when (ch) {
            '{' -> true
            ',' -> isInsideObject(json, i)
            else -> false
        }

    /**
     * Accepts any run of digits, '.', '-', '+', 'e' and 'E' without checking the number's form.
     * For "-1.5e+3," the end is the index of the comma.
     */
    fun findNumberEnd(
        json: String,
        start: Int,
    ): Int {
        var j = start
        val length = json.length
        while (j < length &&
            (json[j].isDigit() || json[j] == '.' || json[j] == '-' || json[j] == '+' || json[j] == 'e' || json[j] == 'E')
        ) {
            j++
        }
        return j
    }

    /**
     * Colors a string literal.
     * - Keys ([isKey] = true) use the gray text color.
     * - Values ([isKey] = false) use the pass color.
     * @return index after the closing quote, or -1 if there is no closing quote
     */
    fun highlightString(
        spannable: SpannableString,
        json: String,
        start: Int,
        length: Int,
        isKey: Boolean,
        colors: ColorScheme,
    ): Int {
        val end = findStringEnd(json, start)
        val color = if (isKey) { colors.textGray } else { colors.pass }

        return if (end < 0) {
            // With no closing quote, the color runs from the opening quote to the end of the text.
            setColor(spannable, color, start, length)
            -1
        } else {
            // end + 1 makes the span include the closing quote.
            setColor(spannable, color, start, end + 1)
            end + 1
        }
    }

    /**
     * Finds the closing quote of a string, skipping escaped characters.
     */
    fun findStringEnd(
        json: String,
        start: Int,
    ): Int {
        // start is the opening quote, so the search begins just after it.
        var j = start + 1
        val length = json.length
        // A backslash skips the next character, so \" does not end the string. A backslash as the
        // last character leaves the loop and returns -1.
        while (j < length) {
            when (json[j]) {
                '\\' -> j += 1 // skip the escaped character
                '"' -> return j
            }
            j += 1
        }
        return -1
    }

    /**
     * Colors the keywords true / false / null.
     */
    fun highlightKeyword(
        spannable: SpannableString,
        json: String,
        pos: Int,
        colors: ColorScheme,
    ): Int {
        val word = readWord(json, pos)
        return when (word) {
            "true", "false", "null" -> {
                setColor(spannable, colors.notInitialized, pos, pos + word.length)
                pos + word.length
            }
            else -> pos + 1
        }
    }

    /**
     * Applies a foreground color span to the given range.
     */
    fun setColor(
        spannable: SpannableString,
        @ColorInt color: Int,
        start: Int,
        end: Int,
    ) {
        // Exclusive-exclusive spans do not grow to cover text later inserted at their edges.
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Determines whether the comma at [commaPos] is inside an object rather than an array
     * - at the same nesting level, a preceding '{' means object, '[' means array
     */
    fun isInsideObject(
        json: String,
        commaPos: Int,
    ): Boolean {
        // Walks forwards up to the comma, skipping string literals, and keeps the unclosed
        // openers. The innermost unclosed opener decides the result. A comma with no unclosed
        // opener counts as not in an object.
        val openers = ArrayList<Char>()
        var i = 0
        while (i < commaPos) {
            when (json[i]) {
                '"' -> {
                    val end = findStringEnd(json, i)
                    if (end < 0 || end > commaPos) return false
                    i = end
                }
                '{', '[' -> openers.add(json[i])
                '}', ']' -> if (openers.isNotEmpty()) openers.removeAt(openers.size - 1)
            }
            i++
        }
        return openers.lastOrNull() == '{'
    }

    fun readWord(
        json: String,
        start: Int,
    ): String {
        var j = start
        val length = json.length
        // Reads letters only, so "true," yields "true".
        while (j < length && json[j].isLetter()) {
            j++
        }
        return json.substring(start, j)
    }

    /**
     * Color scheme holder
     */
    class ColorScheme(
        @ColorInt val textGray: Int,
        @ColorInt val pass: Int,
        @ColorInt val cached: Int,
        @ColorInt val notInitialized: Int,
        @ColorInt val textBlack: Int,
    )

    /**
     * Colors are resolved from resources on every highlight call.
     */
    fun createColorScheme(context: Context): ColorScheme {
        return ColorScheme(
            textGray = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_text_gray),
            pass = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_pass),
            cached = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_cached),
            notInitialized = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_provider_status_not_initialized),
            textBlack = ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_text_black)
        )
    }
}
