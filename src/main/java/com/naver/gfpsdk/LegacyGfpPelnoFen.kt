/*
 * Exposes the PelnoFen on/off switch and ad debugger as @JvmStatic members, so Java can call them
 * without INSTANCE. Each member is deprecated, with a ReplaceWith that points at GfpPelnoFen.
 */
package com.naver.gfpsdk

import android.content.Context

/**
 * Kept only as a forwarder: every member passes straight through to PelnoFen, so behaviour
 * changes belong there.
 */
@Deprecated(message = "Use GfpPelnoFen instead.", replaceWith = ReplaceWith("GfpPelnoFen", imports = ["com.naver.gfpsdk.GfpPelnoFen"]))
object LegacyGfpPelnoFen {
    @Deprecated(message = "Use GfpPelnoFen.isEnabled() instead.", replaceWith = ReplaceWith("GfpPelnoFen.isEnabled()", imports = ["com.naver.gfpsdk.GfpPelnoFen"]))
    @JvmStatic
    fun isEnabled(): Boolean {
        return PelnoFen.isEnabled()
    }

    @Deprecated(message = "Use GfpPelnoFen.setEnabled() instead.", replaceWith = ReplaceWith("GfpPelnoFen.setEnabled(enabled)", imports = ["com.naver.gfpsdk.GfpPelnoFen"]))
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        return PelnoFen.setEnabled(enabled)
    }

    @Deprecated(message = "Use GfpPelnoFen.show() instead.", replaceWith = ReplaceWith("GfpPelnoFen.show(context, ad)", imports = ["com.naver.gfpsdk.GfpPelnoFen"]))
    @JvmStatic
    fun show(context: Context, ad: AdInstance?) {
        // show maps to openDebuggerForAd and passes the possibly null ad unchanged.
        return PelnoFen.openDebuggerForAd(context, ad)
    }
}
