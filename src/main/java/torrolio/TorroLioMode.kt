package torrolio

import com.nhn.android.naverdic.R

/**
 * How the recent-word drawer shows its lists, and the hint of its search field in that mode.
 */
enum class TorroLioMode {
    DEFAULT;

    fun getSearchHintResId(dictId: String): Int = R.string.torrolio_search_hint
}
