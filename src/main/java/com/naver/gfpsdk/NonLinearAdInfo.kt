/*
 * Builds a non-linear overlay description from resolved VAST creatives, taking its timing from
 * creative extensions. fromCreatives parses every creative extension value as JSON and keeps those
 * carrying a target id. It then takes the first non-linear creative and matches it to an extension
 * by id to get an offset and duration in seconds, which become milliseconds. The data class holds
 * the result, while the base class holds a mutable active flag and callback for each instance.
 */
package com.naver.gfpsdk

import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedNonLinear
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

sealed class NonLinearAdInfo {

    /**
     * Backs isActive with an AtomicBoolean so that reads and writes from different threads need no
     * lock.
     */
    private val active = AtomicBoolean(false)

    abstract val id: String?

    abstract val apiFrameworkType: AdMarkType?

    abstract val data: String?

    abstract val creativeViewUrl: String?

    abstract val clickThrough: String?

    abstract val clickTracking: String?

    abstract val offsetMillis: Long

    abstract val durationMillis: Long

    /**
     * @see durationMillis
     */
    @Deprecated("this will be replaced with durationMillis", replaceWith = ReplaceWith("use durationMillis"))
    val durationSeconds: Long
        get() = durationMillis / MILLIS_PER_SECOND

    /**
     * @see offsetMillis
     */
    @Deprecated("this will be replaced with offsetMillis", replaceWith = ReplaceWith("use offsetMillis"))
    val offsetSeconds: Long
        get() = offsetMillis / MILLIS_PER_SECOND

    var isActive: Boolean
        get() = active.get()
        set(value) {
            active.set(value)
        }

    var callback: AdController2? = null

    companion object {

        internal const val MILLIS_PER_SECOND = 1000L

        const val TARGET_ID_KEY = "targetId"
        const val OFFSET_KEY = "offset"
        const val DURATION_KEY = "duration"

        const val CREATIVE_VIEW_EVENT = "creativeView"

        /**
         * Returns null only when no creative is a ResolvedNonLinear. If no extension matches, it
         * still returns an instance, with zero offset and duration.
         */
        internal fun fromCreatives(creatives: List<ResolvedCreative>): NonLinearAdInfo? {
            val creativeExtensions = creatives
                .asSequence()
                .flatMap { it.creativeExtensions }
                .mapNotNull { it.value }
                .map { JSONObject(it) }
                .filter { it.has(TARGET_ID_KEY) }
                .map {
                    // Offset and duration stay strings here, whether the JSON held text or a
                    // number. Either one is null when its key is missing or unreadable.
                    mapOf(
                        TARGET_ID_KEY to it.getString(TARGET_ID_KEY),
                        OFFSET_KEY to getStringOrLong(it, OFFSET_KEY),
                        DURATION_KEY to getStringOrLong(it, DURATION_KEY)
                    )
                }
                .toList()

            // Only the first non-linear creative is used. An extension matches when its targetId
            // equals the creative's non-null id, and the first match wins.
            creatives.asSequence()
                .filterIsInstance<ResolvedNonLinear>()
                .firstOrNull()?.let { nonLinear ->
                    val (offset, duration) = creativeExtensions.firstOrNull { map ->
                        nonLinear.id != null && nonLinear.id == map[TARGET_ID_KEY]
                    }?.let { map ->
                        Pair(
                            map[OFFSET_KEY]?.toLong(),
                            map[DURATION_KEY]?.toLong()
                        )
                    } ?: Pair(null, null)

                    // Seconds are converted to milliseconds here. For example, an offset of "5"
                    // gives offsetMillis 5000, and a missing offset gives 0.
                    return NonLinearAdInfoImpl(
                        id = nonLinear.id,
                        apiFrameworkType = AdMarkType.valueOfDesc(nonLinear.apiFramework),
                        data = nonLinear.staticResources.firstOrNull()?.content,
                        creativeViewUrl = nonLinear.trackingEvents.firstOrNull { trackingEvent ->
                            CREATIVE_VIEW_EVENT.equals(trackingEvent.event.key, ignoreCase = true)
                        }?.url,
                        clickThrough = nonLinear.clickThroughUrlTemplate,
                        clickTracking = nonLinear.clickTrackingUrlTemplates.firstOrNull(),
                        offsetMillis = (offset ?: 0L) * MILLIS_PER_SECOND,
                        durationMillis = (duration ?: 0L) * MILLIS_PER_SECOND
                    )
                }

            return null
        }

        // Reads the value as a string, falling back to a long rendered as a string.
        private fun getStringOrLong(json: JSONObject, key: String): String? {
            return runCatching { json.getString(key) }
                .recoverCatching { json.getLong(key).toString() }
                .getOrNull()
        }
    }

    data class NonLinearAdInfoImpl(
        override val id: String?,
        override val apiFrameworkType: AdMarkType?,
        override val data: String?,
        override val creativeViewUrl: String?,
        override val clickThrough: String?,
        override val clickTracking: String?,
        override val offsetMillis: Long,
        override val durationMillis: Long
    ) : NonLinearAdInfo()
}
