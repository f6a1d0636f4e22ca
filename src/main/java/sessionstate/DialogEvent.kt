package sessionstate

class DialogEvent(
    val code: Int,
) {
    /**
     * Every instance starts as a dismissal; state is mutable and separate from code.
     */
    var state = DISMISS_TYPE

    companion object {
        const val FIRST_BUTTON_CLICK_TYPE = 0x101
        const val SECOND_BUTTON_CLICK_TYPE = 0x102
        const val DISMISS_TYPE = 0x103
    }
}
