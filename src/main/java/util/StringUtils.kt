/*
 * Copies value into a StringBuilder presized to capacity and returns it as a String.
 */
package util

internal object StringUtils {
fun build(capacity: Int, value: String, message: String) = StringBuilder(capacity)
    .append(value)
    .toString()
}
