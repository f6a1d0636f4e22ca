package video.provider

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.naver.ads.video.player.VideoCacheConfig
import com.naver.ads.video.player.VideoPlayer
import java.util.ServiceLoader
import java.util.TreeSet
import kotlin.jvm.JvmStatic

/**
 * A provider interface for creating video players.
 *
 * Each provider is responsible for creating video player instances, exposing an optional cache manager,
 * and exposing metadata such as name and priority. The providers are loaded through Java's `ServiceLoader`
 * mechanism and kept in a sorted set.
 *
 * @property name The name of the provider.
 * @property priority The priority of the provider, which is part of the sorting logic. A lower value is ordered first.
 * @property cacheManager An optional video caching manager, or `null` for providers that do not support caching.
 */
public interface VideoPlayerProvider : Comparable<Any> {
    /**
     * The name of the provider.
     *
     * ### Usage Example:
     * ```
     * override val name: String
     *     get() = "CustomProvider"
     * ```
     */
    public val name: String

    /**
     * The priority of the provider, which determines its position in a sorted set of providers.
     *
     * Providers are compared first by their sort key. If the sort keys are equal,
     * they are compared based on their `priority`, and a lower value is ordered first.
     *
     * ### Usage Example:
     * ```
     * override val priority: Int
     *     get() = 0
     * ```
     */
    public val priority: Int

    /**
     * The video cache configuration manager for managing video caching.
     *
     * If a provider supports caching, the `cacheManager` can be used to configure
     * cache-related settings. If caching is not supported, the value can be `null`.
     */
    public val cacheManager: VideoCacheConfig?

    /**
     * Creates a new instance of a `VideoPlayer` configured with the given context.
     *
     * @param context The context used to initialize the `VideoPlayer`.
     * @return A new instance of a `VideoPlayer` for the given context.
     */
    public fun create(context: Context): VideoPlayer

    /**
     * Compares this provider with another object, which must be a `VideoPlayerProvider`.
     *
     * @param other The object to compare against.
     * @return The result of [compareWith] for [other].
     * @throws ClassCastException If [other] is not an instance of `VideoPlayerProvider`.
     */
    override fun compareTo(other: Any): Int = compareWith(other as VideoPlayerProvider)

    /**
     * Compares this provider with another `VideoPlayerProvider` instance using the companion's comparator.
     *
     * @param other The other instance of `VideoPlayerProvider` to be compared with the current instance.
     * @return A negative integer, zero, or a positive integer as the current provider is less than,
     *         equal to, or greater than the specified provider.
     */
    public fun compareWith(other: VideoPlayerProvider): Int = comparator.compare(this, other)

    /**
     * Companion object for `VideoPlayerProvider` providing utilities to load and retrieve video player providers.
     *
     * The providers are loaded via `ServiceLoader` when this object is initialized and kept in a sorted set.
     */
    public companion object {
        /**
         * Orders providers by their sort key first, by their `priority` second and by class name third.
         */
        private val comparator: Comparator<VideoPlayerProvider> =
            compareBy<VideoPlayerProvider> { sortKeyOf(it) }.thenBy { it.priority }.thenBy { it.javaClass.name }

        /** A provider's sort key: its priority (a lower one comes first). */
        private fun sortKeyOf(provider: VideoPlayerProvider): Int = provider.priority

        /**
         * A sorted set of `VideoPlayerProvider` instances loaded via the `ServiceLoader` mechanism
         * when the companion object is initialized.
         */
        private val providers: TreeSet<VideoPlayerProvider> = loadProviders()

        /**
         * Retrieves the first provider in the sorted set of all available providers.
         *
         * @return The first `VideoPlayerProvider` instance in the sorted set of providers.
         */
        @JvmStatic
        public fun getFirst(): VideoPlayerProvider = providers.first()

        /**
         * Retrieves the collection of all available providers, sorted by their natural order.
         *
         * @return The sorted set of `VideoPlayerProvider` instances.
         */
        @JvmStatic
        public fun getProviders(): Set<VideoPlayerProvider> = providers

        /**
         * Searches for a specific `VideoPlayerProvider` among the available providers based on the given class type.
         *
         * @param clx The class type of the provider to find. Must be a subclass of `VideoPlayerProvider`.
         * @return The first provider matching the given class type, or `null` if no such provider exists.
         */
        @JvmStatic
        public fun <T : VideoPlayerProvider> findProvider(clx: Class<out T>): T? = getProviders().filterIsInstance(clx).firstOrNull()

        /**
         * Loads video player providers via the Java ServiceLoader mechanism.
         *
         * Providers that fail to load are skipped, and the remaining ones are collected into a `TreeSet`
         * that uses the providers' natural order.
         *
         * @return A sorted `TreeSet` containing all discovered `VideoPlayerProvider` instances.
         */
        @VisibleForTesting
        internal fun loadProviders(): TreeSet<VideoPlayerProvider> {
            // This runs only once, when the companion is first initialized, and every later call
            // sees the same set. Each provider whose creation throws becomes null in
            // FailSafeIterator and is dropped here, so one failing provider does not stop the
            // others from loading. The TreeSet orders providers by compareTo, first by sort key,
            // then by priority and then by class name. It treats providers that compare as 0 as
            // one element, so when two providers share sort key, priority and class name, only the
            // one the loader yields first is kept and the other is discarded. If nothing loads,
            // the set is empty and getFirst throws NoSuchElementException. An exception from
            // hasNext is not caught, so it escapes the companion's initialization.
            return ServiceLoader.load(VideoPlayerProvider::class.java).iterator()
                .run(::FailSafeIterator)
                .asSequence()
                .filterNotNull()
                .toCollection(TreeSet())
        }
    }
}
