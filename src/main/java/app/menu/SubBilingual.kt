/*
 * Immutable nested entry listed under a Bilingual related service.
 */
package app.menu

data class SubBilingual(
    val code: String,
    val icon: String,
    val name: String,
    val link: String,
    val isNew: Boolean,
    val nclick: String
)
