/*
 * Drives VoiceRecFragment inside TestHostActivity under Robolectric. Each case builds the fragment
 * with newInstance, adds it over the activity's content view with commitNow, and idles the main
 * looper so that posted work runs before any assertion. Touch events sent straight to the mic view
 * play the part of a finger being held and released. The observable outputs are the host's
 * requested orientation, the panel's visibility, the language label and bullet, and a counter of
 * close results. One case grants RECORD_AUDIO through the application shadow, another leaves it
 * ungranted and answers the permission request with a denial, and a third uses a dictionary code
 * with a single language.
 */
package com.nhn.android.naverdic.feature.voicerecognition

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.nhn.android.naverdic.feature.testgraph.TestGraphApplication
import com.nhn.android.naverdic.feature.testgraph.TestHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import dialog2.CommonComposeDialog

/** The voice search popup, opened as the dictionary screen opens it for speechRecognize. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestGraphApplication::class)
class VoiceRecFragmentTest {
    /**
     * Builds a single-pointer event at (10, 10) with equal down time and event time, so the view
     * receives a touch inside its own bounds.
     */
    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    @Test
    fun holdingTheMicRecognizesInTheDictionaryLanguageAndClosingTellsTheHost() {
        // Granted before the fragment is added, so a press on the mic goes straight to recording;
        // in the denied case below, the same press asks the host for the permission instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(TestHostActivity::class.java).setup().get()
        var closed = 0
        // Counts every result the fragment posts under CLOSE_REQUEST_KEY. The listener is bound to
        // the host's lifecycle, so it is delivered only while the host is at least started, which
        // setup() has already done.
        host.supportFragmentManager.setFragmentResultListener(VoiceRecFragment.CLOSE_REQUEST_KEY, host) { _, _ -> closed++ }

        val fragment = VoiceRecFragment.newInstance("en", "endic", true, "v2")
        // commitNow creates and attaches the view synchronously, so requireView() is valid at
        // once. The idle then runs anything the fragment posted while it was being created.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The English dictionary offers Korean and English; the requested English is shown.
        val root = fragment.requireView()
        val panel = root.findViewById<View>(R.id.voice_rec_view)!!
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("English", root.findViewById<TextView>(R.id.general_voice_rec_lang_btn)!!.text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.general_voice_rec_lang_btn_bullet)!!.visibility)

        // Holding the mic records: the screen keeps its orientation and the popup cannot be closed.
        val mic = root.findViewById<View>(R.id.general_voice_rec_mic_btn)!!
        // Only ACTION_DOWN is sent here, and the matching ACTION_UP comes after the checks.
        // Recording therefore stays active while the orientation and the dimmed layer are tested.
        touch(mic, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idle()
        // The orientation stays portrait while recording, and the check after release expects
        // UNSPECIFIED, so the lock must be lifted when recording stops.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.requestedOrientation)
        root.findViewById<View>(R.id.voice_rec_container_dimmed_fg)!!.performClick()
        assertEquals(View.VISIBLE, panel.visibility)

        // Releasing it stops recording; then the close button closes the popup and tells the host.
        touch(mic, MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.requestedOrientation)
        // The count of 1 below also shows that the earlier tap on the dimmed layer, made during
        // recording, posted no close result of its own.
        root.findViewById<View>(R.id.general_voice_rec_close_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(1, closed)
    }

    @Test
    fun aDeniedMicrophoneOffersTheSettingsOrCancel() {
        // RECORD_AUDIO is never granted in this case, so a press on the mic makes the fragment ask
        // the host activity for it.
        val host = Robolectric.buildActivity(TestHostActivity::class.java).setup().get()
        val fragment = VoiceRecFragment.newInstance("en", "endic", true, "v2")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        touch(fragment.requireView().findViewById(R.id.general_voice_rec_mic_btn)!!, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the permission request instead of showing a prompt. Its requestCode
        // and permissions are fed back with a denial so that the fragment's own result handling
        // runs.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        // Takes the most recently shown CommonComposeDialog and reads its confirmBtnText and
        // subTitle fields directly.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<CommonComposeDialog>().last()
        assertTrue(dialog.isShowing)
        assertEquals("Settings", dialog.confirmBtnText)
        assertEquals("Cancel", dialog.subTitle)
    }

    @Test
    fun aDictionaryWithOneLanguageOffersNoLanguageChoice() {
        val host = Robolectric.buildActivity(TestHostActivity::class.java).setup().get()
        val fragment = VoiceRecFragment.newInstance("ja", "kodic", true, "v2")
        // No idle follows the commit here, so the label and the bullet must already be set by the
        // time the view is created.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        // INVISIBLE rather than GONE: the bullet keeps its space, so the label does not move.
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.general_voice_rec_lang_btn_bullet)!!.visibility)
        // "ja" is a known language, so it stays the label although the dictionary offers only Korean.
        assertTrue(root.findViewById<TextView>(R.id.general_voice_rec_lang_btn)!!.text.isNotEmpty())
    }
}
