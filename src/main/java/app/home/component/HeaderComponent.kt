/*
 * Models a page header: a base class holding service-tab, tooltip and search-tool settings, a
 * global variant that adds an icon id, and a footer marker with no data.
 */
package app.home.component

import app.dict.SearchMode

sealed interface HeaderComponent {
    open class BaseHeaderComponent (
        open val shouldShowServiceTab: Boolean,
        open val shouldShowHeaderTooltip: Boolean,
        open val searchTools: List<SearchMode>
    ): HeaderComponent

    /**
     * Equality and copy cover iconId plus the three overridden settings.
     */
    data class GlobalHeaderComponent (
        val iconId: Int,
        override val shouldShowServiceTab: Boolean,
        override val shouldShowHeaderTooltip: Boolean,
        override val searchTools: List<SearchMode>
    ): BaseHeaderComponent(
        shouldShowServiceTab = shouldShowServiceTab,
        shouldShowHeaderTooltip = shouldShowHeaderTooltip,
        searchTools = searchTools
    )

    data object FooterComponent: HeaderComponent
}
