/*
 * A list adapter that shows one numbered row per wordbook item in a playlist and marks the row at
 * the highlighted index with a highlight text colour and a speaker icon. getView reuses the
 * binding stored in a recycled row's tag, or inflates a new one, and then fills the row's number
 * and its HTML title from getItemTitle. setItems and setHighlightedIndex only replace fields and
 * never notify the list, so callers must refresh it themselves. The Hangul typeface is loaded
 * once, and only when the cached book id is "kokodict".
 */
package app.playlist

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.dictionary.model.WordbookItem
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.wordbookplayer.R
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerUtil
import player.binding.PlaylistItemBinding

class PlaylistAdapter(val context: Context, items: Array<WordbookItem?>, highlightedIndex: Int) : BaseAdapter() {
    private var items = items
    private var highlightedIndex = highlightedIndex
    private var typeface: Typeface? = null

    init {
        // Otherwise typeface stays null, and rows keep the font set in their layout.
        if ("kokodict".equals(DataCache.getBookId())) {
            typeface = BaseUtil.loadHangulTypeface(context)
        }
    }

    /**
     * Unlike getItem, this returns null for an index at or past the end instead of indexing the
     * array directly.
     */
    fun getDataItem(index: Int): WordbookItem? {
        return if (index < items.size) items[index] else null
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    /**
     * The id is the position itself, so an id names a different item after setItems replaces the
     * array.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, recycled: View?, parent: ViewGroup): View {
        var binding: PlaylistItemBinding?
        val view: View
        val item = items[position]
        // A row is reused only when its tag holds a PlaylistItemBinding; any other view is ignored
        // and a new row is inflated.
        if (recycled != null && recycled.tag != null && recycled.tag is PlaylistItemBinding) {
            binding = recycled.tag as PlaylistItemBinding
            view = recycled
        } else {
            binding = PlaylistItemBinding.inflateAndAttach(LayoutInflater.from(context), parent, false)
            // The typeface is applied only when a row is inflated, because recycled rows already
            // carry it.
            typeface?.let {
                binding?.content?.setTypeface(it)
            }
            view = binding.root
            view.tag = binding
        }

        // The shown number is 1-based, so position 0 displays 1.
        binding!!.num.text = WordbookPlayerUtil.getCommaString(position + 1)

        val itemTitle = getItemTitle(item)
        // An empty title hides the content text and shows the placeholder view in its place.
        if (BaseUtil.isValidString(itemTitle)) {
            binding!!.placeholder.visibility = View.GONE
            binding.content.visibility = View.VISIBLE
            binding.content.text = Html.fromHtml(itemTitle)
        } else {
            binding!!.placeholder.visibility = View.VISIBLE
            binding.content.visibility = View.GONE
        }
        // Both branches set the colour and the speaker visibility, so a recycled row never keeps
        // the highlight from the position it showed before.
        if (position == highlightedIndex) {
            binding.content.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.playlist_item_content_highlighting_color))
            binding.speaker.visibility = View.VISIBLE
        } else {
            binding.content.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.playlist_item_content_color))
            binding.speaker.visibility = View.GONE
        }

        return view
    }

    fun setHighlightedIndex(index: Int) {
        highlightedIndex = index
    }

    fun setItems(items: Array<WordbookItem?>) {
        this.items = items
    }

    /**
     * For an entry item, the title is the first member's spelling, with its phonetic as a small
     * superscript. For an item without an entry, it is the word of its play example. In every
     * other case it is "".
     */
    fun getItemTitle(item: WordbookItem?): String {
        if (item != null) {
            val entry = item.entry
            if (entry != null) {
                val members = entry.members
                if (members.size > 0) {
                    val member = members.get(0)
                    val spelling = member.spelling
                    if (BaseUtil.isValidString(spelling)) {
                        val phonetic = member.phonetic
                        // A phonetic of "0" is treated as missing. For example, spelling "run"
                        // with phonetic "0" gives just "run".
                        if (BaseUtil.isValidString(phonetic) && phonetic != "0") {
                            return spelling!! + " <sup><small>" + member.phonetic + "</small></sup>"
                        }
                        return spelling!!
                    }
                }
            } else {
                // The example is consulted only when the item has no entry. An entry with no
                // members or an empty spelling falls through to "".
                val example = item.example()
                if (example != null) {
                    val text = PlayUtil.toPlayExample(example).word
                    if (BaseUtil.isValidString(text)) {
                        return text!!
                    }
                }
            }
        }
        return ""
    }
}
