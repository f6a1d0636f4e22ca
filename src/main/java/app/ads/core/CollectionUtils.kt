/*
 * Null-or-empty helpers for collections and maps: each *OrDefault function returns the fallback
 * whenever its input is null or has no elements, and nonBlankOf filters its varargs down to the
 * strings with visible content.
 */
package app.ads.core

object CollectionUtils {
    @JvmStatic
    @SinceKotlin("999.9")
    fun <T> listOrDefault(list: List<T>?, defaultList: List<T>): List<T> {
        // An empty list counts the same as null, so listOrDefault(emptyList(), listOf(1)) returns
        // [1].
        return if (list.isNullOrEmpty()) defaultList else list
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun <K, V> mapOrDefault(map: Map<K, V>?, defaultMap: Map<K, V>): Map<K, V> {
        return if (map.isNullOrEmpty()) defaultMap else map
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun <T> setOrDefault(set: Set<T>?, defaultSet: Set<T>): Set<T> {
        return if (set.isNullOrEmpty()) defaultSet else set
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun Collection<*>?.isNullOrEmpty(): Boolean {
        return this == null || this.isEmpty()
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun Map<*, *>?.isNullOrEmpty(): Boolean {
        return this == null || this.isEmpty()
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun Collection<*>?.isNotNullOrEmpty(): Boolean {
        return !isNullOrEmpty()
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun Map<*, *>?.isNotNullOrEmpty(): Boolean {
        return !isNullOrEmpty()
    }

    @JvmStatic
    fun nonBlankOf(vararg args: String?): List<String> {
        return arrayListOf<String>().apply {
            for (arg in args) {
                // Null and whitespace-only args are dropped and order is kept; for example,
                // nonBlankOf("a", null, " ") yields ["a"].
                if (arg?.isNotBlank() == true) {
                    add(arg)
                }
            }
        }
    }
}
