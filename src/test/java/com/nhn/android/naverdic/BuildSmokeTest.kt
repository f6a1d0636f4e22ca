/*
 * Builds an ArrowTextView in a plain Robolectric run and checks that it shows the app name from
 * the compiled string resources.
 */
package com.nhn.android.naverdic

import android.view.ContextThemeWrapper
import com.nhn.android.naverdic.module.lanrarex.widget.ArrowTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun compiledViewShowsTextFromAaptResources() {
        // The application context is wrapped in an AppCompat theme so that the view has a themed
        // context. setText with a resource id is then resolved through that context's resources.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = ArrowTextView(context)
        view.setText(R.string.app_name)
        assertEquals("Dictionary", view.text.toString())
    }
}
