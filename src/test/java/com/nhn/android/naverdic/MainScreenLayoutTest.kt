/*
 * Drives the main dictionary screen, opened from the launcher intent through the welcome screen.
 * It checks the web toolbar, the hint layers, pull to refresh, the camera-search return button,
 * and the service menu with its full list, edit page and home chooser. Each test builds the screen
 * with openMainScreen and feeds it the way the home or the page would: fragment results, bridge
 * calls, WebView client callbacks and touches. It then runs the main looper with idle, so that
 * posted work and fragment transactions land before the asserts. Shared stores such as
 * GlobalSetting, RecentDictInfoHolder and the remote-config preferences are written before
 * openMainScreen in the tests that need them.
 */
package com.nhn.android.naverdic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ixrino.DictListAdapter
import com.nhn.android.naverdic.core.common.util.RecentDictInfoHolder
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.feature.home.HomeFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.settings.SettingActivity
import com.nhn.android.naverdic.views.CustomSwipeRefreshLayout
import com.nhn.android.naverdic.dialogfragments.ServiceMenuGuideDialogFragment
import androidx.recyclerview.widget.RecyclerView
import events.LinkEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import servicemenu.HomeConfigFragment
import servicemenu.ServiceMenuAllEditFragment
import servicemenu.ServiceMenuFragment
import servicemenu.ServiceMenuAllFragment
import di.GlobalSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's own layout: web toolbar, hint layers and pull to refresh, opened from the launcher. */
@RunWith(RobolectricTestRunner::class)
class MainScreenLayoutTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs every task already queued on the paused main looper. Without it, fragment transactions
     * and posted callbacks would still be pending when the asserts run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The welcome screen is built from the launcher intent. The Intent it starts is reused to
     * build DicWebviewActivity, so the main screen gets whatever the welcome screen put into it. A
     * final idle lets the screen's start-up posts run.
     */
    private fun openMainScreen(): DicWebviewActivity {
        // An installed version code is stored before the welcome screen starts; the later tests
        // rely on the Intent that the welcome screen then starts.
        GlobalSetting.setInstalledAppVersionCode(200)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().get()
        val next = shadowOf(welcome).nextStartedActivity
        return Robolectric.buildActivity(DicWebviewActivity::class.java, next).setup().get().also { idle() }
    }

    /**
     * Posts the same fragment result the home uses to ask for a URL, under REQUEST_LOAD_URL with
     * the URL in KEY_URL. The activity's listener then loads the URL and hides the home.
     */
    private fun DicWebviewActivity.openPage(url: String) {
        supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, android.os.Bundle().apply { putString(HomeFragment.KEY_URL, url) })
        idle()
    }

    /**
     * Clicks the view and then idles, so that whatever the click posts has run when the caller
     * asserts.
     */
    private fun DicWebviewActivity.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    @Test
    fun theToolbarGoesBackAndOpensTheSettings() {
        val main = openMainScreen()
        val web = shadowOf(main.webView)
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        // Loading a page hides the home container, so the toolbar below belongs to the page.
        assertEquals(View.GONE, main.findViewById<View>(R.id.home_fragment_container)!!.visibility)
        // Two history entries give the shadow WebView something to go back to.
        // doUpdateVisitedHistory is the callback that makes the screen re-read that state and
        // enable the back button.
        web.pushEntryToHistory("https://dict.naver.com/")
        web.pushEntryToHistory("https://en.dict.naver.com/#/entry/enko/1")
        web.webViewClient.doUpdateVisitedHistory(main.webView, "https://en.dict.naver.com/#/entry/enko/1", false)
        assertTrue(main.findViewById<View>(R.id.btn_webtoolbar_back)!!.isEnabled)

        main.click(R.id.btn_webtoolbar_back)
        // goBackInvocations counts the calls that reached the WebView, so exactly one back call is
        // expected.
        assertEquals(1, web.goBackInvocations)
        main.click(R.id.btn_webtoolbar_setting)
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theToolbarsSixButtonsShowAWordAndTheDisabledBackLooksApart() {
        val main = openMainScreen()
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        main.layOut()
        // Each toolbar button must contain a visible child with its word and a height above zero.
        // That check needs the layOut call above, because height stays zero until a layout pass
        // has run.
        for ((id, word) in listOf(R.id.btn_webtoolbar_back to "Back", R.id.btn_webtoolbar_forward to "Forward", R.id.btn_webtoolbar_home to "Home",
                R.id.btn_webtoolbar_bookmark to "My menu", R.id.btn_webtoolbar_share to "Share", R.id.btn_webtoolbar_setting to "Settings")) {
            val found = ArrayList<View>().also { main.findViewById<View>(id)!!.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }
            assertTrue(word, found.any { it.isShown && it.height > 0 })
        }
        // The back image's colour before and after the page has a page to go back to.
        val back = main.findViewById<ImageView>(R.id.btn_webtoolbar_back_img)!!
        // Draws the back image's current drawable into a 24×24 bitmap and samples the centre pixel
        // (12,12). For a state-list drawable, current is the image chosen for the enabled or
        // disabled state, so the sampled colour changes when the button's state does.
        fun backColour() = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).also { back.drawable.current.apply { setBounds(0, 0, 24, 24); draw(Canvas(it)) } }.getPixel(12, 12)
        val disabled = backColour()
        val web = shadowOf(main.webView)
        web.pushEntryToHistory("https://dict.naver.com/")
        web.pushEntryToHistory("https://en.dict.naver.com/#/entry/enko/1")
        web.webViewClient.doUpdateVisitedHistory(main.webView, "https://en.dict.naver.com/#/entry/enko/1", false)
        // After the history update, back is enabled and forward stays disabled, since the history
        // holds nothing ahead of the current entry.
        assertTrue(back.isEnabled && !main.findViewById<View>(R.id.btn_webtoolbar_forward)!!.isEnabled)
        assertTrue(disabled != backColour())
    }

    @Test
    fun aFailedLoadOfflineShowsTheNetworkHintWhoseButtonReloads() {
        val main = openMainScreen()
        // With no active network the failure is treated as offline, which selects the network hint
        // rather than another error view.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shadowOf(main.webView).webViewClient.onReceivedError(main.webView, -2, "offline", "https://dict.naver.com/")
        val hint = main.findViewById<View>(R.id.dic_webview_network_error_hint_layer)!!
        assertEquals(View.VISIBLE, hint.visibility)
        // The hint ends above the toolbar, which shows under it.
        main.layOut()
        // Bottom at or above the toolbar's top means the hint never covers the toolbar. Both
        // values come from the 1080×1920 layout that layOut forced.
        assertTrue(hint.bottom <= main.findViewById<View>(R.id.dic_webview_webtoolbar)!!.top)
        main.click(R.id.dic_webview_network_error_hint_refresh_btn)
        // The hint's refresh button reloads the current page once, rather than loading a URL
        // again.
        assertEquals(1, shadowOf(main.webView).reloadInvocations)
    }

    @Test
    fun pullingThePageDownReloadsIt() {
        val main = openMainScreen()
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        main.layOut()
        val swipe = main.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        // One timestamp serves every event of the gesture, because only the positions matter to
        // the refresh layout.
        val t = SystemClock.uptimeMillis()
        fun drag(action: Int, y: Float) = MotionEvent.obtain(t, t, action, 500f, y, 0)
        // DOWN at y=100 and then MOVE to y=400, a 300 px drag, is enough for the layout to
        // intercept. The later MOVE to y=1200 (1100 px from the start) pulls far enough that UP
        // triggers the refresh.
        swipe.onInterceptTouchEvent(drag(MotionEvent.ACTION_DOWN, 100f))
        assertTrue(swipe.onInterceptTouchEvent(drag(MotionEvent.ACTION_MOVE, 400f)))
        swipe.onTouchEvent(drag(MotionEvent.ACTION_MOVE, 1200f))
        swipe.onTouchEvent(drag(MotionEvent.ACTION_UP, 1200f))
        // The refresh runs after its spinner animation, so the looper is advanced 500 ms of clock
        // time rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, shadowOf(main.webView).reloadInvocations)
    }

    @Test
    fun aStoppedServiceNamedByThePageShowsItsHint() {
        // The config JSON is written to the preferences before RemoteConfig.initialize reads them,
        // so "thdict" is in the stopped list when the screen opens.
        app.getSharedPreferences("REMOTE_CONFIG_PRE", Context.MODE_PRIVATE).edit()
            .putString("REMOTE_CONFIG_RESULT_KEY", """{"stopped_service":["thdict"]}""").commit()
        RemoteConfig.initialize(app, "en")
        val main = openMainScreen()
        // The page URL is set to a dictionary host before the bridge call, as if the call came
        // from the dictionary page.
        main.pageUrl = "https://dict.portal.example/"
        val bridge = shadowOf(main.webView).getJavascriptInterface("naverDictAppCommonNativeApi") as BaseWebviewActivity.NaverDictAppCommonNativeApi
        bridge.recordRecentDict("thdict")
        idle()
        val layer = main.findViewById<android.view.ViewGroup>(R.id.stopped_service_hint_layer)!!
        assertEquals(View.VISIBLE, layer.visibility)
        // Exactly one child means that one hint was added for the one stopped dictionary named.
        assertEquals(1, layer.childCount)
        main.layOut()
        assertTrue(layer.bottom <= main.findViewById<View>(R.id.dic_webview_webtoolbar)!!.top)
    }

    @Test
    fun afterTheCameraSearchAButtonReopensItWithItsHintTheFirstTime() {
        // The camera permission is granted first so that the search tool starts MelveZaActivity
        // directly instead of asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val main = openMainScreen()
        // KEY_SEARCH_TOOL carries the search tool as a string and KEY_SERVICE_CODE the dictionary
        // code. The restore button later sends the same code back as EXTRA_SERVICE_CODE.
        main.supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_SEARCH_TOOL, android.os.Bundle().apply {
            putString(HomeFragment.KEY_SEARCH_TOOL, "OCR(serviceCode=enkodict, version=v2)"); putString(HomeFragment.KEY_SERVICE_CODE, "enkodict")
        })
        idle()
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(MelveZaActivity::class.java.name, camera.component!!.className)
        // Back from the camera screen, the button and its hint show over the page, not under the home.
        assertEquals(View.GONE, main.findViewById<View>(R.id.home_fragment_container)!!.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ocr_restore_hint_layer)!!.visibility)
        main.click(R.id.ocr_restore_btn_layer)
        assertEquals("enkodict", shadowOf(main).nextStartedActivity.getStringExtra(MelveZaActivity.EXTRA_SERVICE_CODE))

        // The camera screen's word search (an entry of its results) opens the word's page with a
        // button back to the camera screen as it was left.
        val scan = Robolectric.buildActivity(MelveZaActivity::class.java, camera).setup().get()
        EventBus.getDefault().post(LinkEvent("https://en.dict.naver.com/#/entry/enko/1"))
        // The Intent that MelveZaActivity starts for the link builds a second main screen. That
        // screen loads the linked URL and shows the restore button.
        val page = Robolectric.buildActivity(DicWebviewActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
        idle()
        assertEquals("https://en.dict.naver.com/#/entry/enko/1", shadowOf(page.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ocr_restore_btn_layer)!!.visibility)
        page.click(R.id.ocr_restore_btn_layer)
        val back = shadowOf(page).nextStartedActivity
        assertEquals(MelveZaActivity::class.java.name, back.component!!.className)
        // EXTRA_RESTORE_STATE true asks MelveZaActivity to come back as it was left, not fresh.
        assertTrue(back.getBooleanExtra(MelveZaActivity.EXTRA_RESTORE_STATE, false))
    }

    /**
     * Measures and lays out the decor view at exactly 1080×1920, so that heights, tops, bottoms
     * and RecyclerView children exist before a test reads them. It then idles for anything the
     * layout posts.
     */
    private fun DicWebviewActivity.layOut() = window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        idle()
    }

    /**
     * Returns the fragment currently hosted in that container, or null once it has been removed.
     * The menu tests use this to see which layer is open.
     */
    private fun DicWebviewActivity.menuIn(id: Int) = supportFragmentManager.findFragmentById(id)

    // The toolbar's home button opens the service menu on a touch.
    private fun DicWebviewActivity.tapTheHomeButton() {
        val home = findViewById<View>(R.id.btn_webtoolbar_home)!!
        val t = SystemClock.uptimeMillis()
        // Sends real DOWN and UP touch events instead of performClick, because performClick would
        // skip a touch listener.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun theHomeButtonOpensTheServiceMenuWhoseFullListOpensADictionary() {
        // Two favourites are stored before launch, so the full list's favourites row later has
        // exactly 2 items.
        GlobalSetting.setFavoriteDictList(JSONArray(listOf("enkodict", "kokodict")))
        val main = openMainScreen()
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        main.tapTheHomeButton()
        assertTrue(main.menuIn(R.id.dic_service_menu_view) is ServiceMenuFragment)
        // The first opening of the service menu also shows its guide dialog, found here by its
        // tag.
        assertTrue(main.supportFragmentManager.findFragmentByTag(ServiceMenuGuideDialogFragment.SERVICE_MENU_GUIDE_TAG) != null)

        // The handler bar opens the full list over the service menu.
        main.click(R.id.service_menu_handler_bar)
        assertTrue(main.menuIn(R.id.dic_service_menu_all_view) is ServiceMenuAllFragment)
        main.layOut()
        val favorites = main.findViewById<RecyclerView>(R.id.service_menu_all_favorite)!!
        assertEquals(2, favorites.adapter!!.itemCount)
        // Child 1 is the second favourite, "kokodict". Picking it loads that dictionary's page and
        // removes both menu fragments.
        favorites.getChildAt(1).performClick()
        idle()
        assertEquals("https://ko.dict.example/", shadowOf(main.webView).lastLoadedUrl)
        assertEquals(null, main.menuIn(R.id.dic_service_menu_view))
        assertEquals(null, main.menuIn(R.id.dic_service_menu_all_view))
    }

    @Test
    fun backClosesTheTopMenuOverThePageBeforeGoingBackInIt() {
        val main = openMainScreen()
        val web = shadowOf(main.webView)
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        web.pushEntryToHistory("https://dict.naver.com/")
        web.pushEntryToHistory("https://en.dict.naver.com/#/entry/enko/1")
        // The home button's service menu, then its full list over it.
        main.tapTheHomeButton()
        main.click(R.id.service_menu_handler_bar)
        assertTrue(main.menuIn(R.id.dic_service_menu_all_view) is ServiceMenuAllFragment)

        // Each back press closes only the topmost layer. The first removes the full list and
        // leaves the service menu, and the second removes the service menu and hides the dimmed
        // foreground. Only the third reaches the WebView's history.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(null, main.menuIn(R.id.dic_service_menu_all_view))
        assertTrue(main.menuIn(R.id.dic_service_menu_view) is ServiceMenuFragment)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(null, main.menuIn(R.id.dic_service_menu_view))
        assertEquals(View.GONE, main.findViewById<View>(R.id.dic_service_menu_dimmed_fg)!!.visibility)
        // Zero here shows that closing the menus did not also send the page back.
        assertEquals(0, web.goBackInvocations)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
    }

    @Test
    fun afterTheFullListsClearAllTheServiceMenusRecentTabIsEmpty() {
        // A dictionary viewed before (the page's recordRecentDict would also fill the stopped-service list, read once).
        RecentDictInfoHolder.addRecent("enkodict")
        val main = openMainScreen()
        main.tapTheHomeButton()
        // The recent tab shows its list because the dictionary was added before launch.
        main.click(R.id.service_menu_recent_btn)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.service_menu_recent)!!.visibility)
        // The full list's Clear all, then Back to the service menu under it.
        main.click(R.id.service_menu_handler_bar)
        // Clear all in the full list empties the shared recent store. Going back must then refresh
        // the service menu below, which hides the list and its delete button and shows the empty
        // hint.
        main.click(R.id.service_menu_all_recent_del_btn)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(main.menuIn(R.id.dic_service_menu_view) is ServiceMenuFragment)
        assertEquals(View.GONE, main.findViewById<View>(R.id.service_menu_recent)!!.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.service_menu_history_del_btn)!!.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.service_menu_no_recent_hint_tv)!!.visibility)
    }

    @Test
    fun aDictionaryRecordedWhileTheRecentTabIsEmptyReplacesItsHint() {
        // RecentDictInfoHolder is shared across tests, so the test starts from an empty recent
        // list and clears it again at the end.
        RecentDictInfoHolder.clearRecent()
        val main = openMainScreen()
        main.tapTheHomeButton()
        main.click(R.id.service_menu_recent_btn)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.service_menu_no_recent_hint_tv)!!.visibility)
        // The page under the menu records its dictionary; the recent tab is tapped again.
        RecentDictInfoHolder.addRecent("enkodict")
        // Tapping the tab again re-reads the holder, so the recorded dictionary replaces the empty
        // hint without reopening the menu.
        main.click(R.id.service_menu_recent_btn)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.service_menu_recent)!!.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.service_menu_no_recent_hint_tv)!!.visibility)
        RecentDictInfoHolder.clearRecent()
    }

    @Test
    fun theSettingsEditPageAddsAFavoriteAndSavesIt() {
        GlobalSetting.setFavoriteDictList(JSONArray(listOf("enkodict")))
        val main = openMainScreen()
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        // SettingActivity is built over the main screen. Its edit item opens the edit fragment
        // inside the main screen, which is why the asserts look in main's fragment manager.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(main, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.setting_edit_menu_rl)!!.performClick()
        idle()
        assertTrue(main.menuIn(R.id.dic_service_menu_all_edit_view) is ServiceMenuAllEditFragment)
        main.layOut()
        // The first add icon that is visible is clicked. Adding to the single stored favourite and
        // saving makes the stored list 2 long.
        val add = main.findViewById<RecyclerView>(R.id.service_menu_all_edit_add_service)!!
        (0 until add.childCount).map { add.getChildAt(it).findViewById<View>(R.id.item_icon_add)!! }.first { it.visibility == View.VISIBLE }.performClick()
        main.click(R.id.service_menu_all_edit_save_btn)
        assertEquals(2, GlobalSetting.getFavoriteDictList().length())
        assertEquals(null, main.menuIn(R.id.dic_service_menu_all_edit_view))
    }

    @Test
    fun theEditPagesNewHomeIsStoredOnSaveAndNotOnCancel() {
        // Three favourites let the test see the home choice move the last one to the front.
        val favourites = listOf("enkodict", "kokodict", "jakodict")
        GlobalSetting.setFavoriteDictList(JSONArray(favourites))
        val main = openMainScreen()
        main.openPage("https://en.dict.naver.com/#/entry/enko/1")
        // From the settings' edit page the last favourite is chosen as the home, then the edit page is left.
        fun chooseTheLastFavouriteAsHomeAndLeaveWith(button: Int) {
            Robolectric.buildActivity(SettingActivity::class.java, Intent(main, SettingActivity::class.java)).setup().get()
                .findViewById<View>(R.id.setting_edit_menu_rl)!!.performClick()
            idle()
            main.click(R.id.service_menu_all_edit_home_change_btn)
            assertTrue(main.menuIn(R.id.dic_home_config_view) is HomeConfigFragment)
            main.click(R.id.home_config_list_btn_all_rl)
            main.layOut()
            val all = main.findViewById<RecyclerView>(R.id.home_config_all_dict_rv)!!
            // The view holder is found by the adapter position of "jakodict" in
            // DictListAdapter.dictArray, which needs the layout done just before.
            all.findViewHolderForAdapterPosition((all.adapter as DictListAdapter).dictArray.indexOf("jakodict"))!!.itemView.performClick()
            main.click(R.id.home_config_bottom_btn_ll)
            assertEquals(null, main.menuIn(R.id.dic_home_config_view))
            main.click(button)
            assertEquals(null, main.menuIn(R.id.dic_service_menu_all_edit_view))
        }
        // Reads the stored JSON array back as a list of strings, so the order can be compared.
        fun stored() = GlobalSetting.getFavoriteDictList().let { list -> (0 until list.length()).map { list.getString(it) } }

        // Cancel leaves the stored order unchanged, even though a home was chosen on the way.
        chooseTheLastFavouriteAsHomeAndLeaveWith(R.id.service_menu_all_edit_cancel_btn)
        assertEquals(favourites, stored())
        // Save stores the chosen home first, followed by the others in their old order: enkodict,
        // kokodict, jakodict becomes jakodict, enkodict, kokodict.
        chooseTheLastFavouriteAsHomeAndLeaveWith(R.id.service_menu_all_edit_save_btn)
        assertEquals(listOf("jakodict", "enkodict", "kokodict"), stored())
    }
}
