/*
 * parse matches the code, not the constant name, ignoring case, so "3D" gives MEDIA_TYPE_3D and
 * "360" gives MEDIA_TYPE_360. Null or unknown text gives null.
 */
package tracking

enum class MediaType(val code: String) {
    MEDIA_TYPE_2D("2d"), MEDIA_TYPE_3D("3d"), MEDIA_TYPE_360("360"), MEDIA_TYPE_ETC("etc");

    companion object {
        @JvmStatic
        fun parse(s: String?): MediaType? {
            entries.forEach { item ->
                if (item.code.equals(s, true)) {
                    return item
                }
            }
            return null
        }
    }
}
