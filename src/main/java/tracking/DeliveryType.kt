/*
 * Two delivery types. parse matches the name ignoring case, so "streaming" gives STREAMING, and
 * returns null for null or unknown text.
 */
package tracking

enum class DeliveryType {
    PROGRESSIVE, STREAMING;

    companion object {
        @JvmStatic
        fun parse(s: String?): DeliveryType? {
            entries.forEach { item ->
                if (item.name.equals(s, true)) {
                    return item
                }
            }
            return null
        }
    }
}
