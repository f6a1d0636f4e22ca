/*
 * Finds plugin classes named in the meta-data of the app's NasInitProvider entry, builds each one
 * with its no-argument constructor and hands it the context, user id, event listener and a
 * callback. initialize does this once per process, guarded by an atomic flag. getUserAgent and
 * collectNeloReportOptions then read the created plugins, so before initialize they see no
 * plugins. The callback forwards plugin extras to NasFlags and ignored fragment states to the
 * inspector's fragment observer. Lookup, class-loading and construction failures are rethrown as
 * IllegalStateException.
 */
package ads.runtime

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.ads.core.ClassUtils
import app.ads.core.DefaultUserAgentFactory
import app.ads.core.UserAgentFactory
import com.naver.ads.NasInitProvider
import com.naver.ads.internal.InspectorManager
import report.AdsPlugin
import report.NeloReportOptions
import ads.inspector.ResultListener
import lifecycle.FragmentLifecycleState
import java.util.concurrent.atomic.AtomicBoolean

object AdsInitializers {

    /**
     * Meta-data value of [NasInitProvider] that marks the entry's key as a plugin class name.
     */
    const val INITIALIZER_KEY_PREFIX = "com.naver.ads.nasinitializer"

    /**
     * Set by the first initialize call and never cleared, so a failed initialization is not
     * retried by later calls.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Filled by loadInitializers before createInitializers reads it; being a set, a class found
     * twice is instantiated once.
     */
    private val initializerClasses: MutableSet<Class<out AdsPlugin>> = mutableSetOf()
    /**
     * Keeps insertion order, which decides the last-plugin-wins choice in getUserAgent; a plugin
     * is added only after its create returns.
     */
    private val initializers: MutableSet<AdsPlugin> = mutableSetOf()

    private var userAgentFactory: UserAgentFactory = DefaultUserAgentFactory()
    /**
     * Null until the first getUserAgent call; replaced whenever the chosen factory changes.
     */
    private var cachedUserAgent: String? = null

    /**
     * Uses the last plugin factory that is not a [DefaultUserAgentFactory];
     * the user agent is created again whenever that factory changes.
     */
    @JvmStatic
    fun getUserAgent(context: Context): String {
        // The last plugin whose factory is not a DefaultUserAgentFactory wins. For plugins
        // A(DefaultUserAgentFactory), B(X), C(Y), Y is used. With no such plugin, a new
        // DefaultUserAgentFactory is used.
        val factory = initializers.fold<AdsPlugin, UserAgentFactory>(DefaultUserAgentFactory()) { result, plugin ->
            if (plugin.userAgentFactory is DefaultUserAgentFactory) {
                result
            } else {
                plugin.userAgentFactory
            }
        }
        // Change is judged by the factories' equals; on a change the user agent is rebuilt even
        // when a cached one exists.
        if (userAgentFactory != factory) {
            userAgentFactory = factory
            return userAgentFactory.create(context)
                .also { cachedUserAgent = it }
        } else {
            // With an unchanged factory, the first call creates and caches the value and later
            // calls return the cached string.
            return cachedUserAgent ?: factory.create(context)
                .also { cachedUserAgent = it }
        }
    }

    @JvmStatic
    fun collectNeloReportOptions(): List<NeloReportOptions> {
        // Plugins with no options are skipped, so the list is empty before initialize or when no
        // plugin supplies options.
        return initializers.mapNotNull { it.neloReportOptions }.toList()
    }

    @JvmStatic
    fun initialize(context: Context, userId: String, eventHub: ResultListener) {
        // Only the first caller proceeds; a concurrent second caller returns at once, possibly
        // before any plugin is created.
        if (initialized.compareAndSet(false, true)) {
            try {
                // Throws NameNotFoundException when the provider is not declared in the app's own
                // package.
                val provider = ComponentName(context.packageName, NasInitProvider::class.java.name)
                val metaData = context.packageManager
                    .getProviderInfo(provider, PackageManager.GET_META_DATA)
                    .metaData
                loadInitializers(metaData)
                createInitializers(context, userId, eventHub)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalStateException(e)
            }
        }
    }

    private fun loadInitializers(metaData: Bundle?) {
        // With no meta-data, no plugin classes are loaded.
        metaData?.also { bundle ->
            try {
                // Keys are candidate class names; an entry counts only when its value is a string
                // equal to the prefix ignoring case, since non-string values read as null.
                bundle.keySet()
                    .filter { INITIALIZER_KEY_PREFIX.equals(bundle.getString(it, null), ignoreCase = true) }
                    .mapNotNull { ClassUtils.findClass(it, AdsPlugin::class.java) }
                    .toList()
                    .let { initializerClasses.addAll(it) }
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException(e)
            }
        }
    }

    private fun createInitializers(context: Context, userId: String, eventHub: ResultListener) {
        // Plugins are created in the order their classes were added.
        initializerClasses.forEach {
            runCatching {
                it.getDeclaredConstructor().newInstance().also { adsPlugin ->
                    adsPlugin.create(context, userId, eventHub, InitializerCallback())
                    initializers.add(adsPlugin)
                }
            }.onFailure {
                // The first failing plugin stops the loop; plugins created before it stay
                // registered.
                throw IllegalStateException(it)
            }
        }
    }

    private class InitializerCallback : AdsPlugin.InitializerListener {
        override fun onExtrasReceived(extras: Bundle) {
            NasFlags.putExtras(extras)
        }

        override fun onIgnoredFragmentStatesChanged(ignoreFragmentLifecycleStates: Set<FragmentLifecycleState>) {
            // The update is dropped while the inspector has no fragment observer.
            InspectorManager.fragmentObserver?.updateIgnoredStates(ignoreFragmentLifecycleStates)
        }
    }
}
