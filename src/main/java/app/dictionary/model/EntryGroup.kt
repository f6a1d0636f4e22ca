/*
 * Titled, ranked group that collects wordbook items in insertion order.
 */
package app.dictionary.model

import com.nhn.android.naverdic.baselibrary.util.BaseUtil

class EntryGroup {
    var title: String? = null
        set(value) {
            // Values failing BaseUtil.isValidString are ignored, so the previous title stays.
            if (BaseUtil.isValidString(value)) {
                field = value
            }
        }

    @JvmField
    var rank = 0
    val items: MutableList<WordbookItem> = ArrayList()

    fun addItem(dataItem: WordbookItem) {
        items.add(dataItem)
    }
}
