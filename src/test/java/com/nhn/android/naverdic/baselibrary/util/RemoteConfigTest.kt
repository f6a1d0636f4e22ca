package com.nhn.android.naverdic.baselibrary.util

import com.nhn.android.naverdic.model.DicWebViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test
    fun theStoredServerConfigDecidesWhichServicesAreStopped() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("REMOTE_CONFIG_PRE", 0).edit().putString(
            "REMOTE_CONFIG_RESULT_KEY",
            """{"stopped_service":["thdict"],"dict_search_link_prefix":{"enkodict":"https://en.dict.example/#/search?query="}}"""
        ).commit()

        RemoteConfig.initialize(context, "en")

        assertTrue(DicWebViewHelper.isServiceStopped("thdict"))
        assertFalse(DicWebViewHelper.isServiceStopped("enkodict"))
        assertEquals(
            "https://en.dict.example/#/search?query=",
            RemoteConfig.getJsonObject("dict_search_link_prefix").getString("enkodict")
        )
    }
}
