/*
 * These Robolectric tests open the dictionary's main activity and wait for the home's Compose
 * semantics tree to show the tool row under the search field. They fire those tool nodes' click
 * actions, then check what follows: a fragment, a permission request, a started activity or a page
 * load. The camera tests go through openTheCameraSearch, which grants the camera, builds
 * MelveZaActivity from the intent the home started, and lays it out at a fixed size so that
 * tapAtItsPlace can hit views at their on-screen centres. Web pages inside the home are found with
 * webViews and driven with prompt, which hands a bridge message to the web view's chrome client as
 * the page's script prompt would. Each test ends its home controller with pause, stop and destroy.
 */
package com.nhn.android.naverdic.feature.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.scan.PreferencesManager
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.GalleryProvider
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.module.melveza.MelveZaActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The home search bar's tool buttons: voice and camera open their searches, advanced and keyboard their pages over the home. */
@RunWith(RobolectricTestRunner::class)
class SearchToolsTest {
    @Test
    fun voiceAndCameraToolsOpenTheirSearches() {
        val app = RuntimeEnvironment.getApplication()
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val activity = controller.get()
        val home = activity.findViewById<View>(R.id.home_fragment_container)!!
        // The condition asks for at least two tool nodes, because the destructuring below needs
        // both the voice and the camera node.
        HomeScreenTest.waitForTexts(home) { toolButtons(home).size >= 2 }
        // The English dictionary's tools under the search field, left to right: voice, camera, advanced.
        val (voice, camera) = toolButtons(home)

        // This invokes the node's OnClick semantics action directly rather than sending a touch;
        // config[...] throws if the node has no click action, and the !! fails the test if the
        // action is null.
        voice.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling runs the tasks posted to the main looper, so the popup's fragment transaction has
        // committed before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = activity.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG)
        assertTrue(popup is VoiceRecFragment)
        assertEquals("enendict", popup!!.requireArguments().getString(VoiceRecFragment.DICT_TYPE_KEY))
        assertEquals(View.VISIBLE, popup.requireView().findViewById<View>(com.nhn.android.naverdic.feature.voicerecognition.R.id.voice_rec_view)!!.visibility)

        // The camera search asks for the camera first and starts once it is allowed.
        camera.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // This is Robolectric's record of the latest requestPermissions call; its request code and
        // permissions are handed back unchanged below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Granting in the shadow application first means any later permission check in the
        // activity agrees with the granted result passed on the next line.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the oldest intent from the shadow's queue of started intents.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MelveZaActivity::class.java.name, started.component!!.className)
        assertEquals("enendict", started.getStringExtra(MelveZaActivity.EXTRA_SERVICE_CODE))
        assertEquals("v2", started.getStringExtra(MelveZaActivity.EXTRA_OCR_VERSION))
        controller.pause().stop().destroy()
    }

    @Test
    fun theCameraSearchsShutterAlbumAndCloseAreReachedByATapAtTheirPlace() {
        val app = RuntimeEnvironment.getApplication()
        // Only the camera activity is used here; the returned controller belongs to the home
        // activity, and that is what gets torn down at the end.
        val (controller, camera) = openTheCameraSearch()

        // Album opens the picker (after the storage request the screen makes as it starts).
        while (shadowOf(camera).nextStartedActivity != null) Unit
        // With the storage read already granted, the album tap goes straight to the picker instead
        // of stopping at another permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tapAtItsPlace(camera, camera.binding.bottomLayer.albumButton)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(camera).nextStartedActivity?.action)

        // The shutter flashes, then recognizes the preview's picture; with no camera frame here
        // that fails with a message and the preview comes back.
        tapAtItsPlace(camera, camera.binding.bottomLayer.shutterButton)
        // Advances the main looper's clock by 600 ms, so the flash and the recognition attempt it
        // posts both get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Reads the message view of the custom toast; if any step is null, toString() yields
        // "null", and the check below fails with that text as its message.
        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tooltip_custom_toast_message)?.text.toString()
        // Either hint passes, because the attempt may end as a recognition failure or as a network
        // error.
        assertTrue(toast, toast in listOf(app.getString(R.string.melveza_recognize_fail_hint), app.getString(R.string.melveza_network_error_hint)))
        assertEquals(MelveZaActivity.Scene.SCENE_PREVIEW, camera.viewModel.recognitionMode)
        // All four preview controls must be visible again once the screen is back in the preview
        // scene.
        assertTrue(listOf(camera.binding.topLayer.flashButton, camera.binding.bottomLayer.historyButton, camera.binding.bottomLayer.shutterButton, camera.binding.bottomLayer.albumButton).all { it.visibility == View.VISIBLE })

