/*
 * Fills an entry's detail page and summary page, both found under one container, from an Entry
 * model. bindEntry drives the work: it uses only the first entry member for the headword,
 * pronunciation and romanization, then adds the Japanese pronunciation rows, then one item per
 * meaning on each page, with at most three on the summary page. Views that show text are tagged
 * with a page type plus the inherited mode counter, and mode advances after tags are used, so the
 * call order decides each view's number. setExpanded(true) is triggered by more than three
 * meanings, by usage or domain text, and by some examples.
 */
package app.wordbook.assembler

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.wordbookplayer.R
import androidx.core.content.ContextCompat
import app.dictionary.model.Entry
import app.dictionary.model.EntryMember
import app.dictionary.model.ExampleEntry
import app.dictionary.model.Meaning
import java.util.Locale

/**
 * The context must be non-null, because the !! throws a NullPointerException before the base class
 * is built.
 */
class ItemEntryAssembler(context: Context?) : BaseTextAssembler(context!!) {

    fun bindEntry(itemEntry: Entry, container: ViewGroup){
        val members = itemEntry.members
        val memberCount = members.size
        // An entry with no members, or a first member whose spelling is invalid, leaves both pages
        // untouched.
        if (memberCount >= 1) {
            // 第一个代表词目
            val member = members[0]
            val spelling = member.spelling
            if(BaseUtil.isValidString(spelling)){
                val entryPageRoot = container.findViewById<View>(R.id.play_entry_page_root)!!
                val entrySummaryPageRoot = container.findViewById<View>(R.id.play_entry_summary_page_root)!!

                // Both name binders run before mode changes, so the summary name is tagged
                // SUMMARY_TYPE + m and the detail name DETAIL_TYPE + m with the same m.
                bindSummaryName(entrySummaryPageRoot, member)
                bindEntryName(entryPageRoot, member)

                // Trace with mode = m and two pronunciation texts: the increment gives m+1, the
                // detail layer tags m+1 and m+2 and leaves mode at m+3, and the subtraction brings
                // it back to m+1. The summary layer then reuses m+1 and m+2, so matching detail
                // and summary rows share numbers, and mode ends at m+3.
                mode++
                val pronCount = bindJaPronLayer(entryPageRoot, itemEntry, DETAIL_TYPE)
                mode -= pronCount

                bindJaPronLayer(entrySummaryPageRoot, itemEntry, SUMMARY_TYPE)

                // 释义信息
                val meanings = itemEntry.meanings
                val meaningCount = meanings.size
                if(meaningCount >= 1){
                    val meaningContainer = entryPageRoot.findViewById<LinearLayout>(R.id.entry_page_mean_container)!!
                    val summaryMeaningContainer = entrySummaryPageRoot.findViewById<LinearLayout>(R.id.entry_summary_page_mean_container)!!
                    // Indexes passed on are 1-based, so they become the visible "1.", "2."
                    // numbering and the summary cutoff at index 3.
                    for (i in 0 until meaningCount){
                        val meaning = meanings[i]
                        addSummaryMeanItem(meaning, summaryMeaningContainer, i + 1)
                        addPageMeanItem(meaning, meaningContainer, i + 1)
                    }
                    // 超过三个默认展开
                    if(meaningContainer.childCount > 3){
                        setExpanded(true)
                    }
                }
            }
        }
    }

