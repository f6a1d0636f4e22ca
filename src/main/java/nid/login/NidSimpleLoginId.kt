/*
 * Immutable snapshot of one account's login and simple-login token state.
 */
package nid.login

data class NidSimpleLoginId(
    val fullId: String,
    val isLoggedIn: Boolean,
    val hasSimpleLoginToken: Boolean,
    val tokenCreatedTimeStamp: Long
)
