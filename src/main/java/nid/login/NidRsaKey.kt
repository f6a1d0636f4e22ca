package nid.login

/**
 * The server's RSA key as stored for encrypting the password: key name, exponent and modulus
 * (all empty when none is stored).
 */
data class NidRsaKey(
    val key: String = "",
    val exponent: String = "",
    val modulus: String = "",
)
