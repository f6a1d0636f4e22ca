/*
 * Serializes TorroLioStatus as a single string primitive, writing its value field and reading it
 * back through fromValue.
 */
package torrolio

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import recent.TorroLioStatus

object TorroLioStatusSerializer : KSerializer<TorroLioStatus> {
    /**
     * The STRING kind makes formats such as JSON treat the status as a bare string rather than an
     * object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TorroLioStatus", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TorroLioStatus {
        return TorroLioStatus.fromValue(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: TorroLioStatus) {
        encoder.encodeString(value.value)
    }
}
