/*
 * A kotlinx.serialization serializer for SparseArray<Parcelable> that works only with the
 * saved-state encoder and decoder. It reads or writes the array directly in their saved-state
 * bundle under their key. Any other encoder or decoder makes it throw IllegalArgumentException.
 */
package app.serialization

import android.os.Parcelable
import android.util.SparseArray
import androidx.savedstate.read
import androidx.savedstate.write
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import state.saved.SavedStateDecoder
import state.saved.SavedStateEncoder

object SparseArrayParcelableSerializer : KSerializer<SparseArray<Parcelable>> {
    /**
     * The descriptor declares no elements, and its serial name is used here only in the error
     * messages.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("android.util.SparseArray<android.os.Parcelable>")

    override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
        return when (decoder) {
            is SavedStateDecoder -> {
                // The decoder's key must match the key used when the array was written.
                decoder.savedState.read { getSparseParcelableArray<Parcelable>(decoder.key) }
            }
            else -> throw IllegalArgumentException(unsupportedDecoderMessage(descriptor.serialName, decoder))
        }
    }

    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        when (encoder) {
            is SavedStateEncoder -> {
                encoder.savedState.write { putSparseParcelableArray(encoder.key, value) }
            }
            else -> throw IllegalArgumentException(unsupportedEncoderMessage(descriptor.serialName, encoder))
        }
    }

}
