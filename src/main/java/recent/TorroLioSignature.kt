/*
 * Holds a count, maximum sort mark and status sum, compared by value, each defaulting to zero.
 */
package recent

data class TorroLioSignature(
    val count: Int = 0,
    val maxSortMark: Long = 0,
    val statusSum: Int = 0
)
