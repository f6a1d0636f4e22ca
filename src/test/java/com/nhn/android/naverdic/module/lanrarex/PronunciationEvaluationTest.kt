/*
 * Opens the pronunciation-evaluation fragment the way the dictionary page does: by calling
 * launchingLanraRexModule on DicWebviewActivity's common JavaScript bridge with a JSON array of
 * sentences. The fragment is then found by PronEvalFragment.TAG. The first two cases drive the
 * agreement panel, the record button and the agreement dialog, and read the saved choice back
 * through PronEvalPrefs. The last two build ZhEvalModel directly on a bare Activity and parse
 * engine result JSON to check the integrity gate, the overall score, the per-syllable scores and
 * how pinyin with ü is written.
 */
package com.nhn.android.naverdic.module.lanrarex

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.lanrarex.ui.PronEvalFragment
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.module.lanrarex.model.PronEvalPrefs
import com.nhn.android.naverdic.module.lanrarex.model.ZhEvalModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pronunciation evaluation, opened over the dictionary page by its launchingLanraRexModule call. */
@RunWith(RobolectricTestRunner::class)
class PronunciationEvaluationTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each sentence in the JSON has an id, its characters and its pinyin, and the first sentence
     * fills content_01 and content_02. pageUrl is assigned after setup, before the bridge is
     * called.
     */
    private fun openFromThePage(): Pair<DicWebviewActivity, PronEvalFragment> {
        val url = "https://zh.dict.portal.example/#/entry/zhko/1"
        val main = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java).putExtra("dic_url", url)).setup().get()
        main.pageUrl = url
        val bridge = shadowOf(main.webView).getJavascriptInterface("naverDictAppCommonNativeApi")
            as BaseWebviewActivity.NaverDictAppCommonNativeApi
        bridge.launchingLanraRexModule("""[{"id":"s1","content":"你好","pinyin":"nǐ hǎo"},{"id":"s2","content":"谢谢","pinyin":"xiè xie"}]""")
        // The fragment is added through posted work, so the looper is idled before it is looked up
        // by tag.
        idle()
        return main to (main.supportFragmentManager.findFragmentByTag(PronEvalFragment.TAG) as PronEvalFragment)
    }

    @Test
    fun thePagesCallOpensTheSentencesAndARecordingEndsAtTheRefusedEngine() {
        // Granted so that the record button reaches recording; here the engine fails, not the
        // microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (main, fragment) = openFromThePage()
        val root = fragment.requireView()
        assertEquals("你好", root.findViewById<TextView>(R.id.content_01)!!.text.toString())
        assertEquals("nǐ hǎo", root.findViewById<TextView>(R.id.content_02)!!.text.toString())

        // First time: the agreement is asked; the user declines.
        val agreement = root.findViewById<View>(R.id.zh_pron_eval_main_agreement)!!
        assertEquals(View.VISIBLE, agreement.visibility)
        root.findViewById<View>(R.id.agreement_no_btn)!!.performClick()
        assertEquals(View.GONE, agreement.visibility)
        // Declining stores status 0, and accepting in the dialog case stores 1.
        assertEquals(0, PronEvalPrefs.getAgreementStatus(app))

        // Recording starts; the evaluation engine was refused (no provision), so the user is told.
        root.findViewById<View>(R.id.zh_pron_record_btn)!!.performClick()
        val hint = root.findViewById<TextView>(R.id.zh_pron_eval_toast_hint)!!
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(main.getString(R.string.zh_pron_eval_toast_hint_fail), hint.text.toString())
        assertEquals(main.getString(R.string.zh_pron_eval_hint_recording), root.findViewById<TextView>(R.id.zh_pron_hint_tv)!!.text.toString())

        // A second tap stops it; the take can be played back and recorded again.
        root.findViewById<View>(R.id.zh_pron_record_btn)!!.performClick()
        val retry = root.findViewById<View>(R.id.zh_pron_retry_record_btn)!!
        // The retry button appears only after posted work finishes, so the test polls for up to 10
        // s and idles the looper between checks.
        val deadline = System.currentTimeMillis() + 10_000
        while (retry.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            idle(); Thread.sleep(10)
        }
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.zh_pron_my_pron_btn)!!.visibility)

        // Close removes the layer from the page.
        root.findViewById<View>(R.id.pron_eval_close_btn)!!.performClick()
        idle()
        // A null result means close removed the fragment from the activity's manager, not just hid
        // its view.
        assertNull(main.supportFragmentManager.findFragmentByTag(PronEvalFragment.TAG))
    }

    @Test
    fun theImproveButtonChangesTheAgreement() {
        // Marks the first-time agreement as already shown, so the panel starts GONE and the
        // agreement can be reached only through the improve button.
        PronEvalPrefs.setAgreementFirstShown(app, false)
        val (_, fragment) = openFromThePage()
        val root = fragment.requireView()
        assertEquals(View.GONE, root.findViewById<View>(R.id.zh_pron_eval_main_agreement)!!.visibility)

        root.findViewById<View>(R.id.zh_pron_improve_btn_layer)!!.performClick()
        idle()
        // The agreement dialog is a child fragment of the evaluation fragment and is found by its
        // own tag.
        val dialog = fragment.childFragmentManager.findFragmentByTag("pron_eval_agreement")!!.requireView()
        val save = dialog.findViewById<View>(R.id.agreement_dialog_save_btn)!!
        // Nothing changed yet, so there is nothing to save.
        assertFalse(save.isEnabled)
        dialog.findViewById<View>(R.id.agreement_dialog_yes_btn)!!.performClick()
        // Choosing yes enables save, and saving writes status 1 and appends the yes-hint string to
        // the toast hint.
        save.performClick()
        idle()
        assertEquals(1, PronEvalPrefs.getAgreementStatus(app))
        val hint = root.findViewById<TextView>(R.id.zh_pron_eval_toast_hint)!!.text.toString()
        // The hint text is also passed as the assertion message, so a failure prints the actual
        // text.
        assertTrue(hint, hint.endsWith(app.getString(R.string.zh_pron_agreement_btn_yes_hint)))
    }

    @Test
    fun aResultIsScoredOnlyWhenTheSentenceWasReadWhole() {
        // ZhEvalModel is given an Activity that has been created but not started.
        val model = ZhEvalModel(Robolectric.buildActivity(android.app.Activity::class.java).get())
        // An integrity of 30 fails the whole-sentence check, even though the overall score is 80.
        model.parseResultJson("""{"result":{"integrity":30,"overall":80,"details":[]}}""")
        assertFalse(model.isIntegrityPassed())
        // With integrity 100, the score is the given overall of 62, not the average of the
        // syllable scores 90 and 20, which would be 55.
        model.parseResultJson("""{"result":{"integrity":100,"overall":62,"details":[{"char":"ni","tone":3,"overall":90},{"char":"hao","tone":3,"overall":20}]}}""")
        assertTrue(model.isIntegrityPassed())
        assertEquals(62, model.getOverallScore())
        model.buildResultSpans()
        // Read after buildResultSpans, as in the umlaut case: the syllable scores come back as 90
        // then 20.
        assertEquals(listOf(90, 20), model.getSortedResults()!!.map { it.getScore() })
    }

    @Test
    fun aResultsUmlautUKeepsItsDotsUnderTheToneMark() {
        val model = ZhEvalModel(Robolectric.buildActivity(android.app.Activity::class.java).get())
        // The engine writes ü as v: lv3 is lǚ, not lǔ.
        model.parseResultJson("""{"result":{"integrity":100,"overall":80,"details":[{"char":"lv","tone":3,"overall":80},{"char":"lu","tone":4,"overall":80}]}}""")
        // "lu" with tone 4 stays a plain u (lù), so only the v spelling turns into ü.
        model.buildResultSpans()
        assertEquals(listOf("lǚ", "lù"), model.getCharResults()!!.map { it.getCharacter() })
    }
}
