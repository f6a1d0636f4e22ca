/*
 * A ViewPager adapter that builds one play page per wordbook item, plus one extra page at each
 * end, so pager positions map to item indexes through getWrappedIndex. instantiateItem inflates a
 * fresh page, records it in pageViews and binds it with bindPage. bindPage fills the counter and
 * the read and expand toggles, and chooses the container child: 0 when collapsed, 1 when expanded,
 * 2 for examples. Both toggles keep the pager position in their tag. The companion listeners
 * convert that tag back to an item index before changing the item. currentToggle is shared and
 * always refers to the page bound last.
 */
package app.playlist

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ToggleButton
import androidx.viewpager.widget.PagerAdapter
import app.dictionary.model.WordbookItem
import app.wordbook.assembler.ItemEntryAssembler
import app.wordbook.assembler.ItemExampleAssembler
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerUtil
import player.binding.PlayPageBinding
import java.util.Locale

class PlaylistPagerAdapter(val context: Context, items: Array<WordbookItem?>) : PagerAdapter() {

    /**
     * These are the pages currently instantiated, keyed by pager position. onPageChecked switches
     * views only for positions still held here.
     */
    private val pageViews = SparseArray<PlayPageBinding>()
    private var items = items
    /**
     * This is reassigned on every bindPage, so setToggleEnabled affects only the most recently
     * bound page.
     */
    private var currentToggle: ToggleButton? = null

    /**
     * The index here is an item index, not a pager position.
     */
    fun getItemAt(position: Int): WordbookItem? {
        return if (position < items.size) items.get(position) else null
    }

    fun getItemCount(): Int {
        return items.size
    }

    override fun getCount(): Int {
        // The two extra pages are the wrap-around pages handled by getWrappedIndex.
        return items.size + 2
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page root as its key object, so a view matches only by identity.
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // Dropping the entry makes a later toggle event for this position leave the page display
        // alone.
        pageViews.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Pages are never recycled; each position gets a newly inflated page that is attached to
        // the container below.
        val pageViewBinding = PlayPageBinding.inflate(LayoutInflater.from(context))
        pageViews.put(position, pageViewBinding)
        bindPage(pageViewBinding, position)
        // The tag lets the page for a position be found by text, for example "CURRENT_PAGE_3" for
        // position 3.
        pageViewBinding.root.tag = PAGE_TAG_PREFIX + position
        container.addView(pageViewBinding.root)
        return pageViewBinding.root
    }

    fun bindPage(playPage: PlayPageBinding, position: Int) {
        val wrappedIndex = getWrappedIndex(position)
        // An out-of-range index or a null item leaves the page unbound, with no toggle listeners.
        if (wrappedIndex < 0 || wrappedIndex >= items.size) {
            return
        }

        val item = this.items[wrappedIndex] ?: return

        // The denominator is DataCache.totalCount rather than items.size. The numerator is
        // 1-based, so the first item shows 1.
        playPage.pageCountText.setText(
            String.format(Locale.US, "%s/%s",
            WordbookPlayerUtil.getCommaString(wrappedIndex + 1),
            WordbookPlayerUtil.getCommaString(DataCache.totalCount)))

        currentToggle = playPage.showStyleButton
        // The toggle stays disabled unless an assembler below reports that it can expand.
        currentToggle!!.isEnabled = false
        if (item.isExpanded()) {
            playPage.pageContainer.displayedChild = 1
        } else {
            playPage.pageContainer.displayedChild = 0
        }
        currentToggle!!.isChecked = item.isExpanded()
        currentToggle!!.tag = position

        playPage.readStatusButton.isChecked = item.isRead()
        playPage.readStatusButton.tag = position
        // The listener reads the position back from the button tag instead of capturing it.
        playPage.readStatusButton.setOnCheckedChangeListener { button, isChecked ->
            onMemoryChecked(this, button, isChecked)
        }
        val entry = item.entry
        if (entry != null) {
            val itemEntryAssembler = ItemEntryAssembler(context)
            itemEntryAssembler.bindEntry(entry, playPage.pageContainer)
            // A disabled toggle is also unchecked by setToggleEnabled, and the collapsed child is
            // forced back.
            setToggleEnabled(itemEntryAssembler.isExpanded())
            if (!itemEntryAssembler.isExpanded()) {
                playPage.pageContainer.displayedChild = 0
            }
        } else {
            val example = item.example()
            if (example != null) {
                playPage.pageContainer.displayedChild = 2
                val itemExampleAssembler = ItemExampleAssembler(context)
                itemExampleAssembler.bindExample(example, playPage.pageContainer)
                setToggleEnabled(itemExampleAssembler.isExpanded())
            }
        }
        // This listener is attached only after the checked state has been set, so the setup above
        // on a newly inflated page does not reach onPageChecked.
        currentToggle?.setOnCheckedChangeListener { button, isChecked ->
            onPageChecked(this, playPage, button, isChecked)
        }
    }

