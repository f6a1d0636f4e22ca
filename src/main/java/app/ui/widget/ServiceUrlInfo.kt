/*
 * Holds a fixed uuid and url pair, readable only through getters.
 */
package app.ui.widget

class ServiceUrlInfo(private val uuid: String, private val url: String) {
    fun getUrl(): String {
        return url
    }

    fun getUuid(): String {
        return uuid
    }
}
