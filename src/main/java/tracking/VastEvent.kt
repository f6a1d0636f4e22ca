/*
 * Lists tracking events, each with the key used to match it and a oneTime flag that is true for
 * events such as start, the quartiles, complete, skip and close. The enum only stores the flag.
 * parse compares keys ignoring case, so "MidPoint" gives MID_POINT, and "notSupported" itself maps
 * to NOT_SUPPORTED.
 */
package tracking

enum class VastEvent(val key: String, val oneTime: Boolean) {
    MUTE("mute", false),
    UNMUTE("unmute", false),
    PAUSE("pause", false),
    RESUME("resume", false),
    REWIND("rewind", false),
    SKIP("skip", true),
    PLAYER_EXPAND("playerExpand", false),
    EXPAND("expand", false),
    PLAYER_COLLAPSE("playerCollapse", false),
    COLLAPSE("collapse", false),
    FULLSCREEN("fullscreen", false),
    EXIT_FULLSCREEN("exitFullscreen", false),
    NOT_USED("notUsed", false),
    LOADED("loaded", true),
    START("start", true),
    FIRST_QUARTILE("firstQuartile", true),
    MID_POINT("midpoint", true),
    THIRD_QUARTILE("thirdQuartile", true),
    COMPLETE("complete", true),
    PROGRESS("progress", true),
    CLOSE_LINEAR("closeLinear", true),
    CREATIVE_VIEW("creativeView", true),
    ACCEPT_INVITATION("acceptInvitation", false),
    AD_EXPAND("adExpand", false),
    AD_COLLAPSE("adCollapse", false),
    MINIMIZE("minimize", false),
    CLOSE("close", true),
    OVERLAY_VIEW_DURATION("overlayViewDuration", true),
    OTHER_AD_INTERACTION("otherAdInteraction", false),
    NOT_SUPPORTED("notSupported", false);

    companion object {
        // Unknown keys fall back to NOT_SUPPORTED instead of null.
        @JvmStatic
        fun parse(s: String?): VastEvent {
            // All keys differ even ignoring case, so the first match is the only one.
            entries.forEach { item ->
                if (item.key.equals(s, true)) {
                    return item
                }
            }
            // A null input ends here as well, because equals with a null argument returns false.
            return NOT_SUPPORTED
        }
    }
}
