/*
 * Sealed hierarchy of two cases sharing pronId and pronName; a when over it needs no else branch.
 */
package talrotra

sealed class GlobalTalroTra(
    open val pronId: String,
    open val pronName: String,
) {
    data class Example(
        override val pronId: String,
        override val pronName: String,
    ): GlobalTalroTra(pronId, pronName)

    /**
     * Only this case carries pronMean.
     */
    data class Entry(
        override val pronId: String,
        override val pronName: String,
        val pronMean: String
    ): GlobalTalroTra(pronId, pronName)
}
