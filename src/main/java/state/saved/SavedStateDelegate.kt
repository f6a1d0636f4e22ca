/*
 * Property delegate that keeps a serializable value in a SavedStateRegistry. On the first get or
 * set it registers a provider under the given key, or under one built from the owner class and
 * property name. The provider encodes whatever value is current when the registry saves. A first
 * get also consumes any restored Bundle for that key and decodes it, falling back to init().
 */
package state.saved

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import kotlinx.serialization.KSerializer
import reflection.className
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SavedStateDelegate<T : Any>(
    private val registry: SavedStateRegistry,
    private val serializer: KSerializer<T>,
    private val key: String?,
    private val configuration: Category2,
    private val init: () -> T
) : ReadWriteProperty<Any?, T> {
    private lateinit var value: T

    // Default key: "<owner class name>.<property name>", or only the property name without an owner
    private fun buildKey(thisRef: Any?, property: KProperty<*>): String {
        return (if (thisRef != null) {
            "${thisRef::class.className()}."
        } else {
            ""
        }) + property.name
    }

    private fun restore(key: String): T? {
        return registry.consumeRestoredStateForKey(key)?.let { decodeFromBundle(serializer, it, configuration) }
    }

    private fun register(key: String) {
        // The registry rejects a key that is registered twice, so two delegates must not share a
        // key.
        registry.registerSavedStateProvider(key) { saveValue(this) }
    }

    private fun saveValue(delegate: SavedStateDelegate<T>): Bundle =
        encodeToBundle(delegate.serializer, delegate.value, delegate.configuration)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!this::value.isInitialized) {
            val k = key ?: buildKey(thisRef, property)
            register(k)
            value = restore(k) ?: init()
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A set before any get registers the key but never consumes the restored state, so the
        // assigned value replaces it.
        if (!this::value.isInitialized) {
            register(key ?: buildKey(thisRef, property))
        }
        this.value = value
    }
}
