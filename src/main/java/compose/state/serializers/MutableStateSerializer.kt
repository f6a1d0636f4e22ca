package compose.state.serializers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] implementation for [MutableState] objects.
 *
 * This serializer allows serializing and deserializing [MutableState] instances by
 * delegating value serialization to the provided [valueSerializer].
 *
 * @param T The type of value wrapped in the [MutableState].
 * @param valueSerializer A serializer for the type [T] that is stored in the [MutableState].
 */
public class MutableStateSerializer<T>(
    private val valueSerializer: KSerializer<T>,
) : KSerializer<MutableState<T>> {
    /**
     * A serial descriptor that describes the structure of the serialized [MutableState].
     *
     * The descriptor defines the serial name and structure based on the kind of the [valueSerializer]:
     * - Uses a primitive descriptor if the value's serializer has a primitive kind.
     * - Defaults to a simple descriptor that wraps the value's serial descriptor.
     *
     * This ensures that the serialized form of the [MutableState] accurately reflects the
     * structure of the contained value.
     */
    override val descriptor: SerialDescriptor =
        when (val kind = valueSerializer.descriptor.kind) {
            is PrimitiveKind ->
                PrimitiveSerialDescriptor("androidx.compose.runtime.MutableState", kind)

            else ->
                SerialDescriptor("androidx.compose.runtime.MutableState", valueSerializer.descriptor)
        }

    /**
     * Deserializes a [MutableState] instance from the provided [decoder].
     *
     * This method uses the [valueSerializer] to deserialize the value from the [decoder] and
     * then initializes a new [MutableState] instance with the deserialized value.
     *
     * @param decoder The [Decoder] instance used for parsing the serialized data.
     * @return A [MutableState] object containing the deserialized value.
     */
    override fun deserialize(decoder: Decoder): MutableState<T> {
        // The value is decoded on its own, with no wrapping structure, so the encoded form is the
        // same as that of a bare T. This matches serialize and the descriptor, which reuses the
        // value's primitive kind.
        val decoded = decoder.decodeSerializableValue(valueSerializer)
        // Each decode builds a new state object, so anything observing an earlier state does not
        // see the decoded value.
        return mutableStateOf(decoded)
    }

    /**
     * Serializes the given [MutableState] instance into the specified format using the provided [encoder].
     *
     * This method delegates the serialization of the contained value to the [valueSerializer],
     * ensuring that the state’s current value is properly serialized.
     *
     * @param encoder An [Encoder] instance used to serialize the data.
     * @param value The [MutableState] object to be serialized.
     */
    override fun serialize(encoder: Encoder, value: MutableState<T>) {
        // Only the value current at this call is written. Later changes to the state are not
        // reflected in output that has already been produced.
        encoder.encodeSerializableValue(valueSerializer, value.value)
    }
}
