package compose.state.serializers

import kotlinx.serialization.serializer

/**
 * Creates and returns a [MutableStateSerializer] for a given type.
 *
 * This utility uses Kotlinx Serialization's reified types to resolve the serializer
 * for the type parameter [T]. This serializer is specifically designed
 * for use with Compose `MutableState`.
 *
 * Usage Example:
 * ```
 * val serializer = mutableStateSerializer<Int>()
 * ```
 *
 * @param T The type of the value wrapped in the `MutableState`.
 * @return A `MutableStateSerializer<T>` instance configured for handling the type [T].
 */
public inline fun <reified T> mutableStateSerializer(): MutableStateSerializer<T> = MutableStateSerializer(serializer<T>())
