package com.naver.gfpsdk.internal.mediation.nda.nativead.template

import androidx.annotation.LayoutRes

/**
 * A template is described by its visual key and layout resource.
 */
interface NativeTemplate {
    /**
     * visual key for template ad
     */
    val visualKey: String

    /**
     * Layout id to inflate.
     */
    @get:LayoutRes
    val layoutId: Int
}
