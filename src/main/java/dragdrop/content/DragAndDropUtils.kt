/*
 * Requests read access to content URIs carried by a drag. The request is made only on API 24 and
 * above, only when at least one item has a content-scheme URI, and only while the node is
 * attached. The hosting Activity is found by unwrapping the view's context.
 */
package dragdrop.content

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireView
import androidx.core.view.DragAndDropPermissionsCompat

/**
 * An empty clip gives false, and items with a null uri, such as plain text, are skipped.
 */
private fun hasContentUri(data: ClipData) = (0 until data.itemCount).any {
    val uri = data.getItemAt(it).uri
    uri != null && uri.scheme == ContentResolver.SCHEME_CONTENT
}

internal fun requestDragPermissions(
    node: DelegatableNode,
    event: DragAndDropEvent
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
        hasContentUri(event.toAndroidDragEvent().clipData) && node.node.isAttached
    ) {
        val view = node.requireView()
        val activity = view.findActivity()
        if (activity != null) {
            DragAndDropPermissionsCompat.request(activity, event.toAndroidDragEvent())
        }
    }
}

/**
 * Returns null when the wrapper chain ends in a context that is not an Activity, and the
 * permission request is then skipped.
 */
internal fun View.findActivity(): Activity? {
    var context: Context = context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
