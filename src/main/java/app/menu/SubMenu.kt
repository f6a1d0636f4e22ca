/*
 * Immutable nested entry listed under a WithSubMenu related service.
 */
package app.menu

data class SubMenu(
    val code: String,
    val icon: String,
    val name: String,
    val link: String,
    val isNew: Boolean,
    val nclick: String
)
