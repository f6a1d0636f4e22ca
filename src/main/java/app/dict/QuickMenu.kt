package app.dict

import androidx.annotation.DrawableRes

/**
 * クイックメニュー
 */
data class QuickMenu (
    @DrawableRes val iconId: Int,
    val titleKey: String,
    val defaultTitle: String,
    val nclick: String,
    val url: String
)
