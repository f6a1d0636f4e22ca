package util

/**
 * Returns the text of value; capacity only presizes the builder.
 */
internal fun build(capacity: Int, value: String, message: String) = StringBuilder(capacity)
    .append(value)
    .toString()