    fun setToggleEnabled(enabled: Boolean) {
        currentToggle?.let { toggle ->
            toggle.isEnabled = enabled
            if (!enabled) {
                toggle.isChecked = false
            }
        }
    }

    // The pager has one extra page at each end, so positions wrap around the item list.
    fun getWrappedIndex(position: Int): Int {
        // Example with 3 items (5 pages): position 0 gives -1 and wraps to 2, positions 1 to 3
        // give 0 to 2, and position 4 gives 0. With no items the result is -1.
        if (getItemCount() == 0) {
            return -1
        }
        var index = position % getItemCount() - 1
        if (index < 0) {
            index = getItemCount() - 1
        }
        return index
    }

    fun getTagPosition(v: View): Int {
        val tag = v.tag
        // The fallback 1 always wraps to item index 0 when there are items, for example 1 % 3 - 1
        // = 0.
        return if (tag is Int) tag.toInt() else 1
    }

    fun setDataList(list: Array<WordbookItem?>) {
        items = list
    }

    companion object {
        const val PAGE_TAG_PREFIX = "CURRENT_PAGE_"

        /**
         * Stores the read flag on the item, puts the item into DataCache, records the click and
         * starts an asynchronous update. The button is then disabled for 500 ms, so repeated taps
         * within that time are blocked.
         */
        private fun onMemoryChecked(adapter: PlaylistPagerAdapter, buttonView: CompoundButton, isChecked: Boolean) {
            val index = adapter.getWrappedIndex(adapter.getTagPosition(buttonView))
            if (index < 0 || index >= adapter.items.size) {
                return
            }

            val item = adapter.items.get(index) ?: return

            item.setRead(isChecked)
            DataCache.addWordItem(item)

            AceSender.trackClick("rep.memory")
            DataUtil.asyncUpdateSingleReadStatus(item)

            buttonView.isEnabled = false
            buttonView.postDelayed(Runnable { enableButton(buttonView) }, 500)
        }

        private fun enableButton(button: CompoundButton) {
            button.isEnabled = true
        }

        private fun onPageChecked(adapter: PlaylistPagerAdapter, playPage: PlayPageBinding, buttonView: CompoundButton, isChecked: Boolean) {
            val position = adapter.getTagPosition(buttonView)
            val index = adapter.getWrappedIndex(position)
            // The item's expanded flag is updated even when its page is no longer in pageViews.
            if (index > -1 && index < adapter.items.size) {
                adapter.items.get(index)?.setExpanded(isChecked)
            }

            // A checked toggle shows child 1 and an unchecked one shows child 0, and each records
            // its own click label.
            if (adapter.pageViews.get(position) != null) {
                if (isChecked) {
                    playPage.pageContainer.displayedChild = 1
                    AceSender.trackClick("rep.viewless")
                } else {
                    playPage.pageContainer.displayedChild = 0
                    AceSender.trackClick("rep.viewmore")
                }
            }
        }
    }
}
