/*
 * Saves a serializable value as a saved-state Bundle and restores it, as a Compose Saver; the
 * reified form looks up T's serializer in the configuration's module and passes it on.
 */
package app.bundle.serializer

import android.os.Bundle
import androidx.compose.runtime.saveable.Saver
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.savedstate.serialization.decodeFromSavedState
import androidx.savedstate.serialization.encodeToSavedState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

inline fun <reified T : Any> reifiedBundleConverter(
    format: SavedStateConfiguration = SavedStateConfiguration.DEFAULT,
): Saver<T, Bundle> {
    return createBundleConverter(
        serializer = format.serializersModule.serializer<T>(),
        format = format,
    )
}

fun <T : Any> createBundleConverter(
    serializer: KSerializer<T>,
    format: SavedStateConfiguration = SavedStateConfiguration.DEFAULT,
): Saver<T, Bundle> {
    // Both directions share one serializer and configuration, so the restored value is decoded by
    // the same rules that encoded it.
    return Saver(
        { value -> encodeToSavedState(serializer, value, format) },
        { bundle -> decodeFromSavedState(serializer, bundle, format) },
    )
}
