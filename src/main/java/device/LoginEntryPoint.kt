package device

/**
 * Where a sign-in request comes from (a NidLoginReferrer value, or a source and the page URL),
 * sent with the request for the server's statistics.
 */
class LoginEntryPoint(val referrer: String, val url: String? = null) {

    enum class Source(val value: String) {
        BROWSER("browser"),
    }

    constructor(source: Source, url: String?) : this(source.value, url)

    /** The value of the X-LOGIN-ENTRYPOINT header the sign-in requests send. */
    fun getDeviceInfo(): String = referrer

    /** The request parameters this adds. */
    fun toParams(): Map<String, String> {
        val params = linkedMapOf("referrer" to referrer)
        url?.let { params["referrer_url"] = it }
        return params
    }
}