    /**
     * Returns the first "·"-separated part of the IPA in brackets with a leading space, for
     * example "ab·cd" gives " [ab]". It returns an empty string when the IPA is invalid or has no
     * usable first part.
     */
    fun getSuffixText(member: EntryMember): String{
        val ipa = member.ipa
        if(BaseUtil.isValidString(ipa)){
            val spt = ipa!!.split("·".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if(spt.isNotEmpty()){
                val firstIpa = spt[0]
                if(BaseUtil.isValidString(firstIpa)){
                    return " [$firstIpa]"
                }
            }
        }
        return ""
    }

    /**
     * @param[member]不为空
     */
    fun bindSummaryName(layout: View, member: EntryMember){
        val nameRoot = layout.findViewById<ViewGroup>(R.id.entry_summary_page_name)!!
        val name = layout.findViewById<TextView>(R.id.entry_summary_page_name_shown)!!
        val nameSuffix = layout.findViewById<TextView>(R.id.entry_summary_page_name_sup)!!
        val nameRomanization = layout.findViewById<TextView>(R.id.entry_summary_page_name_origin_lang)!!

        // A phonetic value of "0" is treated the same as a missing one and shown as empty text.
        var phonetic: String? = member.phonetic
        if (!BaseUtil.isValidString(phonetic) || phonetic == "0") {
            phonetic = ""
        }
        bindSummary(name, member.spelling + getSuffixText(member), false, null)
        // 用于显示发音
        bindSummary(nameSuffix, phonetic, false, null)
        nameRoot.tag = SUMMARY_TYPE + mode

        // Romanization containing image or equation markup (see isPlainText) is not bound.
        if(member.romanization != null && isPlainText(member.romanization!!)){
            bindSummary(nameRomanization, member.romanization, false, null)
        }

        // 用于显示单个发音
        val pron = layout.findViewById<TextView>(R.id.entry_summary_page_pron)!!
        bindPronunciation(pron, member)
    }

    /**
     * @param[member]不为空
     */
    fun bindEntryName(layout: View, member: EntryMember){
        val nameRoot = layout.findViewById<ViewGroup>(R.id.entry_page_name)!!
        val name = layout.findViewById<TextView>(R.id.entry_page_name_shown)!!
        val nameSuffix = layout.findViewById<TextView>(R.id.entry_page_name_sup)!!
        val nameRomanization = layout.findViewById<TextView>(R.id.entry_page_name_origin_lang)!!

        var phonetic: String? = member.phonetic
        if (!BaseUtil.isValidString(phonetic) || phonetic == "0") {
            phonetic = ""
        }
        // Unlike the summary version, the suffix is bound before the name, but no tag depends on
        // that order because both calls pass a null tag.
        bindSummary(nameSuffix, phonetic, false, null)
        bindSummary(name, member.spelling + getSuffixText(member), false, null)
        nameRoot.tag = DETAIL_TYPE + mode

        if(member.romanization != null && isPlainText(member.romanization!!)){
            bindSummary(nameRomanization, member.romanization, false, null)
        }

        // 用于显示单个发音
        val pron = layout.findViewById<TextView>(R.id.entry_page_pron)!!
        bindPronunciation(pron, member)
    }

    /**
     * 绑定单个发音
     * @param[member]不为空
     */
    fun bindPronunciation(view: TextView, member: EntryMember){
        // The view is hidden first, so it stays hidden when there is no pronunciation or the first
        // symbol is invalid.
        view.visibility = View.GONE
        val prons = member.pronunciations
        val pronCount = prons.size
        if(pronCount > 0){
            val firstPron = prons[0]
            val shownPron = firstPron.symbol
            if(BaseUtil.isValidString(shownPron)){
                var end = shownPron!!.length - 1
                var start = 0

                // Trims characters at or below ' ' from both ends. For "  ab " start moves to 2,
                // state becomes 1, end drops from 4 to 3, and the result is "ab". An all-blank
                // symbol leaves start past end, which gives an empty subsequence.
                var state = 0 // 0是未开始状态，1是开始状态
                while (start <= end){
                    val c = shownPron[if(state == 0) start else end]
                    val isEmpty = c <= ' '
                    if(state == 0){
                        if(!isEmpty){
                            state = 1
                        }else {
                            start++
                        }
                    }else {
                        if(!isEmpty){
                            break
                        }else {
                            end--
                        }
                    }
                }
                val pronStr = shownPron.subSequence(start, end + 1)
                bindSummary(view, pronStr.toString(), false, null)
            }

        }
    }

    fun addPageMeanItem(meaning: Meaning, layout: LinearLayout, index: Int){
        val inflater = LayoutInflater.from(mContext)
        val item = inflater.inflate(R.layout.play_entry_page_mean_item, layout, false)
        val meanNum = item.findViewById<TextView>(R.id.entry_page_mean_item_num)!!
        val meanName = item.findViewById<TextView>(R.id.entry_page_mean_item_detail)!!
        val meanDesc = item.findViewById<ViewGroup>(R.id.entry_page_mean_item_des_container)!!
        val meanDescKo = item.findViewById<TextView>(R.id.entry_page_mean_item_desc_ko)!!
        val meanDescOrigin = item.findViewById<TextView>(R.id.entry_page_mean_item_desc_original)!!

        // Locale.US keeps the number in ASCII digits whatever the device locale.
        meanNum.text = String.format(Locale.US, "%d.", index)
        val meaningShown = meaning.meaning
        val sense = meaning.sense
        // Each bind whose result is true uses up one mode number, so the meaning, usage and domain
        // views get consecutive tags only when they are bound.
        if(bindMeaning(meanName, meaningShown, sense, true, DETAIL_TYPE + mode)){
            mode++
        }

        var hasDes = false
        val titleRoot = item.findViewById<LinearLayout>(R.id.entry_page_mean_item_container)!!
        // The title row is shown when any of meaning, sense, usage or domain is valid, and hasDes
        // records that.
        if (BaseUtil.isValidString(meaning.meaning) || BaseUtil.isValidString(sense) || BaseUtil.isValidString(meaning.usage)
                || BaseUtil.isValidString(meaning.domain)) {
            setVisible(titleRoot, true)
            hasDes = true
        } else {
            setVisible(titleRoot, false)
        }

        if(bindSummary(meanDescKo, meaning.usage, true, DETAIL_TYPE + mode)){
            mode++
        }
        if(bindSummary(meanDescOrigin, meaning.domain, true, DETAIL_TYPE + mode)){
            mode++
        }

        // Usage or domain text both shows the description block and expands the whole view.
        if(BaseUtil.isValidString(meaning.usage) || BaseUtil.isValidString(meaning.domain)){
            setVisible(meanDesc, true)
            setExpanded(true)
        }else {
            setVisible(meanDesc, false)
        }

        // 处理example
        var hasDialogVisible = false
        var hasGeneralVisible = false
        // Despite its name, this flag ends up as the item's visibility. It starts true when there
        // is a description, and otherwise becomes true only through the first example.
        var needHideExample = hasDes
        val examples = meaning.examples
        val exampleCount = examples.size
        val dialogRoot = item.findViewById<ViewGroup>(R.id.entry_page_mean_item_dialog_example_container_root)!!
        val generalRoot = item.findViewById<ViewGroup>(R.id.entry_page_mean_item_general_example_container_root)!!
        dialogRoot.visibility = View.GONE
        generalRoot.visibility = View.GONE
        val dialogContainer = item.findViewById<ViewGroup>(R.id.entry_page_mean_item_dialog_example_container)!!
        val generalContainer = item.findViewById<ViewGroup>(R.id.entry_page_mean_item_general_example_container)!!

        if(exampleCount > 0){
            for (i in 0 until exampleCount){
                val example = examples[i]
                val note = example.note
                val rowVisible = BaseUtil.isValidString(example.sentence)
                var needFoldExample = true
                // Without a description, the first example counts as unfolded content. Every later
                // example, and every example when a description exists, expands the view if its
                // sentence is valid.
                if(!hasDes && i == 0){
                    needFoldExample = false
                }
                if(needFoldExample && rowVisible){
                    setExpanded(true)
                }
                // Examples whose note equals "dialo" go to the dialog container, and all others go
                // to the general container.
                if (BaseUtil.isValidString(note) && note == "dialo") {
                    addExampleItem(example, dialogContainer)
                    if(rowVisible){
                        hasDialogVisible = true
                    }
                    if(!needFoldExample){
                        needHideExample = true
                    }
                }
                else {
                    // Only general examples expand the view through addExampleItem's result, which
                    // is true when the first translation text is valid.
                    if(addExampleItem(example, generalContainer)){
                        setExpanded(true)
                    }
                    if(rowVisible){
                        hasGeneralVisible = true
                    }
                    if(!needFoldExample){
                        needHideExample = true
                    }
                }
            }
        }
        setVisible(dialogRoot, hasDialogVisible)
        setVisible(generalRoot, hasGeneralVisible)
        // Trace: no description and one example gives needFoldExample false at i = 0, which sets
        // needHideExample true, so the item shows. No description and no examples leaves it
        // hidden, but it is still added to the layout.
        setVisible(item, needHideExample)
        layout.addView(item)
    }

    fun addSummaryMeanItem(meaning: Meaning, layout: LinearLayout, index: Int){
        // Only the first three meanings (index 1 to 3) get a summary item, and later ones return
        // before anything is inflated.
        if (index > 3) {
            return
        }
        var hasVisible = false
        val inflater = LayoutInflater.from(mContext)
        val item = inflater.inflate(R.layout.play_entry_summary_page_mean_item, layout, false)
        val meanNum = item.findViewById<TextView>(R.id.entry_summary_page_mean_item_num)!!
        val meanName = item.findViewById<TextView>(R.id.entry_summary_page_mean_item_detail)!!
        val meanExample = item.findViewById<ViewGroup>(R.id.entry_summary_page_mean_example_item_detail)!!
        val meanExampleName = item.findViewById<TextView>(R.id.entry_summary_page_example_item_detail)!!

        meanName.visibility = View.GONE
        meanExample.visibility = View.GONE
        meanNum.text = String.format(Locale.US, "%d.", index)

        if(BaseUtil.isValidString(meaning.meaning)){
            val meaningShown = meaning.meaning
            val sense = meaning.sense
            bindMeaning(meanName, meaningShown, sense, true, SUMMARY_TYPE + mode)
        }else {
            // If the meaning text is invalid, the first valid value among sense, usage and domain
            // is shown instead. If all are invalid, the first example with a valid sentence is
            // used.
            var shown = if(BaseUtil.isValidString(meaning.sense)){
                meaning.sense
            }else if(BaseUtil.isValidString(meaning.usage)){
                meaning.usage
            }else if(BaseUtil.isValidString(meaning.domain)){
                meaning.domain
            }else {
                ""
            }
            if(BaseUtil.isValidString(shown)){
                bindSummary(meanName, shown, true, SUMMARY_TYPE + mode)
            }else {
                val examples = meaning.examples
                val exampleCount = examples.size
                if (exampleCount > 0) {
                    for (i in 0 until exampleCount) {
                        val example = examples[i]
                        val note = example.note
                        if (!BaseUtil.isValidString(example.sentence)) {
                            continue
                        }
                        // A dialog example only recolors the split bar; its sentence is still
                        // shown like any other example.
                        if(BaseUtil.isValidString(note) && note == "dialo"){
                            val splitBarView = meanExample.findViewById<View>(R.id.entry_summary_page_example_item_split_bar)!!
                            val disColor = Color.parseColor("#cecece")
                            splitBarView.setBackgroundColor(disColor)
                        }
                        shown = example.sentence!!
                        // Same whitespace trim as in bindPronunciation: characters at or below ' '
                        // are removed from both ends of the sentence.
                        var st = 0
                        var en = shown.length - 1

                        var _st = false
                        while (st <= en) {
                            val len = if (_st) en else st
                            val chVal = shown[len]

                            val isSpace = chVal <= ' '

                            if (!_st) {
                                if (!isSpace) {
                                    _st = true
                                } else {
                                    st++
                                }
                            } else {
                                if (!isSpace) {
                                    break
                                } else {
                                    en--
                                }
                            }
                        }
                        shown = shown.subSequence(st, en + 1).toString()
                        bindSummary(meanExampleName, shown, true, SUMMARY_TYPE + mode)
                        meanExample.visibility = View.VISIBLE
                        hasVisible = true
                        // Only the first example with a valid sentence is shown in the summary.
                        break
                    }
                }
                // Item visibility is set only in this example branch. When meaning, sense, usage
                // or domain text was bound, the item's visibility is left as inflated.
                setVisible(item, hasVisible)
            }
        }
        layout.addView(item)
    }

    fun addPronTexts(root: ViewGroup, pronText: String, type: String): Int{
        var addCount = 0
        // The text is split on "~~~" with trailing empty pieces dropped, so "a~~~b~~~" gives two
        // views, while "a~~~~~~b" keeps its middle empty piece and gives three.
        val pronTitles = pronText.split("~~~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (pronTitle in pronTitles) {
            val tv = TextView(mContext)
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.rightMargin = BaseUtil.dpToPx(mContext, 8f)
            tv.layoutParams = lp
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.content_666))
            // Each piece is tagged with the current mode and then advances it by one, so the
            // returned count equals how far mode moved.
            bindSummary(tv, pronTitle, true, type + mode)
            root.addView(tv)
            mode++
            addCount++
        }
        return addCount
    }

    /**
     * 绑定日语发音层
     */
    fun bindJaPronLayer(itemEntryRootView: View, entry: Entry, type: String): Int{
        val pronLayout = itemEntryRootView.findViewById<View>(R.id.play_entry_ja_pron_layer)!!
        val fisrn = entry.pronunciation
        val secn = entry.wordClass
        // When both rows are invalid the whole layer is hidden and 0 is returned, so no mode
        // numbers are used.
        if (!BaseUtil.isValidString(fisrn) && !BaseUtil.isValidString(secn)) {
            pronLayout.visibility = View.GONE
            return 0
        }

        var addCount = 0
        val item01root = pronLayout.findViewById<View>(R.id.play_entry_ja_pron_01_item)!!
        if(BaseUtil.isValidString(fisrn)){
            item01root.visibility = View.VISIBLE
            val fisrRoot = pronLayout.findViewById<ViewGroup>(R.id.play_entry_ja_pron_01_content)!!
            addCount += addPronTexts(fisrRoot, fisrn!!, type)
        }else {
            item01root.visibility = View.GONE
        }

        val item02root = pronLayout.findViewById<View>(R.id.play_entry_ja_pron_02_item)!!
        if (BaseUtil.isValidString(secn)) {
            item02root.visibility = View.VISIBLE
            val secRoot = pronLayout.findViewById<ViewGroup>(R.id.play_entry_ja_pron_02_content)!!
            addCount += addPronTexts(secRoot, secn!!, type)
        }else {
            item02root.visibility = View.GONE
        }
        pronLayout.visibility = View.VISIBLE
        return addCount
    }

    /**
     * [text]不能为空
     */
    fun isPlainText(text: String): Boolean{
        // Text containing "<img" or "<equ>" is treated as markup rather than plain text.
        return !text.contains("<img") && !text.contains("<equ>")
    }

    /**
     * Inflates one example row into the container and always adds it. It returns whether the first
     * translation has valid text, not whether the sentence is visible.
     */
    fun addExampleItem(example: ExampleEntry, container: ViewGroup): Boolean {
        val inflater = LayoutInflater.from(mContext)
        val item = inflater.inflate(R.layout.play_entry_page_example_item, container, false)
        val exampleRoot = item.findViewById<ViewGroup>(R.id.entry_page_example_item)!!
        val sentence = item.findViewById<TextView>(R.id.entry_page_example_item_detail)!!
        val sentencePron = item.findViewById<TextView>(R.id.entry_page_example_item_pron)!!
        val sentenceTran = item.findViewById<TextView>(R.id.entry_page_example_item_trans)!!

        var hasVisibleSentence = false
        // sentence
        val sentenceText = example.sentence
        val romanization = example.source
        if (BaseUtil.isValidString(sentenceText)) {
            bindSummary(sentence, sentenceText, false, null)
            hasVisibleSentence = true
            if (BaseUtil.isValidString(romanization)) {
                // Runs of whitespace in the source are collapsed to single spaces and the result
                // is bracketed, for example "a  b" gives "[a b]".
                val realRom = romanization!!.replace("\\s+".toRegex(), " ")
                bindSummary(sentencePron, "[$realRom]", false, null)
            } else {
                sentencePron.visibility = View.GONE
            }
            exampleRoot.visibility = View.VISIBLE
            exampleRoot.tag = DETAIL_TYPE + mode
            // mode advances only for a valid sentence; the translation below is tagged with the
            // following number without advancing it.
            mode++
        } else {
            exampleRoot.visibility = View.GONE
        }

        var hasVisibleExample = false
        // 例句翻译
        val translations = example.translations
        val translationCount = translations.size
        if (translationCount > 0) {
            // Only the first translation is shown; any others are ignored.
            val translation = translations[0]
            bindSummary(sentenceTran, translation.text, false, DETAIL_TYPE + mode)
            hasVisibleExample = BaseUtil.isValidString(translation.text)
        } else {
            sentenceTran.visibility = View.GONE
        }

        // Row visibility depends only on the sentence, so a row with just a translation is added
        // but hidden.
        setVisible(item, hasVisibleSentence)
        container.addView(item)

        return hasVisibleExample
    }
}
