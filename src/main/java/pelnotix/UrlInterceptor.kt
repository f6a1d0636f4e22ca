package pelnotix

/** Takes a URL out of the web view's hands: true when it has been handled elsewhere. */
interface UrlInterceptor {
    fun intercept(url: String): Boolean
}
