package app.http

/** HTTP request methods the ad SDK sends. */
enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
}
