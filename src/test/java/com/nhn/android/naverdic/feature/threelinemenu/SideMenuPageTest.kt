package com.nhn.android.naverdic.feature.threelinemenu

import androidx.lifecycle.ViewModelProvider
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import com.nhn.android.naverdic.feature.runUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import service.settings.ServiceSettingData

/** From the launcher, the page and the home's side menu tell each other the dictionary's service setting. */
@RunWith(RobolectricTestRunner::class)
class SideMenuPageTest {
    @Test
    fun thePagesSettingReachesTheSideMenuAndTheSideMenusReachesThePage() {
        val controller = mainScreenFromLauncher()
        val webView = controller.get().webView!!
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val menu = ViewModelProvider(fragment)[ThreeLineMenuViewModel::class.java]

        // The page's script calls the side menu's bridge with its changed setting; the side menu keeps it.
        val bridge = shadowOf(webView).getJavascriptInterface(DicWebviewActivity.THREE_LINE_MENU_JS_NAME)!!
        bridge.javaClass.getMethod("onSettingChanged", String::class.java).invoke(bridge, """{"fontSize":3}""")
        runUntil { menu.uiStateFlow.value.serviceSetting?.fontSize == 3 }

        // A setting changed in the side menu goes to the page.
        menu.saveServiceSetting(ServiceSettingData(fontSize = 4))
        runUntil { shadowOf(webView).lastEvaluatedJavascript.orEmpty().let { it.startsWith("naverDictAppCommonWebApi.setServiceSetting(") && it.contains("\"fontSize\":4") } }
        controller.pause().stop().destroy()
    }
}