        // Close ends the screen.
        tapAtItsPlace(camera, camera.binding.topLayer.closeButton)
        assertTrue(camera.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun aPictureFromTheAlbumIsKeptInHistoryWhereATapOnItsThumbnailRecognizesItAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The OCR and search APIs on loopback, as the camera search's own test serves them.
        val ocr = MelveZaActivityTest().apply { startServer() }
        // A device with room for the pictures it keeps.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (controller, camera) = openTheCameraSearch()

        // A page picked in the album is recognized (and kept); Back returns to the camera.
        val page = File(app.cacheDir, "page.png")
        // Writes a plain white 400 by 300 PNG into the cache directory as the album's picture.
        page.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registers GalleryProvider under the authority gallery.test, so the content URI handed
        // back below names that provider.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery.test")
        while (shadowOf(camera).nextStartedActivity != null) Unit
        tapAtItsPlace(camera, camera.binding.bottomLayer.albumButton)
        // Hands the picker's own intent back with RESULT_OK and the picture's URI, as if the user
        // had picked page.png.
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.test/page.png")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(MelveZaActivity.Scene.SCENE_RECOGNITION, camera.viewModel.recognitionMode)
        tapAtItsPlace(camera, camera.binding.topLayer.leftButton)
        assertEquals(MelveZaActivity.Scene.SCENE_PREVIEW, camera.viewModel.recognitionMode)

        // History shows its thumbnail; a tap on it closes the page and recognizes the picture again,
        // which a rub then looks up.
        tapAtItsPlace(camera, camera.binding.bottomLayer.historyButton)
        val history = camera.supportFragmentManager.findFragmentById(R.id.melveza_history_layer)!!
        val grid = history.requireView().findViewById<android.view.ViewGroup>(R.id.history_images_recyclerview)!!
        // Exactly one thumbnail is expected, because the album picture is the only one recognized
        // in this test.
        assertEquals(1, grid.childCount)
        tapAtItsPlace(camera, grid.getChildAt(0).findViewById<View>(R.id.history_image_item)!!)
        assertTrue(history.isHidden)
        // The check runs against the camera's decor view, since recognition from a history tap may
        // take several looper turns before the scene changes.
        HomeScreenTest.waitForTexts(camera.window.decorView) { camera.viewModel.recognitionMode == MelveZaActivity.Scene.SCENE_RECOGNITION }
        assertEquals(MelveZaActivity.Scene.SCENE_RECOGNITION, camera.viewModel.recognitionMode)
        ocr.rubAWord(camera)
        ocr.stopServer()
        assertEquals(MelveZaActivity.Scene.SCENE_SEARCH_RESULT, camera.viewModel.recognitionMode)
        // "apple" is the word the loopback search API answers with.
        assertEquals("apple", camera.findViewById<TextView>(R.id.search_result_recognized_text)!!.text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun theEmptyHistoryPageSaysItHasNoPhotos() {
        val (controller, camera) = openTheCameraSearch()
        tapAtItsPlace(camera, camera.binding.bottomLayer.historyButton)
        val history = camera.supportFragmentManager.findFragmentById(R.id.melveza_history_layer)!!.requireView()
        // findViewsWithText fills the list with the views whose text matches the string; single()
        // below fails on zero matches or on more than one.
        val sentence = ArrayList<View>().also { history.findViewsWithText(it, camera.getString(R.string.melveza_history_empty), View.FIND_VIEWS_WITH_TEXT) }
        // isShown also requires every ancestor to be visible, so a hidden history layer fails
        // here.
        assertTrue(sentence.single().isShown)
        controller.pause().stop().destroy()
    }

    /** The camera search as the home's camera tool opens it once the camera is allowed; not its first start, so no dictionary selector or hint on top. */
    private fun openTheCameraSearch(): Pair<ActivityController<DicWebviewActivity>, MelveZaActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Both flags are stored before the activity is built, so the camera screen already reads
        // them when it starts.
        PreferencesManager.setServicesSelectorShown(app)
        PreferencesManager.setHistoryHintShown(app)
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val activity = controller.get()
        val home = activity.findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { toolButtons(home).size >= 2 }
        // Index 1 is the second tool from the left, which is the camera.
        toolButtons(home)[1].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the started intent without launching it, so the camera activity is
        // built and set up by hand from that intent.
        val camera = Robolectric.buildActivity(MelveZaActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        camera.window.decorView.run {
            // Measuring and laying out the decor view at exactly 1080 by 1920 gives the views real
            // sizes and positions; tapAtItsPlace depends on them to find its target.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The camera activity's own controller is not kept, so only the home controller is
        // returned for teardown.
        return controller to camera
    }

    /** A tap at the view's centre on screen, sent through the window as a finger's. */
    private fun tapAtItsPlace(activity: android.app.Activity, view: View) {
        // The view's top-left corner in window coordinates; the decor view receives the events in
        // the same coordinates.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The centre is the corner plus half the size, so a view at x 100 that is 200 wide is
        // tapped at x 200.
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        // Down and up go to the decor view at the same point 50 ms apart, so hit-testing and the
        // click run through the whole view hierarchy, as they would for a finger.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs the click handler if the view posted it instead of running it on the up
        // event.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun advancedToolOpensItsPanelWhoseSearchOpensTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val activity = controller.get()
        val home = activity.findViewById<View>(R.id.home_fragment_container)!!
        // This test waits for a third tool, because the advanced tool is the third from the left.
        HomeScreenTest.waitForTexts(home) { toolButtons(home).size >= 3 }
        // Before the tap, no web view in the home has loaded the advanced search page.
        assertTrue(webViews(home, "naverdict/advanced-search").isEmpty())

        toolButtons(home)[2].config[SemanticsActions.OnClick].action!!.invoke()
        HomeScreenTest.waitForTexts(home) { webViews(home, "naverdict/advanced-search").isNotEmpty() }
        // The panel's page sends its search through the page bridge's advanced search module.
        prompt(webViews(home, "naverdict/advanced-search").single(), "advancedSearchModule", "onSearch", """{"searchQuery":"query=apple&range=meaning"}""")
        val main = activity.webView!!
        // The main web view loads the result page; the wait ends once its last loaded URL ends
        // with the query and range taken from the panel's message.
        HomeScreenTest.waitForTexts(home) { shadowOf(main).lastLoadedUrl.orEmpty().endsWith("search?query=apple&range=meaning") }
        assertTrue(shadowOf(main).lastLoadedUrl, shadowOf(main).lastLoadedUrl.endsWith("search?query=apple&range=meaning"))
        // Opening the result page hides the whole home container.
        assertEquals(View.GONE, home.visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun keyboardToolShowsTheKeyboardPageWhoseSearchOpensTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val activity = controller.get()
        val home = activity.findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { toolButtons(home).isNotEmpty() }
        assertTrue(webViews(home, "keyboard/html/keyboards.html").isEmpty())

        // The search bar's keyboard tool (which no built dictionary offers) turns the home's keyboard flag on.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        // The HomeViewModel is taken from the home fragment's own store, and turning its flag on
        // stands in for the keyboard tool's click.
        ViewModelProvider(fragment)[HomeViewModel::class.java].toggleUiFlag(true)
        HomeScreenTest.waitForTexts(home) { webViews(home, "keyboard/html/keyboards.html").isNotEmpty() }
        prompt(webViews(home, "keyboard/html/keyboards.html").single(), "keyboardModule", "onSearch", """{"value":"apple"}""")
        val main = activity.webView!!
        HomeScreenTest.waitForTexts(home) { shadowOf(main).lastLoadedUrl.orEmpty().endsWith("search?query=apple") }
        assertTrue(shadowOf(main).lastLoadedUrl, shadowOf(main).lastLoadedUrl.endsWith("search?query=apple"))
        assertEquals(View.GONE, home.visibility)
        controller.pause().stop().destroy()
    }

    /** The web views in the home whose page address contains [page]. */
    private fun webViews(view: View, page: String): List<WebView> = when (view) {
        is WebView -> listOfNotNull(view.takeIf { shadowOf(it).lastLoadedUrl.orEmpty().contains(page) })
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it), page) }
        else -> emptyList()
    }

    /** A prompt call of the page's bridge script, as the page sends it. */
    private fun prompt(webView: WebView, module: String, method: String, params: String) {
        // JsResult's nested ResultReceiver interface is not public, so it is loaded by name.
        val receiverClass = Class.forName("android.webkit.JsResult\$ResultReceiver")
        // A proxy that returns null to every call, so confirming or cancelling the prompt result
        // has no effect.
        val receiver = java.lang.reflect.Proxy.newProxyInstance(receiverClass.classLoader, arrayOf(receiverClass)) { _, _, _ -> null }
        // JsPromptResult's constructor is not public, so reflection makes it accessible before the
        // call.
        val result = JsPromptResult::class.java.getDeclaredConstructor(receiverClass).apply { isAccessible = true }.newInstance(receiver)
        // The params string goes into the JSON unquoted, so callers pass a JSON object; the
        // callback field is empty.
        val message = """{"moduleName":"$module","methodName":"$method","params":$params,"callback":""}"""
        // The web view's own chrome client receives the message directly with an empty default
        // value, as a prompt() call from the page would reach it.
        shadowOf(webView).webChromeClient!!.onJsPrompt(webView, shadowOf(webView).lastLoadedUrl, message, "", result)
    }

    /** The clickable nodes in the row just under the home's search field, left to right. */
    private fun toolButtons(view: View): List<SemanticsNode> {
        val all = HomeScreenTest.nodes(view) { true }
        // The search field is the first node that accepts text and has a left edge at or right of
        // 0; nodes placed off the left side are skipped.
        val field = all.firstOrNull { SemanticsActions.SetText in it.config && it.boundsInRoot.left >= 0f } ?: return emptyList()
        // The row height is 60 dp in pixels; at a density of 2 that is 120 px.
        val row = 60f * view.resources.displayMetrics.density
        return all.filter {
            // A tool is a clickable node that takes no text and whose top lies at or below the
            // field's bottom and less than one row below it; the list is sorted by left edge.
            SemanticsActions.OnClick in it.config && SemanticsActions.SetText !in it.config &&
                it.boundsInRoot.top >= field.boundsInRoot.bottom && it.boundsInRoot.top < field.boundsInRoot.bottom + row
        }.sortedBy { it.boundsInRoot.left }
    }
}
