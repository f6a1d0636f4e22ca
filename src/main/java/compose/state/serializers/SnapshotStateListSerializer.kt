package compose.state.serializers

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] for custom `SnapshotStateList<T>` objects.
 *
 * This serializer enables serialization and deserialization of `SnapshotStateList` instances
 * containing elements serialized by the provided [elementSerializer]. It delegates the
 * handling of list-specific serialization and deserialization to a `ListSerializer`.
 *
 * @param T The type of elements stored in the `SnapshotStateList`.
 * @property elementSerializer A serializer for the elements of type `T`.
 */
public class SnapshotStateListSerializer<T>(private val elementSerializer: KSerializer<T>) :
    KSerializer<SnapshotStateList<T>> {
    /**
     * Built once per serializer and shared by both directions, so the encoded form is an ordinary
     * list of T.
     */
    private val listSerializer = ListSerializer(elementSerializer)

    /**
     * Wraps the list descriptor under its own serial name, so formats still see it as a list.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor("androidx.compose.runtime.SnapshotStateList", listSerializer.descriptor)

    override fun deserialize(decoder: Decoder) =
        SnapshotStateList<T>().apply {
            // The decoded elements are copied into a new state list. Empty input gives an empty
            // SnapshotStateList.
            addAll(decoder.decodeSerializableValue(listSerializer).toMutableList())
        }

    override fun serialize(encoder: Encoder, value: SnapshotStateList<T>) {
        // SnapshotStateList is a List, so it is passed to the list serializer as is.
        encoder.encodeSerializableValue(listSerializer, value)
    }
}
