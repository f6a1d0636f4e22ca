package app.dict

import resource.IconRes

/**
 * クイックメニュー
 */
data class QuickMenu (
    @IconRes val iconId: Int,
    val titleKey: String,
    val defaultTitle: String,
    val nclick: String,
    val url: String
)
