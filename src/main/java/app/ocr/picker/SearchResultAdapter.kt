/*
 * Shows dictionary search results in a RecyclerView, with one extra row after the items: a footer
 * when there are results, or a no-result layer when the list is empty. onBindViewHolder fills each
 * result row by calling bindWordText, bindRadicalInfo and bindMeanings, and each of these branches
 * on serviceCode. User actions leave the adapter as EventBus events. Entry text posts LinkEvent,
 * the speaker icon posts TtsPlayEvent from a worker thread, the footer and empty-layer buttons
 * post SearchTextEvent with the current searchContent, and the report word posts ReportEvent.
 * selectedPosition is the only selection state: a speaker tap sets it and rebinds every row, and
 * clearSelection resets it.
 */
package app.ocr.picker

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil
import com.nhn.android.naverdic.baselibrary.util.DictionaryUrlConfig
import com.nhn.android.naverdic.module.melveza.ResourceIds
import com.nhn.android.naverdic.module.melveza.beans.searchresult.ItemsBean

import app.melveza.binding.SearchNoResultLayerBinding
import app.melveza.binding.SearchResultBottomBinding
import app.melveza.binding.SearchResultItemBinding

import events.LinkEvent
import events.ReportEvent
import events.SearchTextEvent
import events.TtsPlayEvent

import org.greenrobot.eventbus.EventBus

import span.TtsImageSpan

import java.util.Locale

/**
 * 检索结果列表适配器
 */
