package recent

import kotlinx.serialization.Serializable

/**
 * Configuration data related to recent words
 */
@Serializable
data class TorroLioConfig(
    /**
     * Whether to display the recently used red dot
     */
    val shouldShowRedPoint: Boolean? = null,
    
    /**
     * Whether recently used words are disabled
     */
    val isTorroLioDisabled: Boolean? = null,
    
    /**
     * Whether the recent words introduction card is closed
     */
    val isIntroduceCardClosed: Boolean? = null,
    
    /**
     * Whether it has ever been used
     */
    val isUsed: Boolean? = null,
    
    /**
     * Whether automatic saving of recent words is enabled
     */
    val isAutoSaveRecentEnabled: Boolean? = null,
    
    /**
     * Whether automatic saving of favorite words is enabled
     */
    val isAutoSaveFavoriteEnabled: Boolean? = null,

    /**
     * Whether the tooltip for automatic saving of recent words is closed
     */
    val isAutoSaveRecentTooltipClosed: Boolean? = null,

    /**
     * Whether the tooltip for automatic saving of favorite words is closed
     */
    val isAutoSaveFavoriteTooltipClosed: Boolean? = null,
    
    /**
     * Whether to close the agreeWordbook banner component
     */
    val isAgreeWordbookBannerClosed: Boolean? = null,
    
    /**
     * Whether the login banner component is closed
     */
    val isLoginBannerClosed: Boolean? = null,
    
    /**
     * Whether the recent history tooltip is hidden
     */
    val isHiddenRecentHistoryTooltip: Boolean? = null
) {
    /**
     * Fields default to null, meaning unset, while getDefault sets every flag to an explicit
     * false, so it is not equal to TorroLioConfig(). EMPTY passes its eleven values by position,
     * in declaration order.
     */
    companion object {
        /**
         * Default configuration with every flag set to false
         */
        private val EMPTY = TorroLioConfig(
            false, false, false, false, false, false, false, false, false, false, false
        )
        
        /**
         * Get default configuration
         */
        fun getDefault(): TorroLioConfig {
            // Every call returns the same instance. Every property is a val, so callers change
            // values through copy and cannot alter this shared default.
            return EMPTY
        }
    }
}
