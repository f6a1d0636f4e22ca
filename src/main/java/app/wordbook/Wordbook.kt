/*
 * Immutable value pairing a wordbook's id with its type code and default flag.
 */
package app.wordbook

data class Wordbook(
    val id: String,
    val wordbookType: Int,
    val isDefault: Boolean,
)
