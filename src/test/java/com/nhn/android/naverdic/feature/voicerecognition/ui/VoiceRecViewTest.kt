/*
 * Exercises VoiceRecView on its own inside a plain AppCompatActivity, with no fragment or
 * recognizer behind it. Touches on the mic change its drawable and the circle view and call
 * onRecClicked. Clicks on close go to onCloseClicked, which records into the same list, so one
 * list shows the order of all the calls. Setting recResult and calling setShownRecLang then check
 * the result text and the label's content description.
 */
package com.nhn.android.naverdic.feature.voicerecognition.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.nhn.android.naverdic.feature.voicerecognition.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceRecViewTest {
    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    @Test
    fun holdingTheMicRecordsAndLocksTheOtherButtons() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = VoiceRecView(activity)
        activity.setContentView(view)
        val clicks = mutableListOf<String>()
        // The Boolean is false on the press that starts recording and true on the release that
        // stops it, which gives "start" then "stop".
        view.onRecClicked = { stopping -> clicks += if (stopping) "stop" else "start" }
        view.onCloseClicked = { clicks += "close" }
        val mic = view.requireViewById<ImageView>(R.id.general_voice_rec_mic_btn)

        // createdFromResId shows which drawable resource the mic now displays: the pressed one
        // while held, and the default one after release.
        touch(mic, MotionEvent.ACTION_DOWN)
        assertEquals(R.drawable.mic_btn_pressed_v2, shadowOf(mic.drawable).createdFromResId)
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.general_voice_rec_circle_view).visibility)
        // While recording, close is ignored.
        view.requireViewById<View>(R.id.general_voice_rec_close_btn).performClick()
        touch(mic, MotionEvent.ACTION_UP)
        // This click comes after the release, so it is the only close that reaches the callback,
        // and "close" follows "stop" in the list.
        view.requireViewById<View>(R.id.general_voice_rec_close_btn).performClick()
        assertEquals(listOf("start", "stop", "close"), clicks)
        assertEquals(R.drawable.mic_btn_default, shadowOf(mic.drawable).createdFromResId)

        // A result replaces the guide; the language label names the language for screen readers.
        view.recResult = "apple"
        assertEquals(View.GONE, view.requireViewById<View>(R.id.general_voice_rec_guide).visibility)
        assertEquals("apple", view.requireViewById<TextView>(R.id.general_voice_rec_result).text.toString())
        view.setShownRecLang("English")
        assertEquals("Recognition language: English",
            view.requireViewById<TextView>(R.id.general_voice_rec_lang_btn).contentDescription.toString())
    }
}
