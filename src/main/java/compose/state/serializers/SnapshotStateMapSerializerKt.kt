/*
 * Builds a SnapshotStateMapSerializer from the serializers resolved for the reified key and value
 * types.
 */
package compose.state.serializers

import androidx.savedstate.compose.serialization.serializers.SnapshotStateMapSerializer
import kotlinx.serialization.serializer

/**
 * Key serializer goes first, value second; serializer() throws if K or V has none.
 */
public inline fun <reified K, reified V> snapshotStateMapSerializer(): SnapshotStateMapSerializer<K, V> =
    SnapshotStateMapSerializer(serializer<K>(), serializer<V>())
