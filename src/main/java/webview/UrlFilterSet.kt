/*
 * Keeps URL filters in registration order, each paired with a UrlInterceptor, and decides whether
 * a URL is intercepted. shouldIntercept tries predicate filters first, then UrlPattern filters,
 * then regex strings. It hands the URL to the interceptor of the first filter that matches.
 */
package webview

import android.net.Uri
import urlfilter.UrlHandler
import urlfilter.UrlInterceptor
import java.util.LinkedList
import java.util.regex.Pattern

class UrlFilterSet {
    private val filters: LinkedList<android.util.Pair<UrlPattern, UrlInterceptor>> = LinkedList()
    private val predicateFilters: LinkedList<android.util.Pair<UrlHandler, UrlInterceptor>> = LinkedList()
    private val patternFilters: LinkedList<android.util.Pair<String, UrlInterceptor>> = LinkedList()

    fun addFilter(filter: UrlPattern, listener: UrlInterceptor) {
        this.filters.add(android.util.Pair.create(filter, listener))
    }

    fun addPredicateFilter(predicate: UrlHandler, listener: UrlInterceptor) {
        this.predicateFilters.add(android.util.Pair.create(predicate, listener))
    }

    /**
     * The first match ends the search. Its interceptor's answer is returned even when false, so
     * later filters never see the URL. No match gives false.
     */
    fun shouldIntercept(url: String): Boolean {
        if (this.predicateFilters.size > 0) {
            val predicateIterator = this.predicateFilters.iterator()
            while (predicateIterator.hasNext()) {
                val p = predicateIterator.next()
                val handler = p.first
                if (handler.canHandle(url)) {
                    return p.second.intercept(url)
                }
            }
        }
        if (this.filters.size > 0) {
            // The URL is parsed once, and only when pattern filters exist. matchUri signals no
            // match with -1.
            val uri = Uri.parse(url)
            val filterIterator = this.filters.iterator()
            while (filterIterator.hasNext()) {
                val p = filterIterator.next()
                val pattern = p.first
                if (pattern.matchUri(uri) != -1) {
                    return p.second.intercept(url)
                }
            }
        }
        if (this.patternFilters.size > 0) {
            val patternIterator = this.patternFilters.iterator()
            while (patternIterator.hasNext()) {
                val p = patternIterator.next()
                // Pattern.matches needs the whole URL to match the regex, not just a part of it.
                if (Pattern.matches(p.first, url)) {
                    return p.second.intercept(url)
                }
            }
        }
        return false
    }
}
