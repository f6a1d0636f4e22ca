package hybrid

/** Calls from the home page's hybrid bridge. */
object HybridApi {
    /** What the home page reports: bridge ready, tooltips hidden, notice closed, offline mode. */
    interface HomeListener {
        fun onHybridApiReady()
        fun setDictThesaurusTooltipHidden(dictId: String, hidden: Boolean)
        fun setThesaurusTooltipHidden(hidden: Boolean)
        fun setOfflineTooltipHidden(hidden: Boolean)
        fun setDictOfflineTooltipHidden(dictId: String, hidden: Boolean)
        fun setDictNoticeClosed(dictId: String, closed: Boolean)
        fun setNoticeClosed(closed: Boolean)
        fun setOfflineEnabled(enabled: Boolean)
        fun setDictOfflineEnabled(dictId: String, enabled: Boolean)
    }
}
