/*
 * Gets a Moshi JsonAdapter for a reflected type with an empty annotation set, passing name as
 * Moshi's fieldName.
 */
package util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal object JsonAdapters {
fun <T> adapter(
    moshi: Moshi,
    type: Type,
    name: String,
    message: String
): JsonAdapter<T> = moshi.adapter<T>(type, emptySet(), name)
}
