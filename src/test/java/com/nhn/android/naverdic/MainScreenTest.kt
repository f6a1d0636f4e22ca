/*
 * Opens the main dictionary screen as a later launch does, through the welcome screen, and checks
 * what reaches it. This covers back navigation, sign-in and sign-out through the settings and the
 * account pages, the page's bridge calls, image saving and sharing, file uploads, clipboard quick
 * search and voice search results. launch keeps the ActivityController in a field, so that
 * tearDown can destroy the screen after each test and a test can replay new intents, window focus
 * changes and configuration changes on it. Sign-in state, GlobalSetting and the remote config live
 * for the whole JVM, so several tests reset them at the start or sign out again at the end.
 */
package com.nhn.android.naverdic

import account.AccountConstants
import android.Manifest
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.dictionary.AppConstants
import app.dictionary.AppEnvironment
import app.ui.widget.ServiceUrlInfo
import com.naver.gfpsdk.GfpSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ExpiringCookieShadow
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.simple.NidSimpleIdAddActivity
import com.navercorp.nid.webkit.NidWebView
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.baselibrary.util.UserAgentHolder
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.dialogfragments.EventPopupFragment
import com.nhn.android.naverdic.dialogfragments.QuickSearchDialogFragment
import com.nhn.android.naverdic.feature.home.HomeFragment
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.settings.SettingActivity
import di.GlobalSetting
import dialog.GeneralDialogFragment
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView

