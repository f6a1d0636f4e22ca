package app.login2

/**
 * Format the sign-in server answers in; version is the "version" parameter that asks for it.
 */
enum class ResponseFormat(val version: String) {
    XML("1"),
    JSON("2"),
}
