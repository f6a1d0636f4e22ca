package com.naver.gfpsdk.internal.mediation

import com.naver.gfpsdk.AdBreakType

/**
 * VAST macro helper class for adding a macro according to the VAST standard.
 */
internal object VastMacrosHelper {

    private const val VAST_MACRO_OMIDPARTNER = "OMIDPARTNER"
    private const val VAST_MACRO_BREAKPOSITION = "BREAKPOSITION"

    /**
     * A custom getter builds a new map on every read.
     */
    private val commonMacros: Map<String, String>
        get() = mapOf(
            VAST_MACRO_OMIDPARTNER to "Examplecorp/8.15.1"
        )

    /**
     * Returns macros for VAST instream inventory.
     */
    fun getInstreamMacros(linearAdType: AdBreakType): Map<String, String> {
        // On a key clash, Map plus keeps the right-hand value, so the break position overrides any
        // common macro with that key.
        return commonMacros + mapOf(VAST_MACRO_BREAKPOSITION to linearAdType.breakPosition)
    }

    /**
     * Returns macros for VAST outstream inventory.
     */
    fun getOutstreamMacros(): Map<String, String> {
        // Outstream inventory always reports the standalone break position.
        return commonMacros + mapOf(VAST_MACRO_BREAKPOSITION to AdBreakType.STANDALONE.breakPosition)
    }
}
