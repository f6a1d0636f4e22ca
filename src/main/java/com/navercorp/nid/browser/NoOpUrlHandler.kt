/*
 * Matches no URL: handle returns false for every input.
 */
package com.navercorp.nid.browser

import urlfilter.UrlInterceptor

class NoOpUrlHandler : UrlInterceptor {
    override fun handle(url: String): Boolean {
        return false
    }
}