/**
 * The main screen as a later run opens it from the launcher (through the welcome screen), and what
 * it is handed there: back, sign-in, the page's bridge calls, images, uploads, copied words, voice
 * results.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by launch. tearDown checks isInitialized because a test that never launches leaves
     * it unset.
     */
    private lateinit var controller: ActivityController<DicWebviewActivity>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): DicWebviewActivity {
        GlobalSetting.setInstalledAppVersionCode(200)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().get()
        // The welcome screen's started Intent builds the main screen, so it arrives with whatever
        // the welcome screen passes on.
        controller = Robolectric.buildActivity(DicWebviewActivity::class.java, shadowOf(welcome).nextStartedActivity).setup()
        return controller.get()
    }

    @After
    fun tearDown() {
        // Pause, stop and destroy in lifecycle order, so that the screen's collectors and
        // listeners end before the next test.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** The page loaded reports its title, as a loaded page does; its bridge calls then come as the page makes them. */
    private fun bridge(main: DicWebviewActivity): BaseWebviewActivity.NaverDictAppCommonNativeApi {
        shadowOf(main.webView!!).webChromeClient!!.onReceivedTitle(main.webView!!, "dict")
        return shadowOf(main.webView!!).getJavascriptInterface("naverDictAppCommonNativeApi") as BaseWebviewActivity.NaverDictAppCommonNativeApi
    }

    // With no cookies (StandIn.context), the app hears that the reader is signed out.
    private fun signOut() {
        StandIn.context()
        LoginManager.syncLoginStatus()
        // The test waits for the login flow to turn false, because the status sync completes
        // asynchronously.
        idleUntil { !LoginManager.loggedInFlow.value }
    }

    // The toolbar's settings button starts the settings for a result.
    private fun openTheSettings(main: DicWebviewActivity): Pair<ShadowActivity.IntentForResult, SettingActivity> {
        main.findViewById<View>(R.id.btn_webtoolbar_setting)!!.performClick()
        idle()
        val toSettings = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingActivity::class.java.name, toSettings.intent.component!!.className)
        return toSettings to Robolectric.buildActivity(SettingActivity::class.java, toSettings.intent).setup().get()
    }

    /**
     * Idles and sleeps 20 ms in a loop until the condition holds or 5 000 ms pass, which is
     * roughly 250 rounds at most. The final assert turns a timeout into a failure, instead of
     * letting the test go on with the condition still false.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun backGoesBackInThePageThenToTheHomeThenLeaves() {
        val main = launch()
        val home = main.findViewById<View>(R.id.home_fragment_container)!!
        // A search from the home opens its page over the home.
        val search = "https://en.dict.portal.example/#/search?query=apple"
        // The fragment result is the home's request to load a URL, and the page's load hides the
        // home.
        main.supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, bundleOf(HomeFragment.KEY_URL to search))
        assertEquals(View.GONE, home.visibility)
        // The page's loads (its home page, then the search) are in its history.
        shadowOf(main.webView).pushEntryToHistory(AppConstants.homeUrl)
        shadowOf(main.webView).pushEntryToHistory(search)

        // The first back goes back in the page's two-entry history. The second shows the home
        // again, now that the page cannot go back. The third finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(main.webView).goBackInvocations)
        // The shadow WebView's url follows its history, so it reads the home URL after one goBack.
        assertEquals(AppConstants.homeUrl, main.webView!!.url)
        assertEquals(View.GONE, home.visibility)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, home.visibility)
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun signInFromTheHomeReachesTheAppAndTheAdSdk() {
        val main = launch()
        // The side menu's login entry.
        main.supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOGIN, Bundle.EMPTY)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, request.requestCode)

        // The reader signs in on the sign-in screen (the sign-in library's stand-in server), which then closes.
        StandIn.signInTheSavedAccount()
        // Signing in alone does not flip the flow. The app updates it only once the sign-in
        // screen's result arrives.
        assertFalse(LoginManager.loggedInFlow.value)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        // An earlier sign-out in this JVM leaves the SDK an empty id, so wait for a real one.
        idleUntil { LoginManager.loggedInFlow.value && !GfpSdk.getUserProperties().id.isNullOrEmpty() }
        // The ad SDK's user id must equal the signed-in account's id number.
        assertEquals(NidLoginManager.getIdNo(), GfpSdk.getUserProperties().id)
    }

    @Test
    fun theAppsOwnPageLoadsWithTheAppUserAgentAndServesTheBridge() {
        val main = launch()
        val webView = main.webView!!
        assertEquals(AppConstants.homeUrl, shadowOf(webView).lastLoadedUrl)
        // UserAgentHolder keeps the same string the WebView sends, so that the app's other
        // requests carry the same agent as the page.
        assertTrue(webView.settings.userAgentString.contains("naverdicapp"))
        assertEquals(webView.settings.userAgentString, UserAgentHolder.getValue())

        // copy then paste through the bridge, as the page's buttons do
        bridge(main).copyText("apple pie")
        // copyText writes the system clipboard, and pasteText reads it back through the same
        // bridge.
        assertEquals("apple pie", BaseUtil.getClipboardText(main))
        assertEquals("apple pie", bridge(main).pasteText())
    }

    @Test
    fun theDictionarysOwnSearchPageServesTheBridge() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = launch()
        // The home's search opens the selected dictionary's page on the dictionary's own host.
        val search = main.gallaNoManager.selectedDictionary.value.searchUrl + "query=apple"
        main.supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, bundleOf(HomeFragment.KEY_URL to search))
        // The page's camera search button.
        bridge(main).startMelveZa("enendict", false, "v2")
        idle()
        // Starting the camera search must not move the page, so pageUrl is still the search URL.
        assertEquals(search, main.pageUrl)
        assertEquals(MelveZaActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theEventPopupsPageAndALinkOpenOverTheHome() {
        val main = launch()
        val home = main.findViewById<View>(R.id.home_fragment_container)!!
        // The config's event popup; its page's button opens a page in the app.
        EventBus.getDefault().post(ServiceUrlInfo("ev-2", "https://event.example/ev-2"))
        idle()
        val popup = main.supportFragmentManager.findFragmentByTag(EventPopupFragment.eventPopupFragmentTag) as EventPopupFragment
        val popupPage = popup.requireView().findViewById<WebView>(R.id.event_popup_webview)!!
        (shadowOf(popupPage).getJavascriptInterface("naverDictAppPopupMessagePageNativeApi") as EventPopupFragment.PopupMessageJsInterface)
            .openWebpageWithDictApp("https://dict.portal.example/event/ev-2")
        idle()
        assertEquals("https://dict.portal.example/event/ev-2", shadowOf(main.webView!!).lastLoadedUrl)
        assertEquals(View.GONE, home.visibility)

        // Back to the home; a link opened from outside comes through the welcome screen to this screen.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, home.visibility)
        val dictUrl = "https://en.dict.portal.example/#/entry/enko/abc"
        // The dictionary URL travels Base64-encoded without line breaks and is then URI-encoded,
        // because Base64 output can contain characters such as "+", "/" and "=".
        val link = Uri.parse("naverdicapp://open?launchingPage=commonDict&dictUrl=" +
            Uri.encode(Base64.encodeToString(dictUrl.toByteArray(), Base64.NO_WRAP)))
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // newIntent hands the welcome screen's Intent to the main screen that is already running,
        // rather than building a second one.
        controller.newIntent(shadowOf(welcome).nextStartedActivity)
        assertEquals(dictUrl, shadowOf(main.webView!!).lastLoadedUrl)
        assertEquals(View.GONE, home.visibility)
    }

    /** Keeps what the app last asked of WebView's remote debugging, which Robolectric drops. */
    @Implements(WebView::class)
    class WebViewDebuggingShadow : ShadowWebView() {
        companion object {
            var enabled = false

            @JvmStatic
            @Implementation(methodName = "setWebContentsDebuggingEnabled")
            fun recordWebContentsDebugging(enabled: Boolean) {
                this.enabled = enabled
            }
        }
    }

    @Test
    @Config(shadows = [WebViewDebuggingShadow::class])
    fun theEventPopupLeavesWebViewDebuggingOffInARelease() {
        // The static flag is cleared before the run so that a value left by another test cannot
        // decide the assert.
        WebViewDebuggingShadow.enabled = false
        // initialized is set only for this test. The finally block always puts it back to false,
        // so later tests see the default.
        AppEnvironment.initialized = true
        try {
            val main = launch()
            EventBus.getDefault().post(ServiceUrlInfo("ev-3", "https://event.example/ev-3"))
            idle()
            assertTrue(main.supportFragmentManager.findFragmentByTag(EventPopupFragment.eventPopupFragmentTag) != null)
            assertFalse(WebViewDebuggingShadow.enabled)
        } finally {
            AppEnvironment.initialized = false
        }
    }

    @Test
    fun favouriteCountIsReportedBackToThePage() {
        GlobalSetting.setFavoriteDictList(JSONArray(listOf("enkodict", "jpkodict")))
        val main = launch()
        bridge(main).obtainMyFavoriteCount()
        idle()
        // The bridge answers by evaluating a call into the page. Its first argument, 2, is the
        // number of favourites stored above.
        assertEquals("naverDictAppCommonWebApi.onMyFavoriteCountObtained(2, 12)", shadowOf(main.webView!!).lastEvaluatedJavascript)
    }

    @Test
    fun webSettingPageOpensOnlyForWebUrls() {
        val main = launch()
        // A javascript: URL starts nothing. Only the https URL below starts
        // WebSettingPageActivity, for a result with request code 117 and the URL in its extra.
        bridge(main).openWebSettingPage("javascript:alert(1)")
        assertNull(shadowOf(main).nextStartedActivity)

        bridge(main).openWebSettingPage("https://dict.portal.example/setting")
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(WebSettingPageActivity::class.java.name, started.intent.component!!.className)
        assertEquals(117, started.requestCode)
        assertEquals("https://dict.portal.example/setting", started.intent.getStringExtra("WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG"))
    }

    @Test
    fun pagesOutsideTheDictionaryCannotUseTheBridge() {
        val main = launch()
        // A link in the page leads elsewhere.
        main.webView!!.loadUrl("https://example.org/")
        BaseUtil.copyToClipboard(main, "secret")
        assertEquals("", bridge(main).pasteText())
        bridge(main).copyText("overwritten")
        assertEquals("secret", BaseUtil.getClipboardText(main))
    }

    @Test
    fun thePagesImageIsSavedToDownloadsAndShared() {
        val main = launch()
        // A 4×4 bitmap compressed to PNG and sent as a base64 data URI stands for the page's
        // image.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        val resolver = app.contentResolver
        // The first row the resolver creates gets id 1; what the app writes to it is kept here.
        val saved = ByteArrayOutputStream()
        // The app's write to the first Downloads row is captured in saved. Without this
        // registration, the test would have no stream to read the bytes back from.
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), saved)

        bridge(main).saveImage(image, "word-card.gif")
        // The test polls, because the bytes may land after the first idle. Bytes 1 to 3 of any PNG
        // file spell "PNG" in ASCII.
        idleUntil { saved.size() > 0 }
        assertEquals("PNG", String(saved.toByteArray(), 1, 3, Charsets.US_ASCII))
        val inserted = shadowOf(resolver).getInsertStatements().single { it.uri == MediaStore.Downloads.EXTERNAL_CONTENT_URI }
        // The saved name must end in .png even though "word-card.gif" was passed, which matches
        // the image/png type in the data URI.
        assertEquals("word-card.png", inserted.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))

        bridge(main).shareImage(image)
        idle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share Intent. Its stream URI must come from the app's own file
        // provider, not from a file path.
        @Suppress("DEPRECATION")
        val stream = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.nhn.android.naverdic.fileprovider", stream.authority)
    }

    @Test
    fun anUploadAskedForTheCameraGoesOnOnceAnswered() {
        val main = launch()
        val webView = main.webView!!
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // The page's file input, without the camera permission: it is asked for first.
        assertFalse(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, ValueCallback { chosen = it }, params))
        val ask = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is delivered by hand, the same way the system would after the reader allowed
        // it. The screen then opens a chooser for a result.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked content URI comes back as the single entry of the array passed to the page's
        // callback.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), chosen)
    }

    @Test
    fun aCancelledPickerAfterATakenPhotoSendsNothing() {
        val main = launch()
        val webView = main.webView!!
        val chrome = shadowOf(webView).webChromeClient!!
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A resolvable image-capture activity is registered so that the camera option is offered
        // and a photo file is created.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Camera" } })
        var chosen: Array<Uri>? = null
        fun input(type: String) = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(type)
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // A photo taken with the camera goes up.
        assertTrue(chrome.onShowFileChooser(webView, ValueCallback { chosen = it }, input("image/*")))
        // Exactly one file is expected in the app's pictures folder, namely the one created for
        // the camera. The test writes bytes into it so that it holds a photo.
        val photo = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        photo.writeBytes(byteArrayOf(1, 2, 3))
        // An OK result with no data means the camera was used, so the photo file's URI is sent.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertArrayEquals(arrayOf(Uri.fromFile(photo)), chosen)

        // A later recording input whose picker is cancelled gets nothing, not the old photo.
        assertTrue(chrome.onShowFileChooser(webView, ValueCallback { chosen = it }, input("audio/*")))
        // A cancel must answer the callback with null. Sending the earlier photo's URI again would
        // upload the wrong file.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)
    }

    private fun copy(text: String) =
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(null, text))

    @Test
    fun aCopiedWordOpensTheQuickSearchPopupOnceWithTheSettingOn() {
        val main = launch()
        // The copied text has spaces around the word, which the quick search must trim or ignore.
        copy("  apple ")
        // Focus returning to the window is the point where the clipboard is read. With the setting
        // still off, no popup opens.
        controller.windowFocusChanged(true)
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("QUICK_SEARCH_POPUP_FRAGMENT_TAG"))

        GlobalSetting.setCopyQuickSearchEnable(true)
        // Losing and regaining focus is how a return to the app looks. With the setting on, the
        // same word now opens the popup.
        controller.windowFocusChanged(false).windowFocusChanged(true)
        idle()
        val popup = main.supportFragmentManager.findFragmentByTag("QUICK_SEARCH_POPUP_FRAGMENT_TAG")
        assertTrue(popup is QuickSearchDialogFragment)
        (popup as QuickSearchDialogFragment).dismissNow()

        // The same clipboard text is handled only once.
        controller.windowFocusChanged(false).windowFocusChanged(true)
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("QUICK_SEARCH_POPUP_FRAGMENT_TAG"))
    }

    @Test
    fun aCopiedSentenceIsTranslatedInThePage() {
        GlobalSetting.setCopyQuickSearchEnable(true)
        val main = launch()
        // Several words open a dialog instead of the word popup. Its second button loads the
        // translator page with the sentence percent-encoded, so the spaces become %20.
        copy("the red apple")
        controller.windowFocusChanged(false).windowFocusChanged(true)
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("GeneralDialogFragment") as GeneralDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.general_dialog_second_btn)!!.performClick()
        idle()
        assertEquals("https://papago.naver.com/?sk=auto&tk=ko&st=the%20red%20apple", shadowOf(main.webView!!).lastLoadedUrl)
    }

    @Test
    fun aRecognisedVoiceTextIsSearchedInTheDictionaryThePageNamed() {
        // The server's config names each dictionary's search address.
        app.getSharedPreferences("REMOTE_CONFIG_PRE", Context.MODE_PRIVATE).edit().putString("REMOTE_CONFIG_RESULT_KEY",
            """{"stopped_service":[],"dict_search_link_prefix":{"jakodict":"https://ja.dict.naver.com/#/search?query="}}""").commit()
        RemoteConfig.initialize(app, "en")
        val main = launch()
        // speechRecognize opens the voice popup under VOICE_REC_TAG. The test then stands in for
        // the engine by posting the popup's result under RESULT_REQUEST_KEY.
        bridge(main).speechRecognize("ja", "jakodict", true, "v2")
        idle()
        val popup = main.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG) as VoiceRecFragment
        // The popup hands its recognised text on as it does once the engine's final result comes.
        popup.parentFragmentManager.setFragmentResult(VoiceRecFragment.RESULT_REQUEST_KEY,
            bundleOf(VoiceRecFragment.RESULT_KEY to """{"langCode":"ja","content":"りんご"}"""))
        // URLEncoder percent-encodes the UTF-8 bytes of the Japanese word, and the result is
        // appended to the configured prefix.
        assertEquals("https://ja.dict.naver.com/#/search?query=" + URLEncoder.encode("りんご", "UTF-8"), shadowOf(main.webView!!).lastLoadedUrl)
        assertEquals(View.GONE, main.findViewById<View>(R.id.home_fragment_container)!!.visibility)
    }

    @Test
    fun aRecognisedVoiceTextIsEncodedInAHomeDictionarysSearchUrl() {
        val main = launch()
        bridge(main).speechRecognize("en", "enkodict", true, "v2")
        idle()
        val popup = main.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG) as VoiceRecFragment
        popup.parentFragmentManager.setFragmentResult(VoiceRecFragment.RESULT_REQUEST_KEY,
            bundleOf(VoiceRecFragment.RESULT_KEY to """{"langCode":"en","content":"ice cream"}"""))
        // URLEncoder uses form encoding, so the space in "ice cream" becomes "+" in the home
        // dictionary's search URL.
        assertEquals(main.gallaNoManager.findDictionary("enkodict")!!.searchUrl + "query=ice+cream", shadowOf(main.webView!!).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInThePageThenToTheHomeAfterVoiceSearches() {
        val main = launch()
        val home = main.findViewById<View>(R.id.home_fragment_container)!!
        // The popup's close button closes it, as it closes itself once it has handed a text on.
        fun voiceSearch(recognised: String?) {
            bridge(main).speechRecognize("en", "enkodict", true, "v2")
            idle()
            val popup = main.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG) as VoiceRecFragment
            recognised?.let {
                popup.parentFragmentManager.setFragmentResult(VoiceRecFragment.RESULT_REQUEST_KEY,
                    bundleOf(VoiceRecFragment.RESULT_KEY to """{"langCode":"en","content":"$it"}"""))
            }
            popup.requireView().findViewById<View>(com.nhn.android.naverdic.feature.voicerecognition.R.id.general_voice_rec_close_btn)!!.performClick()
            idle()
        }
        voiceSearch("apple")
        val search = main.gallaNoManager.findDictionary("enkodict")!!.searchUrl + "query=apple"
        assertEquals(search, shadowOf(main.webView!!).lastLoadedUrl)
        // Once more, closed with nothing recognised.
        voiceSearch(null)
        // Closing with nothing recognised leaves the last search loaded and removes the popup.
        assertEquals(search, shadowOf(main.webView!!).lastLoadedUrl)
        assertNull(main.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG))
        // The page's loads (its home page, then the search) are in its history.
        shadowOf(main.webView).pushEntryToHistory(AppConstants.homeUrl)
        shadowOf(main.webView).pushEntryToHistory(search)

        // Voice searches must leave back working as before: the page first, then the home. The
        // screen must not finish.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(main.webView).goBackInvocations)
        assertEquals(View.GONE, home.visibility)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, home.visibility)
        assertFalse(main.isFinishing)
    }

    @Test
    fun anOpenPageStaysOpenWhenTheScreenTurns() {
        launch()
        val page = "https://en.dict.portal.example/#/entry/enko/apple"
        controller.get().supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, bundleOf(HomeFragment.KEY_URL to page))
        // Adding the land qualifier and calling configurationChange turns the screen.
        // controller.get() then returns the screen after the turn.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        idle()
        val turned = controller.get()
        // The turned screen must still hold the page and keep the home hidden.
        assertEquals(page, shadowOf(turned.webView!!).lastLoadedUrl)
        assertEquals(View.GONE, turned.findViewById<View>(R.id.home_fragment_container)!!.visibility)
    }

    @Test
    @Config(shadows = [ExpiringCookieShadow::class])
    fun signedInTheHomesConfirmedLogoutLogsOut() {
        // The cookie shadow's state is static, so the test resets it before signing in.
        ExpiringCookieShadow.reset()
        val main = launch()
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()
        idleUntil { LoginManager.loggedInFlow.value }
        // The side menu's or the footer's logout, once confirmed, comes as the home's login entry.
        main.supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOGIN, Bundle.EMPTY)
        // Drains every activity started for a result, stopping when the queue returns null. None
        // may be the sign-in request, because while signed in the same login entry logs out
        // instead.
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }.toList()
        assertTrue(started.none { it.requestCode == LoginManager.LOGIN_REQUEST_CODE })
        idleUntil { !LoginManager.loggedInFlow.value }
        assertFalse(NidLoginManager.isLoggedIn())
        // The log-out must reach the server, not only clear the local state.
        assertTrue(StandIn.server.requests.any { it.startsWith("GET /nidlogin.logout") })
    }

    @Test
    fun signInFromTheSettingsReachesTheApp() {
        val main = launch()
        signOut()
        // The toolbar opens the settings, whose login item starts the sign-in.
        val (toSettings, settings) = openTheSettings(main)
        // The settings' login item starts the sign-in for a result with REQUEST_CODE_LOGIN.
        settings.binding.loginItem.performClick()
        val toSignIn = shadowOf(settings).nextStartedActivityForResult
        assertEquals(SettingActivity.REQUEST_CODE_LOGIN, toSignIn.requestCode)

        StandIn.signInTheSavedAccount()
        shadowOf(settings).receiveResult(toSignIn.intent, Activity.RESULT_OK, null)
        // Back from the settings: the main screen hears what they did.
        settings.finish()
        // The main screen learns of the sign-in only through the settings' result, which is
        // forwarded to it here together with its code and Intent.
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idleUntil { LoginManager.loggedInFlow.value }

        // Signed out again for the tests after.
        signOut()
    }

    @Test
    @Config(shadows = [ExpiringCookieShadow::class])
    fun theAccountPagesLogoutLinkLogsOutOnceConfirmed() {
        ExpiringCookieShadow.reset()
        val main = launch()
        // The device has the account authenticator the saved IDs live under.
        shadowOf(AccountManager.get(app)).addAuthenticator(AuthenticatorDescription(AccountConstants.ACCOUNT_TYPE, app.packageName, 0, 0, 0, 0))
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()
        idleUntil { LoginManager.loggedInFlow.value }
        // Settings' login item opens the signed-in info screen; its "Add an ID" screen's footer opens the account page.
        val (toSettings, settings) = openTheSettings(main)
        settings.binding.loginItem.performClick()
        val toInfo = shadowOf(settings).nextStartedActivityForResult
        val info = Robolectric.buildActivity(NidLoginInfoActivity::class.java, toInfo.intent).setup().get()
        info.findViewById<View>(R.id.nid_login_info_add_id)!!.performClick()
        val add = Robolectric.buildActivity(NidSimpleIdAddActivity::class.java, shadowOf(info).nextStartedActivityForResult.intent).setup().get()
        add.findViewById<View>(R.id.footer_account)!!.performClick()
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, shadowOf(add).nextStartedActivityForResult.intent).setup().get()

        // The page's logout link asks "Log out of this ID?"; "Log out".
        val page = browser.findViewById<NidWebView>(R.id.webView)!!
        // The logout link is fed to the account browser's WebView client, which answers with a
        // confirmation dialog. The positive button confirms it.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://nid.naver.com/nidlogin.logout")
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !NidLoginManager.isLoggedIn() }
        // Back through the info screen and the settings to the main screen.
        shadowOf(settings).receiveResult(toInfo.intent, shadowOf(info).resultCode, null)
        settings.finish()
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idleUntil { !LoginManager.loggedInFlow.value }
    }

    @Test
    fun settingsMyDictionarySignInOpensTheProPageHere() {
        val main = launch()
        signOut()
        // The toolbar's settings; their my-dictionary item starts the sign-in.
        val (toSettings, settings) = openTheSettings(main)
        // The my-dictionary item asks for sign-in with its own request code,
        // REQUEST_CODE_NID_LOGIN, so that the settings know what to do once it succeeds.
        settings.binding.pushSettingLayout.myDictionaryItem.performClick()
        val toSignIn = shadowOf(settings).nextStartedActivityForResult
        assertEquals(SettingActivity.REQUEST_CODE_NID_LOGIN, toSignIn.requestCode)

        StandIn.signInTheSavedAccount()
        shadowOf(settings).receiveResult(toSignIn.intent, Activity.RESULT_OK, null)
        // After a successful sign-in, the settings finish themselves, and their result makes the
        // main screen load the pro page over the home.
        assertTrue(settings.isFinishing)
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertEquals("https://open-pro.dict.service.example/_ivo/mydict", shadowOf(main.webView!!).lastLoadedUrl)
        assertEquals(View.GONE, main.findViewById<View>(R.id.home_fragment_container)!!.visibility)
        idleUntil { LoginManager.loggedInFlow.value }

        // Signed out again for the tests after.
        signOut()
    }
}
