/*
 * Maps a gfptag command name to FINISH_LOAD or FAIL_LOAD, ignoring case, and falls back to
 * NOT_SUPPORTED for a null or unknown name.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner.gfptag

import kotlin.jvm.JvmStatic

internal enum class GfpTagCommand(val key: String) {
    FINISH_LOAD("finishLoad"),
    FAIL_LOAD("failLoad"),
    NOT_SUPPORTED("notSupported");

    companion object {
        @JvmStatic
        fun parse(command: String?) = values().find { it.key.equals(command, ignoreCase = true) }
            ?: NOT_SUPPORTED
    }
}
