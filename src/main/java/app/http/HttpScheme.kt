/*
 * Lists the accepted URL schemes and checks a string against them case-insensitively; null matches
 * none.
 */
package app.http

internal enum class HttpScheme {
    HTTP, HTTPS;

    companion object {
        @JvmStatic
        fun isSupportedHttpScheme(scheme: String?): Boolean = values().any { it.name.equals(scheme, true) }
    }
}
