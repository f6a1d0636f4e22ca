package util

import com.squareup.moshi.Moshi

/**
 * Gets a Moshi adapter for type with no qualifier annotations; name labels the lookup.
 */
internal fun adapter(
    moshi: Moshi,
    type: Class<*>,
    name: String,
    message: String
) = moshi.adapter<Any>(type, emptySet(), name)
