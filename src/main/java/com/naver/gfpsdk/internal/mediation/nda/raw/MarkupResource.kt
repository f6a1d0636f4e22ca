/*
 * Holds a markup string with its base URL and response size under a key.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import webview.WebViewSize

internal data class MarkupResource(
    override val key: String,
    val markup: String,
    val baseUrl: String,
    val responseSize: WebViewSize
) : Resource
