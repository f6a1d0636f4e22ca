/*
 * Turns dictionary markup strings into styled text and binds meaning and summary text onto
 * TextViews for subclasses. toSpanned swaps img tags for their alt text, unescapes a few entities,
 * drops the remaining img tags and escapes bracketed chunks that are not tag-shaped, then parses
 * the text as HTML only if a tag or numeric entity is left. The bind helpers hide a view when
 * there is no text, apply the typeface that the constructor loads for one particular book id, and
 * set the block tag on views that can expand.
 */
package app.wordbook.assembler

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import java.util.regex.Pattern

open class BaseTextAssembler(@JvmField var mContext: Context) {
    @JvmField
    var mode: Int = 0
    var typeface: Typeface? = null
    /**
     * Only read and written through isExpanded and setExpanded; nothing in this class acts on it.
     */
    private var expanded = false

    fun isExpanded(): Boolean = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
    
    /**
     * Runs after the property initializers, so the typeface loaded here replaces the null default.
     */
    init {
        if ("kokodict" == DataCache.getBookId()) {
            typeface = BaseUtil.loadHangulTypeface(mContext)
        }
    }
    
    /**
     * Escapes any <...> chunk that is not tag-shaped so Html.fromHtml shows it as text, e.g. "<1>"
     * becomes "&lt;1&gt;" while "<b>" is kept.
     */
    private fun escapeInvalidTags(content: String): String {
        val PATTERN = "</?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?>"
        val validTagPattern = Regex(PATTERN)
        // Matches every bracketed chunk with no inner brackets, so "a<b>c<1>" yields "<b>", which
        // is kept, and "<1>", which is escaped.
        val tagRegex = Regex("<[^<>]*>")

        return tagRegex.replace(content) { matchResult ->
            val tag = matchResult.value
            if (validTagPattern.matches(tag)) {
                tag
            } else {
                tag.replace("<", "&lt;").replace(">", "&gt;")
            }
        }
    }
    
    fun toSpanned(data: String): Spanned {
        // Entities are unescaped before invalid tags are escaped, so "&lt;b&gt;x&lt;/b&gt;"
        // becomes "<b>x</b>" and shows bold, while "&lt;1&gt;" becomes "<1>" and is escaped back.
        // Alt text is swapped in before the img strip, which would otherwise remove those tags
        // whole.
        val imgRemovedData = unescapeEntities(data.replaceImgAltText())
            .replace("<img[^>]+>".toRegex(), "")
        val escapedData = escapeInvalidTags(imgRemovedData)

        // Without a tag or numeric entity, the unescaped text is shown as is, so escapes added for
        // invalid tags never show as "&lt;".
        return if (Pattern.compile("(</?[^>]+>)|(&#[\\da-fA-F]+;)")
                .matcher(escapedData)
                .find()
        ) {
            Html.fromHtml(escapedData)
        } else {
            SpannableString(imgRemovedData)
        }
    }

    private fun unescapeEntities(text: String): String {
        // "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;", not "<".
        return text
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
            .replace("&quot;", "\"")
            .replace("&copy;", "\u00a9")
    }
    
    private fun String.replaceImgAltText(): String {
        // Only img tags with a non-empty double-quoted alt match; any other img tag is removed
        // later by toSpanned.
        val matcher = Pattern.compile("<img[^>]*alt=\"([^\"]+)\"[^>]*>").matcher(this)
        var result = this

        // The matcher scans the unchanged receiver, so edits to result do not disturb it, and each
        // replace swaps every copy of that exact tag text.
        while (matcher.find() && matcher.groupCount() > 0) {
            val imgTag = matcher.group(0)
            val altText = matcher.group(1)
            if (imgTag != null && altText != null) {
                result = result.replace(imgTag, altText)
            }
        }

        return result
    }
    
    protected fun setVisible(containerView: View, visible: Boolean) {
        if (visible) {
            containerView.visibility = View.VISIBLE
        } else {
            containerView.visibility = View.GONE
        }
    }
    
    /**
     * Returns true only when meaningData is valid, expandable is set and blockTag is non-empty; in
     * that case the view also gets blockTag as its tag.
     */
    protected fun bindMeaning(
        meanView: TextView,
        meaning: String?,
        meaningData: String?,
        expandable: Boolean,
        blockTag: String?
    ): Boolean {
        var useTag = false
        // Both strings are judged by BaseUtil.isValidString; if neither passes, the view is hidden
        // and no text is set.
        if (!BaseUtil.isValidString(meaning) && !BaseUtil.isValidString(meaningData)) {
            meanView.visibility = View.GONE
        } else {
            meanView.visibility = View.VISIBLE
            meanView.isEnabled = true
            if (typeface != null) {
                meanView.typeface = typeface
            }
            if (BaseUtil.isValidString(meaning)) {
                val langCode = SpannableStringBuilder()
                langCode.append(meaning)
                if (BaseUtil.isValidString(meaningData)) {
                    // For meaning "n." and meaningData "<b>dog</b>", the text becomes "n. dog"
                    // with "dog" in bold.
                    langCode.append(" ").append(toSpanned(meaningData!!))
                    if (expandable && !TextUtils.isEmpty(blockTag)) {
                        meanView.tag = blockTag
                        useTag = true
                    }
                }
                // meaning is appended first, so the range 0 to meaning.length colours only the
                // meaning prefix, for example chars 0 to 2 of "n. dog".
                langCode.setSpan(
                    ForegroundColorSpan(Color.parseColor("#7a96b9")),
                    0,
                    meaning!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                meanView.text = langCode
            } else if (BaseUtil.isValidString(meaningData)) {
                meanView.text = toSpanned(meaningData!!)
                if (expandable && !TextUtils.isEmpty(blockTag)) {
                    meanView.tag = blockTag
                    useTag = true
                }
            }
        }
        return useTag
    }

    /**
     * Bind summary on a TextView
     *
     * @return true if view can be expanded
     */
    protected fun bindSummary(
        textView: TextView,
        summary: String?,
        expandable: Boolean,
        blockTag: String?
    ): Boolean {
        // Shadows the parameter; it stays true only when the summary is valid and blockTag is
        // non-empty.
        var expandable = expandable
        if (BaseUtil.isValidString(summary)) {
            // The predicate trims spaces and all control characters at or below ' ' from both
            // ends.
            textView.text = toSpanned(summary!!.trim { it <= ' ' })
            textView.isEnabled = true
            if (typeface != null) {
                textView.typeface = typeface
            }
            textView.visibility = View.VISIBLE
            if (expandable && !TextUtils.isEmpty(blockTag)) {
                textView.tag = blockTag
            } else {
                expandable = false
            }
        } else {
            textView.visibility = View.GONE
            expandable = false
        }
        return expandable
    }
    
    companion object {
        @JvmField
        var SUMMARY_TYPE: String = "summary"
        @JvmField
        var DETAIL_TYPE: String = "detail"
    }
}
