/*
 * Builds the OCR screen from an intent carrying a source language, a target language and a
 * dictionary type, and checks its behaviour without a licence file and with unknown language
 * codes. The first test captures System.err during setup to see the engine's refusal and then
 * closes the screen. Each test drives the controller through pause, stop and destroy so the
 * activity is torn down before the next test.
 */
package com.nhn.naverdic.module.abbyyocr

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class MitavikOcrActivityTest {

    /**
     * The three extras are the only input the screen gets; the dictionary type is the same in both
     * tests.
     */
    private fun ocrIntent(original: String, target: String) =
        Intent(RuntimeEnvironment.getApplication(), MitavikOcrActivity::class.java)
            .putExtra(MitavikOcrActivity.ABBYYOCR_INTENT_ORIGINAL_LANG_TAG, original)
            .putExtra(MitavikOcrActivity.ABBYYOCR_INTENT_TARGET_LANG_TAG, target)
            .putExtra(MitavikOcrActivity.ABBYYOCR_INTENT_DICT_TYPE_TAG, "endict")

    @Test
    fun withoutALicenceTheScreenOpensWithoutItsEngineAndCloses() {
        // The screen's model loads the engine with the licence file "mitavik_license"; none is
        // shipped, so the engine refuses it and the model prints the refusal and goes on.
        val err = ByteArrayOutputStream()
        // Kept so the finally block can restore the real stream.
        val saved = System.err
        // Auto-flush makes each print reach the buffer at once, so it can be read right after
        // setup.
        System.setErr(PrintStream(err, true))
        // The try returns the controller as its value, and finally restores System.err even if
        // setup throws.
        val controller = try {
            Robolectric.buildActivity(MitavikOcrActivity::class.java, ocrIntent("en", "ko")).setup()
        } finally {
            System.setErr(saved)
        }
        // The dollar sign is escaped so Kotlin does not read it as a template; it matches the
        // nested class name in the printed trace.
        assertTrue(err.toString().contains("Engine\$LicenseException"))
        assertTrue(err.toString().contains("getLicenseData() returned null"))

        val activity = controller.get()
        // The source code "en" is shown as "English" on the top language button.
        assertEquals("English", activity.findViewById<TextView>(R.id.abbyyocr_top_lang_btn)!!.text.toString())
        val hint = activity.findViewById<TextView>(R.id.abbyyocr_recognizing_hint_layer)!!
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals("Point the camera at printed text", hint.text.toString())

        activity.findViewById<View>(R.id.abbyyocr_top_close_btn)!!.performClick()
        assertTrue(activity.isFinishing)
        // Finishing does not destroy the activity in Robolectric, so the rest of the lifecycle is
        // run by hand.
        controller.pause().stop().destroy()
    }

    @Test
    fun anUnsupportedLanguageFallsBackToEnglish() {
        // Neither "xx" nor "yy" is a supported code, and the button falls back to "English".
        val controller = Robolectric.buildActivity(MitavikOcrActivity::class.java, ocrIntent("xx", "yy")).setup()
        assertEquals("English", controller.get().findViewById<TextView>(R.id.abbyyocr_top_lang_btn)!!.text.toString())
        controller.pause().stop().destroy()
    }
}
