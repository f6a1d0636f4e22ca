/*
 * Immutable record of one recent service entry, with no isNew flag.
 */
package app.menu

data class RecentService(
    val code: String,
    val icon: String,
    val name: String,
    val link: String,
    val nclick: String,
)
