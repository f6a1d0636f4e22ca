/*
 * Closed set of region objects, each holding a lowercase short code and an uppercase code, with
 * toString returning the ISO code for US, GB and AU.
 */
package app.pron.model

sealed class CountryCode(
    val shortCode: String,
    val isoCode: String
) {
    data object CountryUs: CountryCode("us", "US")
    {
        override fun toString(): String = isoCode
    }
    data object CountryGb: CountryCode("gb", "GB")
    {
        override fun toString(): String = isoCode
    }
    data object CountryAu: CountryCode("au", "AU")
    {
        override fun toString(): String = isoCode
    }
    data object CountryIn: CountryCode("in", "IN")
    {
        override fun toString(): String = "ID"
    }
    /**
     * The catch-all region uses "Global" as its code but prints as "Others".
     */
    data object CountryOthers: CountryCode("others", "Global")
    {
        override fun toString(): String = "Others"
    }
}
