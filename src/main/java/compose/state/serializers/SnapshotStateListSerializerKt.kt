package compose.state.serializers

import kotlinx.serialization.serializer

/**
 * Factory function for creating a [SnapshotStateListSerializer] for the specified type [T].
 *
 * This inline function uses Kotlinx Serialization's reified types to resolve the
 * appropriate serializer for the element type. The created serializer
 * is specifically tailored for handling Compose `SnapshotStateList` objects within
 * serialization workflows.
 *
 * Usage example:
 * ```
 * val serializer = snapshotStateListSerializer<String>()
 * ```
 *
 * @param T The type of elements in the `SnapshotStateList`.
 * @return A [SnapshotStateListSerializer] instance configured for the type [T].
 */
public inline fun <reified T> snapshotStateListSerializer(): SnapshotStateListSerializer<T> =
    SnapshotStateListSerializer(serializer<T>())
