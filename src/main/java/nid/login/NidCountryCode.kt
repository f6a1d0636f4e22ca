/*
 * Pairs a country with its code and a mutable isSelected flag.
 */
package nid.login

data class NidCountryCode(
    val country: String,
    val code: String,
    var isSelected: Boolean,
)
