package persistence.nac

/** Thrown by [NacCipher.encrypt] / [NacCipher.decrypt] when the crypto stack fails. */
internal class NacCipherException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
