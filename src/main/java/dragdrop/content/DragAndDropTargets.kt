/*
 * Builds a Compose drag-and-drop node that passes each stage of a drag to the listener held by a
 * ReceiveContentConfiguration. On drop, the caller's onDropEvent hook runs first and sees the raw
 * event. The platform drag event is then turned into a ContentPayload and handed to that same
 * listener.
 */
package dragdrop.content

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.platform.toClipMetadata
import l2.ContentPayload

/**
 * The predicate passed as the first argument returns true for every event, so the node joins any
 * drag whatever its content.
 */
internal fun createDropTarget(
    receiveConfig: ReceiveContentConfiguration,
    onDropEvent: (DragAndDropEvent) -> Unit
): DragAndDropModifierNode =
    DragAndDropModifierNode(
        { true },
        object : DragAndDropTarget {

            override fun onStarted(event: DragAndDropEvent) {
                receiveConfig.getListener().onStarted()
            }

            override fun onEntered(event: DragAndDropEvent) {
                receiveConfig.getListener().onEntered()
            }

            override fun onEnded(event: DragAndDropEvent) {
                receiveConfig.getListener().onEnded()
            }

            override fun onExited(event: DragAndDropEvent) {
                receiveConfig.getListener().onExited()
            }

            // Returns true to report the drop as consumed; a listener that returns its argument
            // unchanged makes this false, so the drop goes unclaimed.
            override fun onDrop(event: DragAndDropEvent): Boolean {
                onDropEvent(event)

                val newContent = event.toReceiveContent()
                // the drop counts as handled when the listener did not return the content unchanged
                return newContent != receiveConfig.getListener().onReceive(newContent)
            }
        }
    )

/**
 * Copies the platform event's clip data and clip description into a payload whose hints are always
 * empty.
 */
private fun DragAndDropEvent.toReceiveContent(): ContentPayload {
    val androidDragEvent = toAndroidDragEvent()

    val clipData = androidDragEvent.clipData
    val clipDescription = androidDragEvent.clipDescription

    return ContentPayload(
        clipEntry = clipData.toClipEntry(),
        clipMetadata = clipDescription.toClipMetadata(),
        hints = ContentPayload.Hints.Empty,
    )
}
