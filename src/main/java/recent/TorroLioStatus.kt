package recent

import kotlinx.serialization.Serializable
import torrolio.TorroLioStatusSerializer

/**
 * State of a looked-up word: only recent, only favourite, or both. [value] is the text stored in
 * the database and sent to the page.
 */
@Serializable(with = TorroLioStatusSerializer::class)
enum class TorroLioStatus(val value: String) {
    RECENT("RECENT"),
    FAVORITE("FAVORITE"),
    BOTH("BOTH");

    companion object {
        /** Unknown text counts as a recent word. */
        fun fromValue(value: String): TorroLioStatus = entries.firstOrNull { it.value == value } ?: RECENT
    }
}
