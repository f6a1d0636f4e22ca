/*
 * Wraps a View given by in-module code and returns it unchanged.
 */
package app.ui.widget

import android.view.View

class ButtonHolder internal constructor(private val button: View) {
    fun getView(): View {
        return button
    }
}
