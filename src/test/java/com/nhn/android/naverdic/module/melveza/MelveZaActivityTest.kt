/*
 * Runs MelveZaActivity, a screen that looks up words in a photo, against an in-process HttpServer.
 * The server answers the screen's OCR detect, dictionary search and speech-id calls, and
 * dict.server points the app at it. A picture reaches the screen as a white PNG written to the
 * cache dir and served by GalleryProvider under a content Uri, delivered through onActivityResult.
 * A swipe sent to the mask view then triggers recognition and search. Each step advances the main
 * looper's virtual clock so that delayed work finishes before the checks, which read the server's
 * request log, the media player shadows, the views and the popups; the cases that need the native
 * library are skipped when it cannot be loaded.
 */
package com.nhn.android.naverdic.module.melveza

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.os.ParcelFileDescriptor
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.scan.PreferencesManager
import com.naver.login.core.cookie.NidCookieManager
import com.nhn.android.naverdic.feature.testgraph.TestGraphApplication
import com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import span.TtsImageSpan
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGraphApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MelveZaActivityTest {
    /**
     * A new server is created before each test on a free loopback port, and one case swaps its
     * search handler.
     */
    private lateinit var server: HttpServer
    /**
     * Copy-on-write, because the server's handler thread adds to this list while the test thread
     * reads it.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * This is the search's whole dictionary: only these two queries get items, and any other query
     * gets an empty list.
     */
    private val meanings = mapOf("apple" to "사과", "river" to "강")

    @Before
    fun startServer() {
        // The OCR and search APIs on loopback: OCR reads every uploaded image as "apple"; the
        // search answers the query from its small dictionary.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Reads the uploaded image fully before replying, so the upload completes, and logs only
        // the method and path.
        server.createContext("/naverdicapp/papago/ocr/detect") { ex ->
            ex.requestBody.readBytes()
            requests.add(ex.requestMethod + " " + ex.requestURI.path)
            reply(ex, """{"ocrs":[{"text":"apple"}]}""")
        }
        server.createContext("/naverdicapp/papago/ocr/search") { ex ->
            val params = (ex.requestURI.rawQuery ?: "").split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val query = params["query"] ?: ""
            // Logged as method, path, service code and query, so a search made from the
            // English-Korean screen ends in "enkodict apple".
            requests.add(ex.requestMethod + " " + ex.requestURI.path + " " + params["service_code"] + " " + query)
            // "apple" has a TTS language, its plural "apples" a recorded sound.
            val sound = "http://127.0.0.1:${server.address.port}/sound/${query}s.mp3"
            // A known query gets two items, both with the same meaning: the word itself with a
            // languageCode, then its plural with a phoneticSymbolPath.
            val items = meanings[query]?.let {
                """[{"expEntry":"$query","pureEntry":"$query","languageCode":"ENUS","means":[{"num":"1","value":"$it"}]},""" +
                    """{"expEntry":"${query}s","pureEntry":"${query}s","phoneticSymbolPath":"$sound","means":[{"num":"1","value":"$it"}]}]"""
            } ?: "[]"
            reply(ex, """{"query":"$query","items":$items}""")
        }
        // The TTS: the id of the spoken text, whose sound the app then plays.
        server.createContext("/naverdicapp/clova-voice/tts/makeId") { ex ->
            val text = URLDecoder.decode(String(ex.requestBody.readBytes()).split("&").single { it.startsWith("text=") }.substringAfter("="), "UTF-8")
            reply(ex, """{"id":"tts-$text"}""")
        }
        server.start()
        NidCookieManager.getInstance().init()
        System.setProperty("dict.server", "http://127.0.0.1:${server.address.port}")
        // Free space is plentiful by default: 50,000 free blocks of 4 KB is about 200 MB. Only the
        // low-storage case overrides this.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000)
    }

    @After
    fun stopServer() {
        System.clearProperty("dict.server")
        server.stop(0)
    }

    @Test
    fun scratchedWordOfAGalleryImageIsLookedUpInTheChosenDictionary() {
        // Request signing needs the native library's stand-in; run where the build provides it.
        assumeTrue(nativeLibraryPresent())
        val app = RuntimeEnvironment.getApplication()
        // Not the first start: no dictionary selector or hint on top.
        PreferencesManager.setServicesSelectorShown(app)
        PreferencesManager.setHistoryHintShown(app)

        // As the dictionary page's startMelveZa call opens it: service code and OCR version.
        val intent = Intent(app, MelveZaActivity::class.java)
            .putExtra(MelveZaActivity.EXTRA_SERVICE_CODE, "enkodict")
            .putExtra(MelveZaActivity.EXTRA_OCR_VERSION, "v1")
        val activity = Robolectric.buildActivity(MelveZaActivity::class.java, intent).setup().get()
        // The service code enkodict is shown as "English-Korean".
        assertEquals("English-Korean", activity.binding.topLayer.serviceText.text.toString())

        // The user picks a photo in the gallery.
        pickThePage(activity)
        assertEquals(MelveZaActivity.Scene.SCENE_RECOGNITION, activity.viewModel.recognitionMode)
        assertEquals(View.VISIBLE, activity.binding.maskLayer.root.visibility)

        // ...and rubs over a word.
        rubAWord(activity)

        // Exactly one detect upload, then one search for the recognized text with the intent's
        // service code; no other request is made before a sound is tapped.
        assertEquals(
            listOf("POST /naverdicapp/papago/ocr/detect", "GET /naverdicapp/papago/ocr/search enkodict apple"),
            requests
        )
        assertEquals(MelveZaActivity.Scene.SCENE_SEARCH_RESULT, activity.viewModel.recognitionMode)
        val result = activity.supportFragmentManager.findFragmentById(R.id.melveza_search_result_layer) as SearchResultFragment
        val view = result.requireView()
        assertEquals("apple", view.findViewById<TextView>(R.id.search_result_recognized_text)!!.text.toString())
        val list = view.findViewById<RecyclerView>(R.id.search_result_content_rv)!!
        // The activity was never made visible here, so the list has had no layout pass. Measuring
        // it at 1080 wide and up to 1920 high, then laying it out, creates the first row to
        // inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)!!
        assertTrue(row.findViewById<TextView>(R.id.search_result_item_entry)!!.text.toString().startsWith("apple"))
        assertEquals("사과", row.findViewById<TextView>(R.id.search_result_item_mean_01)!!.text.toString())
    }

    @Test
    fun theEditorsBackAtItsPlaceLeadsBackToThePictureToRubAgain() {
        assumeTrue(nativeLibraryPresent())
        val app = RuntimeEnvironment.getApplication()
        val activity = openTheCamera()
        pickThePage(activity)
        rubAWord(activity)

        // A tap on the recognised text opens the editor with it; its Back, tapped at its place,
        // closes the editor and shows the picture to rub again.
        activity.findViewById<View>(R.id.search_result_recognized_text)!!.performClick()
        // 300 ms of virtual time lets the editor dialog open.
        idle(300)
        // The editor is shown in a dialog, and that window's decor view holds both the edit area
        // and the Back button.
        val editor = activity.editorLayerPopup!!.dialog!!.window!!.decorView
        assertEquals("apple", editor.findViewById<TextView>(R.id.floating_editor_edit_area)!!.text.toString())
        // Found by its visible label; single() fails if the label appears on no view or on
        // several.
        val back = editor.viewWithText(app.getString(R.string.abbyyocr_btn_back))
        // Taps the centre of Back in window coordinates through the decor view, so the touch goes
        // through the dialog's own dispatch rather than performClick.
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        val x = at[0] + back.width / 2f
        val y = at[1] + back.height / 2f
        val tap = SystemClock.uptimeMillis()
        editor.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, y, 0))
        editor.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(300)
        // Passes whether the dialog has been released or is only hidden.
        assertTrue(activity.editorLayerPopup!!.dialog == null || !activity.editorLayerPopup!!.dialog!!.isShowing)
        assertEquals(MelveZaActivity.Scene.SCENE_RECOGNITION, activity.viewModel.recognitionMode)
        assertEquals(View.VISIBLE, activity.binding.maskLayer.root.visibility)
    }

    @Test
    fun aResultsSoundIconPlaysItsSoundAndTurnsOffAtItsEndOrWhenTheScreenStops() {
        assumeTrue(nativeLibraryPresent())
        // Every sound lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        // Records each new MediaPlayer's shadow, so the player that a tap creates is the last one
        // in the list.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val camera = theCameraScreen()
        val activity = camera.get()
        pickThePage(activity)
        rubAWord(activity)
        val list = activity.findViewById<RecyclerView>(R.id.search_result_content_rv)!!
        val entry = { row: Int -> list.getChildAt(row)!!.findViewById<TextView>(R.id.search_result_item_entry)!! }
        // The icon drawable is green while its sound plays and grey otherwise.
        val green = Color.parseColor("#FF03C75A")
        val grey = Color.parseColor("#FF808080")
        val base = System.getProperty("dict.server")!!
        // A finger on a row's sound icon turns it on; the player it starts.
        val play = { row: Int ->
            val played = players.size
            tapTheSoundIcon(entry(row))
            assertEquals(green, iconColor(entry(row)))
            for (i in 1..50) if (players.size == played) { Thread.sleep(100); idle(10) }
            players.last()
        }

        // "apple" is spoken by the TTS, "apples" plays its recording.
        for ((row, sound) in listOf(0 to "$base/naverdicapp/clova-voice/tts/tts-apple?", 1 to "$base/sound/apples.mp3")) {
            // play() polls up to 50 times, at 100 ms of real time and 10 ms of virtual time each,
            // until a new player appears. This covers the speech-id request that comes before the
            // apple sound.
            val player = play(row)
            // Row 0's source must begin with the speech URL built from the id "tts-apple",
            // followed by its query; row 1 plays the recording named in the search result.
            assertTrue(player.sourceUri.toString(), player.sourceUri.toString().startsWith(sound))
            assertEquals(ShadowMediaPlayer.State.STARTED, player.state)

            // At the end of the sound the icon is off again.
            idle(1100)
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.state)
            assertEquals(grey, iconColor(entry(row)))
        }

        // A sound still playing when the screen stops (the user leaves it) stops, and its icon is off.
        val player = play(1)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // pause() then stop() takes the screen to stopped. IDLE, not STOPPED, is the state of a
        // player that has been reset.
        camera.pause().stop()
        assertEquals(ShadowMediaPlayer.State.IDLE, player.state)
        // The icon turns grey only after the looper runs, so its color is read after this idle.
        idle(10)
        assertEquals(grey, iconColor(entry(1)))
    }

    @Test
    fun aJapaneseResultShowsItsKanjiAndItsOriginWord() {
        assumeTrue(nativeLibraryPresent())
        // The Japanese-Korean search answers with a loanword written in kanji, from Portuguese.
        server.removeContext("/naverdicapp/papago/ocr/search")
        server.createContext("/naverdicapp/papago/ocr/search") { ex ->
            reply(ex, """{"query":"apple","items":[{"expEntry":"たばこ","entryHanjaExp":"煙草","originLanguageValue":"tabaco","means":[{"num":"1","value":"담배"}]}]}""")
        }
        val activity = theCameraScreen("jakodict").get()
        pickThePage(activity)
        rubAWord(activity)
        val row = activity.findViewById<RecyclerView>(R.id.search_result_content_rv)!!.getChildAt(0)!!
        // The entry joins kana, kanji and the origin word with spaces, and trim() ignores any
        // spaces around them.
        assertEquals("たばこ 煙草 tabaco", row.findViewById<TextView>(R.id.search_result_item_entry)!!.text.toString().trim())
    }

    @Test
    fun aJustTakenPhotoIsOfferedAsAQuickScan() {
        val app = RuntimeEnvironment.getApplication()
        val activity = openTheCamera()
        // No recent photo has been reported yet, so the quick-scan thumbnail starts hidden.
        assertEquals(View.GONE, activity.binding.quickScanButton.visibility)

        // The gallery reports a photo taken a moment ago.
        val photo = File(app.cacheDir, "new.png")
        photo.outputStream().use {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Registered under the same authority as in pickThePage; both serve cache-dir files by
        // name.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery.test")
        val recent = model.RecentImage().apply {
            imageUri = Uri.parse("content://gallery.test/new.png")
            imagePath = photo.path
        }
        // Posted on the default EventBus instance, which the open screen receives.
        org.greenrobot.eventbus.EventBus.getDefault().post(events.QuickScanEvent(recent))
        idle(10)
        assertEquals(View.VISIBLE, activity.binding.quickScanButton.visibility)

        // Tapping the thumbnail opens that photo for scratching, as a gallery pick does.
        activity.binding.quickScanButton.performClick()
        // 600 ms of virtual time, the same as after a gallery pick, lets the photo load and the
        // screen switch to recognition.
        idle(600)
        assertEquals(View.GONE, activity.binding.quickScanButton.visibility)
        assertEquals(MelveZaActivity.Scene.SCENE_RECOGNITION, activity.viewModel.recognitionMode)
        assertEquals(View.VISIBLE, activity.binding.maskLayer.root.visibility)
    }

    @Test
    fun lowStorageOnOpenOffersToDeleteStoredImages() {
        // 10 free blocks of 4 KB: below the 10 MB the screen needs to keep new photos.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10)
        val app = RuntimeEnvironment.getApplication()
        val activity = openTheCamera()
        idle(100)

        // The popup is a fragment found by TAG_STORED_IMG_LIMIT; the !! fails the test if it was
        // not shown.
        val popup = activity.supportFragmentManager.findFragmentByTag(MelveZaActivity.TAG_STORED_IMG_LIMIT)!!
        assertEquals(
            app.getString(R.string.melveza_stored_image_insufficient_storage_content),
            popup.requireView().findViewById<TextView>(R.id.upper_limit_content)!!.text.toString()
        )
    }

    /**
     * The qualifiers give this case a small screen of 320 by 470 dp.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun onASmallScreenTheHelpGuidesDotsAndTipStayInItsWindow() {
        val window = openTheHelpGuide().dialog!!.window!!.decorView
        for (id in listOf(R.id.user_guide_pager_indicator_rb_4, R.id.user_guide_tip_line2_tv)) {
            val view = window.findViewById<View>(id)!!
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            // A view's top in the window plus its height must not pass the window's height, so the
            // fourth page dot and the second tip line both fit on screen.
            assertTrue(at[1] + view.height <= window.height)
        }
    }

    @Test
    fun eachPageOfTheHelpGuideHasItsVideo() {
        val context = openTheHelpGuide().requireContext()
        // page N plays raw/user_guide_0N, by the Uri UserGuidePlayerFragment gives its player
        for (n in 1..5) {
            // An android.resource Uri resolves a raw resource by its type and name through the
            // content resolver.
            val uri = Uri.parse("android.resource://${context.packageName}/raw/user_guide_0$n")
            val head = context.contentResolver.openInputStream(uri)!!.use { it.readNBytes(8) }
            // In an MP4 file, bytes 4 to 7 hold the first box's type, "ftyp", so each of the five
            // resources must be an MP4 video.
            assertEquals("ftyp", String(head, 4, 4))
        }
    }

    /** The camera screen as the dictionary page opens it for English-Korean, not for the first time (no selector or hint on top). */
    private fun openTheCamera(): MelveZaActivity = theCameraScreen().get()

    /** The camera screen's controller, which moves it through its lifecycle. */
    private fun theCameraScreen(serviceCode: String = "enkodict"): ActivityController<MelveZaActivity> {
        val app = RuntimeEnvironment.getApplication()
        PreferencesManager.setServicesSelectorShown(app)
        PreferencesManager.setHistoryHintShown(app)
        val intent = Intent(app, MelveZaActivity::class.java).putExtra(MelveZaActivity.EXTRA_SERVICE_CODE, serviceCode)
        // visible() attaches the window so that views get measured and laid out, which a plain
        // setup() does not do.
        return Robolectric.buildActivity(MelveZaActivity::class.java, intent).setup().visible()
    }

    /** The user taps Help on the camera screen; the guide it opens. */
    private fun openTheHelpGuide(): DialogFragment {
        val activity = openTheCamera()
        // The top-left button opens the help guide, and the idle lets its dialog show.
        activity.findViewById<View>(R.id.melveza_top_left_btn)!!.performClick()
        idle(300)
        return activity.supportFragmentManager.findFragmentByTag(MelveZaActivity.TAG_USER_GUIDE) as DialogFragment
    }

    /**
     * Collects the views in this tree whose text matches; single() fails unless exactly one
     * matches.
     */
    private fun View.viewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    /** The user picks a white page in the gallery; the screen recognizes it. */
    private fun pickThePage(activity: MelveZaActivity) {
        // Writes a 300×400 all-white PNG to the cache dir as page.png, which GalleryProvider
        // serves by that name.
        File(activity.cacheDir, "page.png").outputStream().use {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery.test")
        // Delivers the gallery result directly through onActivityResult with REQUEST_GALLERY and
        // RESULT_OK, and a data Uri that points at the provider.
        activity.onActivityResult(MelveZaActivity.REQUEST_GALLERY, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.test/page.png")))
        idle(600)
    }

    /** A finger rubs over a word of the recognized page. */
    internal fun rubAWord(activity: MelveZaActivity) {
        val mask = activity.binding.maskLayer.maskView
        val t = SystemClock.uptimeMillis()
        // Down at x 40, a move to x 160 on the same y of 120, then up: a 120-pixel horizontal rub
        // across the mask.
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 120f, 0))
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160f, 120f, 0))
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160f, 120f, 0))
        idle(300)
    }

    /** A finger taps the sound icon after a result's entry (its second-last character). */
    private fun tapTheSoundIcon(entry: TextView) {
        // The icon span sits on the second-last character. Its x is that character's horizontal
        // position plus the centre of the icon drawable, and its y is the middle of that
        // character's line; both are offset by the view's padding.
        val at = entry.text.length - 2
        val line = entry.layout.getLineForOffset(at)
        val x = entry.totalPaddingLeft + entry.layout.getPrimaryHorizontal(at) + icon(entry).drawable.bounds.exactCenterX()
        val y = entry.totalPaddingTop + (entry.layout.getLineTop(line) + entry.layout.getLineBottom(line)) / 2f
        val t = SystemClock.uptimeMillis()
        entry.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        entry.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(10)
    }

    /**
     * single() requires exactly one TtsImageSpan in the entry text.
     */
    private fun icon(entry: TextView): TtsImageSpan = (entry.text as Spanned).getSpans(0, entry.text.length, TtsImageSpan::class.java).single()

    /**
     * The drawable's color is a ColorStateList, and its default color is the one compared against
     * green and grey.
     */
    private fun iconColor(entry: TextView): Int = (icon(entry).drawable as GradientDrawable).color!!.defaultColor

    /**
     * idleFor moves the looper's virtual clock forward and runs what becomes due; the idle() after
     * it runs anything those tasks posted for now.
     */
    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The content length is sent first from the byte count, then the body is written and the
     * stream closed, which ends the exchange.
     */
    private fun reply(ex: com.sun.net.httpserver.HttpExchange, body: String) {
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Returns false when loading throws UnsatisfiedLinkError, and the cases that check it are then
     * skipped rather than failed.
     */
    private fun nativeLibraryPresent(): Boolean = try {
        System.loadLibrary("naverdic-base-lib")
        true
    } catch (e: UnsatisfiedLinkError) {
        false
    }
}

/** The gallery's side of a picked photo: opens the image file of the content Uri (cache dir). */
class GalleryProvider : ContentProvider() {
    /**
     * Returns true so that the provider counts as started.
     */
    override fun onCreate() = true
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Queries return null, insert returns null, and delete and update report 0 rows.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    /**
     * Every Uri is reported as a PNG, which matches the files the tests write.
     */
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