@SuppressLint("NotifyDataSetChanged")
class SearchResultAdapter(
    searchContent: String,
    serviceCode: String,
    items: List<ItemsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every footer or empty-layer click, so setSearchContent changes what later clicks
     * post without any rebind.
     */
    private var searchContent: String
    /**
     * Compared with literal codes and the "ko" prefix to choose the font, which extra lines appear
     * and whether text-to-speech is offered; it never changes after construction.
     */
    private val serviceCode: String
    private var items: List<ItemsBean>
    /**
     * Adapter position whose speaker icon is drawn in its selected state; -1 means no row. A
     * speaker tap sets it, and clearSelection resets it.
     */
    private var selectedPosition = -1


    init {
        this.searchContent = searchContent
        this.serviceCode = serviceCode
        this.items = items
    }

    /**
     * The view argument is ignored; the handler is attached to the footer's searchResultMoreText
     * in onCreateViewHolder and posts whatever searchContent holds at click time.
     */
    fun onBottomButtonClick(view: View?) {
        EventBus.getDefault().post(SearchTextEvent(searchContent))
    }


    /**
     * Same event as the footer button, attached to the no-result layer's button so an empty result
     * can still trigger a search for the same text.
     */
    fun onEmptyButtonClick(view: View?) {
        EventBus.getDefault().post(SearchTextEvent(searchContent))
    }

    /**
     * Keeps no view references, because the hint text and click listener are set once at inflation
     * and nothing is rebound later.
     */
    class LayerViewHolder(binding: SearchNoResultLayerBinding) : RecyclerView.ViewHolder(binding.root)

    class BottomViewHolder(var binding: SearchResultBottomBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Clickable span over the last word of the report hint; a tap posts a ReportEvent with no
         * payload.
         */
        private class ReportLinkSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                EventBus.getDefault().post(ReportEvent())
            }

            /**
             * super applies the default link styling, then the colour is replaced with gray, so
             * the underline stays but the text is not link-coloured.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#8F8F8F")
            }
        }

        /**
         * Built once per holder at creation, because the hint comes from a fixed string resource
         * and does not depend on the bound position.
         */
        init {
            val reportHintTextView = binding.reportHintLayer.reportHintTextView
            val text =
                reportHintTextView.resources.getString(ResourceIds.string.melveza_search_result_report_hint_text)
            val spannable: SpannableStringBuilder = SpannableStringBuilder(text)
            // Only the first '#' in the resource text is covered by the report icon, as a
            // one-character ImageSpan; text without '#' gets no icon.
            val reportIconSpanIndex = text.indexOf("#")
            if (reportIconSpanIndex > -1) {
                spannable.setSpan(
                    ImageSpan(
                        reportHintTextView.context,
                        ResourceIds.drawable.melveza_result_report_icon
                    ),
                    reportIconSpanIndex,
                    reportIconSpanIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The word after the last space becomes the report link. For "Press # to Report",
            // lastSpaceIndex is 10 and the span covers 11..17, which is "Report". Text with no
            // space, or ending in a space, gets no link.
            val lastSpaceIndex = text.lastIndexOf(" ")
            if (lastSpaceIndex > -1 && lastSpaceIndex < text.length - 1) {
                spannable.setSpan(
                    ReportLinkSpan(),
                    lastSpaceIndex + 1,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            reportHintTextView.text = spannable
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
            // report link would not respond.
            reportHintTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Caches the row's views once, so binding does no view lookups.
     */
    class ItemViewHolder(binding: SearchResultItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var entry: TextView = binding.searchResultItemEntry
        var entryAssist: TextView = binding.searchResultItemEntryAssist
        var mean01Container: ViewGroup = binding.searchResultItemMean01Container
        var mean02Container: ViewGroup = binding.searchResultItemMean02Container
        var meanNum01: TextView = binding.searchResultItemMeanNum01
        var mean01: TextView = binding.searchResultItemMean01
        var meanNum02: TextView = binding.searchResultItemMeanNum02
        var mean02: TextView = binding.searchResultItemMean02
        var divider: View = binding.searchResultItemDivider
    }

    /**
     * Wraps the entry head text; a tap posts LinkEvent only when both the bean and its
     * destinationLink are non-null, and otherwise does nothing.
     */
    private class ItemLinkSpan(private val bean: ItemsBean?) : ClickableSpan() {
        override fun onClick(widget: View) {
            bean?.let { bean ->
                bean.destinationLink?.let { link ->
                    EventBus.getDefault().post(LinkEvent(link))
                }
            }
        }

        /**
         * super is not called, so the span adds neither underline nor link colour; the bold, size
         * and gray spans set in bindWordText stay visible.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * The count is always at least 1. With 0 items the single row is the no-result layer;
     * otherwise the extra last row is the footer.
     */
    override fun getItemCount(): Int {
        // 末尾增加底部或无结果layer
        return items.size + 1
    }

    /**
     * Example: with 3 items, positions 0 to 2 are VIEW_TYPE_ITEM and position 3 is
     * VIEW_TYPE_BOTTOM; with 0 items, position 0 is VIEW_TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) {
            return VIEW_TYPE_EMPTY
        }
        return if (position < items.size) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_BOTTOM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val itemBinding = SearchResultItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val itemViewHolder = ItemViewHolder(itemBinding)
                // Only "kokodict" gets the Hangul typeface and 2dp bottom padding on the entry and
                // meaning views. This is done at creation, so it applies to every bind of the
                // holder.
                when (serviceCode) {
                    "kokodict" -> {
                        val context = parent.context
                        val textFont = BaseUtil.loadHangulTypeface(context)
                        itemViewHolder.entry.typeface = textFont
                        itemViewHolder.mean01.typeface = textFont
                        itemViewHolder.mean01.setPadding(
                            0,
                            0,
                            0,
                            BaseUtil.dpToPx(
                                context,
                                2f
                            )
                        )
                        itemViewHolder.mean02.typeface = textFont
                        itemViewHolder.mean02.setPadding(
                            0,
                            0,
                            0,
                            BaseUtil.dpToPx(
                                context,
                                2f
                            )
                        )
                    }
                }
                itemViewHolder
            }

            VIEW_TYPE_BOTTOM -> {
                val bottomBinding = SearchResultBottomBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val bottomViewHolder = BottomViewHolder(bottomBinding)
                // The listener is attached once per footer holder; it reads searchContent only
                // when clicked, so later setSearchContent calls take effect.
                bottomViewHolder.binding.searchResultMoreText.setOnClickListener {
                    onBottomButtonClick(it)
                }
                bottomViewHolder
            }

            VIEW_TYPE_EMPTY -> {
                val binding = SearchNoResultLayerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // A network type of 0 selects the network-error hint; any other value shows the
                // plain no-result hint. The check runs only when the layer is inflated.
                if (BaseUtil.getNetworkType(binding.root.context) == 0) {
                    binding.searchNoResultHintTv.setText(ResourceIds.string.melveza_search_no_result_network_error_hint)
                } else {
                    binding.searchNoResultHintTv.setText(ResourceIds.string.melveza_search_no_result_hint)
                }
                binding.searchResultMoreText.setOnClickListener { onEmptyButtonClick(it) }
                LayerViewHolder(binding)
            }

            else -> {
                // Any unknown view type falls back to the same no-result layer as VIEW_TYPE_EMPTY.
                val binding = SearchNoResultLayerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                if (BaseUtil.getNetworkType(binding.root.context) == 0) {
                    binding.searchNoResultHintTv.setText(ResourceIds.string.melveza_search_no_result_network_error_hint)
                } else {
                    binding.searchNoResultHintTv.setText(ResourceIds.string.melveza_search_no_result_hint)
                }
                binding.searchResultMoreText.setOnClickListener { onEmptyButtonClick(it) }
                LayerViewHolder(binding)
            }
        }
    }

    /**
     * Fills the line under the entry with the first matching format, in this order: the hanja
     * radical line for jakodict or kojadict, the reading for hanjadict, then the bracketed
     * phonetic symbol. If none matches, the view is hidden.
     */
    fun bindRadicalInfo(bean: ItemsBean, radicalInfoTextView: TextView) {
        val hanjaRadicalValue = bean.hanjaRadical
        val hanjaRadicalStrokeValue = bean.hanjaRadicalStroke
        val hanjaKrHanjaReadValue = bean.hanjaKrHanjaRead
        val phoneticSymbolValue = bean.phoneticSymbolValue
        // Radical, stroke count and Korean hanja reading must all be non-empty; if any is missing,
        // the method moves on to the later checks.
        if (("jakodict" == serviceCode
                    || "kojadict" == serviceCode)
            && !TextUtils.isEmpty(hanjaRadicalValue)
            && !TextUtils.isEmpty(hanjaRadicalStrokeValue)
            && !TextUtils.isEmpty(hanjaKrHanjaReadValue)
        ) {
            // Example: radical R, stroke 4 and reading K give "<radical label> R(4<stroke label>)
            // | K".
            radicalInfoTextView.setText(
                radicalInfoTextView.context.getString(ResourceIds.string.melveza_search_result_item_ja_radical)
                        + " " + hanjaRadicalValue + "(" + hanjaRadicalStrokeValue
                        + radicalInfoTextView.context.getString(ResourceIds.string.melveza_search_result_item_ja_stroke)
                        + ") | " + hanjaKrHanjaReadValue
            )
            radicalInfoTextView.visibility = View.VISIBLE
            return
        }
        if ("hanjadict" == serviceCode
            && !TextUtils.isEmpty(bean.read)
        ) {
            radicalInfoTextView.text = bean.read
            radicalInfoTextView.visibility = View.VISIBLE
            return
        }
        // Example: phonetic value "ab" is shown as "[ab]"; shouldShowPhonetic decides from the
        // language and service codes.
        if (shouldShowPhonetic(phoneticSymbolValue, bean.languageCode)) {
            radicalInfoTextView.text = "[" + phoneticSymbolValue + "]"
            radicalInfoTextView.visibility = View.VISIBLE
            return
        }
        // Must set GONE explicitly, because a recycled holder may still be VISIBLE from an earlier
        // bean.
        radicalInfoTextView.visibility = View.GONE
    }

    /**
     * Builds the entry line as a single SpannableString: bold head, smaller gray assist text, an
     * optional speaker icon, and clickable regions for the link and for speech playback.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindWordText(bean: ItemsBean, entryTextView: TextView, position: Int) {
        // 设置检索词
        val context = entryTextView.context
        // Each assist part is prefixed with a space. With expEntry "X", entryHanjaExp "Y" and
        // originLanguageValue "Z", the assist text is " Y Z" and entryValue is "X Y Z  ".
        var entryAssistValue = ""
        if ("jakodict" == serviceCode
            || "kojadict" == serviceCode
        ) {
            if (!TextUtils.isEmpty(bean.entryHanjaExp)) {
                entryAssistValue += " " + bean.entryHanjaExp
            }
        }
        if (!TextUtils.isEmpty(bean.originLanguageValue)) {
            entryAssistValue += " " + bean.originLanguageValue
        }
        var entryValue: String? = null
        // The two trailing spaces reserve room for the icon: index length-2 carries the icon and
        // its click span, and the final space stays plain. For "X Y Z  " (length 7), the icon sits
        // at index 5.
        entryValue = bean.expEntry + entryAssistValue + "  "
        val entrySpannable = SpannableString(entryValue)
        // With assist text, only the head is bold and the assist is normal weight, 22dip and gray.
        // Without assist text, the whole string, trailing spaces included, is bold.
        if (!TextUtils.isEmpty(entryAssistValue)) {
            bean.expEntry?.let {
                entrySpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                entrySpannable.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    it.length,
                    it.length + entryAssistValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                entrySpannable.setSpan(it.length.let {
                    AbsoluteSizeSpan(
                        22,
                        true
                    )
                },
                    it.length,
                    it.length + entryAssistValue.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                entrySpannable.setSpan(it.length.let {
                    ForegroundColorSpan(Color.parseColor("#666666"))
                },
                    it.length,
                    it.length + entryAssistValue.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            entrySpannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                entryValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 添加TTS图标
        val languageCode = getLanguageName(bean)
        // The speaker icon appears when there is a pronunciation path, or when getLanguageName
        // returns a voice code for text-to-speech.
        if (!TextUtils.isEmpty(bean.phoneticSymbolPath) || languageCode != null) {
            var notSelectedDrawableId = ResourceIds.drawable.melveza_result_tts
            var selectedDrawableId = ResourceIds.drawable.melveza_result_tts_on
            // A pronunciation path switches the icon to the sound variant; otherwise the speech
            // variant is used.
            if (!TextUtils.isEmpty(bean.phoneticSymbolPath)) {
                notSelectedDrawableId = ResourceIds.drawable.melveza_result_sound
                selectedDrawableId = ResourceIds.drawable.melveza_result_sound_on
            }
            // Only the row equal to selectedPosition gets the "on" drawable, so a rebind after
            // selection updates every row's icon.
            val drawable = if (selectedPosition == position) {
                context.resources.getDrawable(selectedDrawableId)
            } else {
                context.resources.getDrawable(notSelectedDrawableId)
            }
            // The drawable spans 8dp to 30dp horizontally, giving a 22dp-wide icon with an 8dp gap
            // before it, and is 34dp tall.
            drawable.setBounds(
                BaseUtil.dpToPx(context, 8f),
                0,
                BaseUtil.dpToPx(context, 30f),
                BaseUtil.dpToPx(context, 34f)
            )
            entrySpannable.setSpan(
                TtsImageSpan(drawable),
                entryValue.length - 2, entryValue.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            entrySpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Runs on the main thread before the worker starts: it records the tapped
                        // row and rebinds all rows, so the previously selected row returns to its
                        // normal icon.
                        selectedPosition = position
                        notifyDataSetChanged()
                        // Building the audio text and sending the click log happen off the main
                        // thread.
                        Thread {
                            var text: String? = null
                            val ttsAceCode: String
                            // A pronunciation path is sent as is and logged as "ocr3.pron".
                            // Otherwise a speech URL is built from pureEntry and the language code
                            // and logged as "ocr3.tts".
                            if (!TextUtils.isEmpty(bean.phoneticSymbolPath)) {
                                // 有发音标记，使用发音标记接口
                                text = bean.phoneticSymbolPath
                                ttsAceCode = "ocr3.pron"
                            } else {
                                // 无发音标记，走tts接口
                                ttsAceCode = "ocr3.tts"

                                val filteredText = bean.pureEntry

                                // A null pureEntry ends the thread with no event and no log, while
                                // selectedPosition stays set.
                                filteredText ?: return@Thread

                                val pureEntryValue = DictTextUtil.getHanjaText(filteredText)
                                // If getHanjaText or the language code yields null, text stays
                                // null and the START event is still posted with null text.
                                if (pureEntryValue != null && languageCode != null) {
                                    text = BaseUtil.getTtsUrl(
                                        pureEntryValue,
                                        languageCode
                                    )
                                }
                            }
                            EventBus.getDefault().post(TtsPlayEvent(TtsPlayEvent.Action.START).apply {
                                this.text = text
                            })
                            // ace打点
                            AceSender.sendClick(ttsAceCode)
                        }
                            .start()
                    }
                },
                entryValue.length - 2,
                entryValue.length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The link span covers everything before the icon (0 to length-2), so tapping the head or
        // assist text opens the link, while the icon keeps its own click span.
        entrySpannable.setSpan(
            ItemLinkSpan(bean),
            0,
            entryValue.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        entryTextView.text = entrySpannable
        // 让entry内的ClickableSpan响应点击
        entryTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Fills two meaning slots. For jakodict or kojadict with a hanja sound or meaning reading, the
     * slots show those readings instead of the bean's means.
     */
    fun bindMeanings(bean: ItemsBean, holder: ItemViewHolder) {
        val meansValues = bean.means
        if (("jakodict" == serviceCode
                    || "kojadict" == serviceCode)
            && (!TextUtils.isEmpty(bean.hanjaSoundReadStrExp)
                    || !TextUtils.isEmpty(bean.hanjaMeanReadStrExp))
        ) {
            val context = holder.entry.context
            // 用两个释义位置展示音读和训读
            holder.mean01Container.visibility = View.GONE
            holder.mean02Container.visibility = View.GONE
            if (!TextUtils.isEmpty(bean.hanjaSoundReadStrExp)) {
                val prefixText = context.getString(
                    ResourceIds.string.melveza_search_result_item_ja_phonetic
                ) + " " + bean.hanjaSoundReadStrExp
                val spannable = SpannableString(prefixText)
                val stringStartColor = Color.parseColor("#8f8f8f")
                // Grays the label part only. The text is label + " " + value, so indexOf(" ")
                // marks the end of the label when the label has no space of its own.
                spannable.setSpan(
                    ForegroundColorSpan(stringStartColor),
                    0,
                    prefixText.indexOf(" "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // No indent on the first line and 33dp on wrapped lines, so continuation lines are
                // indented past the start of the label.
                val indentWidth = BaseUtil.dpToPx(context, 33f)
                spannable.setSpan(
                    LeadingMarginSpan.Standard(0, indentWidth),
                    0,
                    spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.mean01Container.visibility = View.VISIBLE
                holder.meanNum01.visibility = View.GONE
                holder.mean01.text = spannable
            }
            if (!TextUtils.isEmpty(bean.hanjaMeanReadStrExp)) {
                val prefixText = context.getString(
                    ResourceIds.string.melveza_search_result_item_ja_ideograph
                ) + " " + bean.hanjaMeanReadStrExp
                val spannable = SpannableString(prefixText)
                val stringStartColor = Color.parseColor("#8f8f8f")
                spannable.setSpan(
                    ForegroundColorSpan(stringStartColor),
                    0,
                    prefixText.indexOf(" "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val indentWidth = BaseUtil.dpToPx(context, 33f)
                spannable.setSpan(
                    LeadingMarginSpan.Standard(0, indentWidth),
                    0,
                    spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.mean02Container.visibility = View.VISIBLE
                holder.meanNum02.visibility = View.GONE
                holder.mean02.text = spannable
            }
            // Returning here keeps the generic means branch from overwriting the readings.
            return
        }
        // With null or empty means, both slots are hidden.
        if (meansValues == null || meansValues.isEmpty()) {
            holder.mean01Container.visibility = View.GONE
            holder.mean02Container.visibility = View.GONE
        } else {
            // Only the first two meanings are shown; any further entries are ignored.
            var meansValue = meansValues[0]
            if (!TextUtils.isEmpty(meansValue.num)) {
                // Example: num "1" is displayed as "1."; an empty num hides the number view.
                holder.meanNum01.text = meansValue.num + "."
                holder.meanNum01.visibility = View.VISIBLE
            } else {
                holder.meanNum01.visibility = View.GONE
            }
            if (meansValue.value != null) {
                holder.mean01.text = meansValue.value
                holder.mean01.visibility = View.VISIBLE
            } else {
                // A null value clears the text so a recycled row does not keep an old meaning;
                // visibility is left as it was.
                holder.mean01.text = ""
            }
            // With exactly one meaning, the second slot is hidden.
            if (meansValues.size < 2) {
                holder.mean01Container.visibility = View.VISIBLE
                holder.mean02Container.visibility = View.GONE
            } else {
                holder.mean01Container.visibility = View.VISIBLE
                holder.mean02Container.visibility = View.VISIBLE
                meansValue = meansValues[1]
                if (!TextUtils.isEmpty(meansValue.num)) {
                    holder.meanNum02.text = meansValue.num + "."
                    holder.meanNum02.visibility = View.VISIBLE
                } else {
                    holder.meanNum02.visibility = View.GONE
                }
                if (meansValue.value != null) {
                    holder.mean02.text = meansValue.value
                    holder.mean02.visibility = View.VISIBLE
                } else {
                    holder.mean02.text = ""
                }
            }
        }
    }

    /**
     * Only result rows are bound; footer and empty-layer rows are fully set up in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val bean = items.get(position)
            bean.let {
                bindWordText(bean, holder.entry, position)
                bindRadicalInfo(bean, holder.entryAssist)
                // The last result row hides its divider; every other row shows it.
                if (position >= items.size - 1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                bindMeanings(bean, holder)
            }
        }
    }

    /**
     * True only when the phonetic value and language code are non-empty, the service is not
     * kokodict or hanjadict, and the code does not start with "ZHEN". Korean-language phonetics
     * then need a "ko" service, and other languages need a non-"ko" service. Example: code "en"
     * with "jakodict" returns true; "ko" with "jakodict" returns false.
     */
    fun shouldShowPhonetic(phoneticSymbolValue: String?, languageCodeValue: String?): Boolean {
        if (!TextUtils.isEmpty(phoneticSymbolValue)
            && "kokodict" != serviceCode // 不展示发音标记
            && "hanjadict" != serviceCode // 不展示发音标记
            && languageCodeValue?.startsWith("ZHEN", ignoreCase = true) != true
            && !TextUtils.isEmpty(languageCodeValue)
        ) {
            // The non-empty check above covers the !!; trimming removes leading and trailing
            // characters up to ' ' before the code is lowercased.
            val filteredCode =
                languageCodeValue!!.trim { it <= ' ' }.lowercase(Locale.getDefault())
            return if (filteredCode.startsWith("ko")) {
                serviceCode.startsWith("ko")
            } else {
                // 除韩文之外的语言，展示发音标记
                !serviceCode.startsWith("ko")
            }
        }
        return false
    }

    /**
     * 获取需要读取内容的语言，null则不能tts
     *
     * @param bean
     * @return
     */
    fun getLanguageName(bean: ItemsBean): String? {
        // Returning null here also removes the speaker icon in bindWordText and makes speech
        // playback impossible for these services.
        if ("kokodict" == serviceCode
            || "hanjadict" == serviceCode
            || "arkodict" == serviceCode
        ) {
            // 这些服务不提供tts
            return null
        }
        // This specific cid under rukodict returns null, so entries with that cid get no speech.
        if ("rukodict" == serviceCode
            && "88259v9u" == bean.cid
        ) {
            return null
        }
        // A null language code becomes "", fails the emptiness check below, and ends in null.
        val languageCode = bean.languageCode?:""
        // Codes starting with "ZHEN" or "THEN", in any case, get no voice.
        if (!TextUtils.isEmpty(languageCode)
            && !languageCode.startsWith("ZHEN", ignoreCase = true)
            && !languageCode.startsWith("THEN", ignoreCase = true)
        ) {
            val filteredCode = languageCode
                .trim { it <= ' ' }
                .lowercase(Locale.getDefault())
            // Example: "KO" under "kojadict" returns the map value for "ko"; "ja" under "jakodict"
            // looks up "ja"; "ja" under "kojadict" returns null.
            if (filteredCode.startsWith("ko")) {
                if (serviceCode.startsWith("ko")) {
                    return DictionaryUrlConfig.INSTANCE.getLanguageVoiceMap().get("ko")
                }
                return null
            } else if (!serviceCode.startsWith("ko")) {
                // The first two lowercase characters are the map key; a one-character code returns
                // null.
                if (filteredCode.length > 1) {
                    val code = filteredCode.substring(0, 2)
                    return DictionaryUrlConfig.INSTANCE.getLanguageVoiceMap().get(code)
                }
            }
        }
        return null
    }

    /**
     * Resets the selection so every row rebinds with the unselected speaker icon.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * selectedPosition is left unchanged, so the row at the same index in the new list shows the
     * selected icon until clearSelection runs.
     */
    fun setItems(items: List<ItemsBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * No rebind, because bound rows do not show searchContent; only later footer or empty-layer
     * clicks read it.
     */
    fun setSearchContent(searchContent: String) {
        this.searchContent = searchContent
    }

    companion object {
        /**
         * View types returned by getItemViewType and handled by the when in onCreateViewHolder.
         */
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_BOTTOM = 1
        const val VIEW_TYPE_EMPTY = 2
        const val PLACEHOLDER_ID: String = "88259v9u"
    }
}
