/*
 * Holds the RSA public key parts sent by the server and turns them into NidRsaKey, filling any
 * missing part from built-in defaults.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nid.login.NidRsaKey

@JsonClass(generateAdapter = true)
data class RSAKey(
    @param:Json(name = "nvalue") val nValue: String?,
    @param:Json(name = "evalue") val eValue: String?,
    @param:Json(name = "keyname") val keyName: String?
) {
    fun toRsaKeyInfo(): NidRsaKey {
        val defaultN = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395"
        val defaultE = "10001"
        val defaultKeyName = "100007220"

        // Each part falls back on its own and only on null, so an empty string is kept and a
        // result may mix server and default values.
        return NidRsaKey(
            modulus = nValue ?: defaultN,
            exponent = eValue ?: defaultE,
            key = keyName ?: defaultKeyName
        )
    }
}
