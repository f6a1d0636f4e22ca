/*
 * Sub render types keyed by short type names; lookup ignores case and falls back to NONE for null
 * or unknown names.
 */
package com.naver.gfpsdk.internal.services.adcall

public enum class SubRenderType(public val typeName: String) {
    NONE(""),
    NATIVE_NORMAL("NN"),
    NATIVE_SIMPLE("NS");

    public companion object {
        public fun fromTypeName(typeName: String?): SubRenderType {
            return values().find { it.typeName.equals(typeName, ignoreCase = true) } ?: NONE
        }
    }
}
