package sessionstate

class SessionState(
    val code: Int,
) {
    /**
     * Every instance starts idle; state is mutable and separate from code.
     */
    var state = STATE_IDLE

    companion object {
        const val STATE_READY = 0x101
        const val STATE_WAITING = 0x102
        const val STATE_IDLE = 0x103
    }
}
