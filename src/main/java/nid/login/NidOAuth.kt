/*
 * Holds an OAuth token and its secret, either of which may be null.
 */
package nid.login

data class NidOAuth(
    val token: String?,
    val tokenSecret: String?,
)
