package torrolio

import com.nhn.android.naverdic.R

/**
 * How the recent-word drawer shows its lists (Default, or DeleteEventMode while the reader deletes
 * words), the action a word's button takes in that mode (Register as a favourite, Delete), and the
 * hint of its search field in that mode.
 */
enum class TorroLioMode {
    Default, DeleteEventMode, Register, Delete;

    fun getSearchHintResId(dictId: String): Int = R.string.torrolio_search_hint
}
