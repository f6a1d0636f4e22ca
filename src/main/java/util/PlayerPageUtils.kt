package util

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentManager
import app.wordbook.assembler.BaseTextAssembler
import com.nhn.android.naverdic.wordbookplayer.R
import wordbook.player.ui.PlayerListFragment
import wordbook.player.ui.PlayerSettingFragment

/**
 * Pager and page helpers of the wordbook player. Pager pages 1..itemCount hold the items (item
 * index = page - 1); pages 0 and itemCount + 1 are the edge pages that wrap to the other end. On a
 * page, the views of play item n are tagged "detail"+n and "summary"+n by the assemblers.
 */
object PlayerPageUtils {
    private const val HIGHLIGHT_COLOR = "#FFF3B0"

    /** The item index of a pager page, or -1 for an edge page. */
    fun toItemIndex(pagePosition: Int, itemCount: Int): Int =
        if (pagePosition in 1..itemCount) pagePosition - 1 else -1

    /** The pager page of an item index. */
    fun toPagePosition(itemIndex: Int): Int = itemIndex + 1

    /** Opens the play settings over the player; firstTime marks the settings asked before the first play. */
    fun showSettings(fragmentManager: FragmentManager, firstTime: Boolean) {
        fragmentManager.beginTransaction()
            .replace(R.id.player_setting_and_list, PlayerSettingFragment.newInstance(firstTime))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** Opens the playlist over the player with the given item in view. */
    fun showPlaylist(fragmentManager: FragmentManager, itemIndex: Int) {
        fragmentManager.beginTransaction()
            .replace(R.id.player_setting_and_list, PlayerListFragment.newInstance(itemIndex))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** Removes the highlight of play item lastHighlighted from a page. */
    fun clearHighlight(page: View?, lastHighlighted: Int) {
        if (page == null || lastHighlighted < 0) return
        for (type in arrayOf(BaseTextAssembler.DETAIL_TYPE, BaseTextAssembler.SUMMARY_TYPE)) {
            page.findViewWithTag<View>(type + lastHighlighted)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /** Highlights play item position on a page, clearing the one highlighted before. */
    fun highlightPage(page: View?, position: Int, lastHighlighted: Int) {
        if (page == null) return
        clearHighlight(page, lastHighlighted)
        for (type in arrayOf(BaseTextAssembler.DETAIL_TYPE, BaseTextAssembler.SUMMARY_TYPE)) {
            page.findViewWithTag<View>(type + position)?.setBackgroundColor(Color.parseColor(HIGHLIGHT_COLOR))
        }
    }
}
