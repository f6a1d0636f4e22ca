/*
 * Models navigation entries as three fixed variants, each passing its title key and nclick value
 * up to the base class, so callers can read both without matching on the variant.
 */
package app.dict

import androidx.annotation.DrawableRes

sealed class DictNavigation(
    open val titleKey: String,
    open val nclick: String
) {
    data class Wordbook(
        override val titleKey: String,
        @DrawableRes val icon: Int,
        override val nclick: String,
    ): DictNavigation(titleKey, nclick)

    data class LinkToOtherDict(
        override val titleKey: String,
        @DrawableRes val iconId: Int,
        val url: String,
        override val nclick: String,
    ): DictNavigation(titleKey, nclick)

    /**
     * This is the only variant without an icon.
     */
    data class ListNavigation(
        override val titleKey: String,
        override val nclick: String,
    ): DictNavigation(titleKey, nclick)
}
