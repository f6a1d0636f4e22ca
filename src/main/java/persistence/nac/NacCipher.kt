package persistence.nac

/** Encrypts the NAC value that [NacStorage] keeps; [AndroidKeystoreNacCipher] is the default. */
internal interface NacCipher {
    fun encrypt(plaintext: String): String

    fun decrypt(blob: String): String

    /** Whether [value] carries this cipher's version prefix, i.e. was written encrypted. */
    fun hasVersionPrefix(value: String): Boolean
}
