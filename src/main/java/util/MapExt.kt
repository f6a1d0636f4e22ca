package util

/**
 * Puts the value under key only when it has text.
 */
fun MutableMap<String, String>.putIfNotBlankValue(key: String, value: String?) {
    if (!value.isNullOrBlank()) put(key, value)
}
