/*
 * Serializable search settings whose autocomplete flag is null when the field is absent.
 */
package dictionary2

import kotlinx.serialization.Serializable

@Serializable
data class SearchConfig(
    val isAutoCompleteEnabled: Boolean? = null,
) {
    override fun toString(): String {
        return "SearchConfig(isAutoCompleteEnabled=$isAutoCompleteEnabled)"
    }


    companion object {
        /**
         * Fallback instance with autocomplete enabled.
         */
        val DEFAULT: SearchConfig = SearchConfig(isAutoCompleteEnabled = true)
    }
}
