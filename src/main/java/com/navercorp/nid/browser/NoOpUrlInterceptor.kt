/*
 * Declines every URL by always returning false from intercept.
 */
package com.navercorp.nid.browser

import webview.UrlInterceptor

internal class NoOpUrlInterceptor : UrlInterceptor {
    override fun intercept(url: String): Boolean = false
}
