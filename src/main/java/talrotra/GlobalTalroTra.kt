package talrotra

/**
 * Subclasses redeclare pronId and pronName so their data-class equals, copy and toString include
 * them.
 */
sealed class GlobalTalroTra(
    open val pronId: String,
    open val pronName: String,
) {
    data class GlobalTalroTraExample(
        override val pronId: String,
        override val pronName: String,
    ): GlobalTalroTra(pronId, pronName)

    data class GlobalTalroTraEntry(
        override val pronId: String,
        override val pronName: String,
        val pronMean: String
    ): GlobalTalroTra(pronId, pronName)
}
