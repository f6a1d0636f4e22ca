package com.naver.gfpsdk.internal.mediation.nda.banner.glad

import kotlin.jvm.JvmStatic

internal enum class GladMediatorCommand(val key: String) {
    RESIZE("resize"),
    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),
    AD_META_CHANGED("adMetaChanged"),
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
