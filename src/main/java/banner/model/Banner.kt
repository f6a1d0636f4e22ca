/*
 * Holds one banner as an id, an integer weight and a markup string, compared by all three.
 */
package banner.model

data class Banner(
    val id: Int,
    val rateWeight: Int,
    val dom : String,
)
