/*
 * Adds one context menu entry per result of AdParameters.queryActivities, enclosed by separators,
 * when the gating checks on t1_2 and selectStart pass and the text is non-empty. Each entry runs
 * launchAction and then closes the menu.
 */
package app.processtext

import android.content.Context
import androidx.compose.foundation.t1_2
import app.contextmenu.ContextMenuBuilder
import app.contextmenu.addContextMenuItem
import app.textmenu.state.PositionKey
import g4.y3_2

fun ContextMenuBuilder.addProcessTextItems(context: Context, editable: Boolean, text: CharSequence, selectStart: Long) {
    if (t1_2.e && !y3_2.h(selectStart)) {
        // Empty text adds nothing, not even separators.
        if (text.isEmpty()) {
            return
        }

        val pm = context.packageManager
        val items = AdParameters.queryActivities(context)
        if (items.isNotEmpty()) {
            addSeparator()
            for (i in items.indices) {
                val info = items[i]

                // Keys follow list order, and labels come from the package manager.
                addContextMenuItem(PositionKey(i), info.loadLabel(pm).toString()) {
                    AdParameters.launchAction().invoke(context, info, editable, text, y3_2.b(selectStart))
                    close()
                }
            }
            addSeparator()
        }
    }
}
