package com.naver.gfpsdk

import app.ads.core.ClickHandler

/**
 * Model properties related to video controls.
 */
data class GfpVideoProperties(
    /**
     * The timeout in milliseconds.
     */
    val timeoutMillis: Long,

    /**
     * A Handler can be used to process ClickUrl.
     */
    val clickHandler: ClickHandler?
)
