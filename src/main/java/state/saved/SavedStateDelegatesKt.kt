package state.saved

import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.properties.ReadWriteProperty

/**
 * Returns a property delegate to access a serializable object as a saved state element.
 *
 * @param key the key used to store data in [SavedStateRegistryOwner.savedStateRegistry]. If missing, a key is built
 * from the owning class name and the name of the property.
 * Make sure the key is unique for each delegate inside [SavedStateRegistryOwner];
 * @param configuration a [Category2] that supplies fine grained control over how the saved state is bundled
 * @param init initializer
 *
 * @see SavedStateRegistryOwner.getSavedStateRegistry
 * @see kotlinx.serialization.Serializable
 */
inline fun <reified T : Any> SavedStateRegistryOwner.savedStateDelegate(
    key: String? = null,
    configuration: Category2 = Category2.Default,
    noinline init: () -> T
): ReadWriteProperty<Any?, T> {
    // The serializer comes from the configuration's serializersModule, so contextual registrations
    // there apply. A T with no serializer fails here, when the delegate is created.
    return savedStateDelegateWith(configuration.serializersModule.serializer<T>(), key, configuration, init)
}

/**
 * Returns a property delegate to access a serializable object as a saved state element.
 * Takes the [KSerializer] used for the property as parameter.
 *
 * @param serializer used to serialize the property before storing it inside the bundle
 * @param key the key used to store data in [SavedStateRegistryOwner.savedStateRegistry]. If missing, a key is built
 * from the owning class name and the name of the property.
 * Make sure the key is unique for each delegate inside [SavedStateRegistryOwner];
 * @param configuration a [Category2] that supplies fine grained control over how the saved state is bundled
 * @param init initializer
 *
 * @see SavedStateRegistryOwner.savedStateRegistry
 */
fun<T : Any> SavedStateRegistryOwner.savedStateDelegateWith(
    serializer: KSerializer<T>,
    key: String? = null,
    configuration: Category2 = Category2.Default,
    init: () -> T
): ReadWriteProperty<Any?, T> {
    // The registry is read here, but nothing is registered or restored until the property is first
    // accessed. That first read must happen after the registry has been restored. Registering a
    // duplicate key makes the registry throw, so keys must be unique per owner.
    return SavedStateDelegate(savedStateRegistry, serializer, key, configuration, init)
}
