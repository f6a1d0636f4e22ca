package com.naver.gfpsdk.internal.mediation.nda.banner.glad

import kotlin.jvm.JvmStatic

internal enum class GladAdMuteCommand(val key: String) {
    AD_MUTE_COMPLETED("adMuteCompleted"),
    TOUCH_STARTED("touchStarted"),
    TOUCH_ENDED("touchEnded"),
    NOT_SUPPORTED("notSupported");

    companion object {
        /**
         * Matching ignores case; null or unknown commands map to NOT_SUPPORTED, never null.
         */
        @JvmStatic
        fun parse(command: String?) = values().find { it.key.equals(command, ignoreCase = true) }
            ?: NOT_SUPPORTED
    }
}
