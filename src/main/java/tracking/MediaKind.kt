/*
 * Video, audio or hybrid. parse matches the name ignoring case, so "Audio" gives AUDIO, and
 * returns null otherwise.
 */
package tracking

enum class MediaKind {
    VIDEO, AUDIO, HYBRID;

    companion object {
        @JvmStatic
        fun parse(s: String?): MediaKind? {
            entries.forEach { item ->
                if (item.name.equals(s, true)) {
                    return item
                }
            }
            return null
        }
    }
}
