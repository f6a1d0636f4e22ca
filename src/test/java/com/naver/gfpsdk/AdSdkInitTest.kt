package com.naver.gfpsdk

import android.os.Looper
import android.telephony.TelephonyManager
import android.webkit.WebView
import ads.runtime.NasFlags
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.GfpJavascriptInterface
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.mediation.NdaProviderOptions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule

@RunWith(RobolectricTestRunner::class)
class AdSdkInitTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    @Before
    fun setUp() {
        // The app's own start (DictApplication, when the manifest names it) initializes the SDK
        // too: let that run end before this test starts its own (a run a former test left behind
        // never ends; the flags are reset below).
        val deadline = System.currentTimeMillis() + 10_000
        while (InternalGfpSdk.initializing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The SDK object outlives one test in the same sandbox: start every test uninitialized
        // and without a cached init response.
        InternalGfpSdk.initSucceeded = false
        InternalGfpSdk.initializing = false
        // Installed from a store, and the process start creates the init provider the manifest declares.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.5.0"
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        // The flags read the manifest's meta-data once a process; read them again for this test.
        NasFlags.initialized = false
        NasFlags.initialize(app)
        fileio.FileHelper.delete("gfp_init_response")
    }

    /** What DictApplication.initAdSdk does at app start. */
    private fun initAdSdkAsTheAppDoes(listener: GfpSdk.InitListener? = null) {
        val option = NdaProviderOptions.Builder()
            .setTheme(ThemeMode.SYSTEM)
            .build()
        val sdkProperties = GfpSdk.getSdkProperties().newBuilder()
            .addProviderOptions(option)
            .requestTimeout(30000L)
            .build()
        GfpSdk.setSdkProperties(sdkProperties)
        if (listener == null) GfpSdk.initialize(RuntimeEnvironment.getApplication())
        else GfpSdk.initialize(RuntimeEnvironment.getApplication(), listener)
    }

    private fun awaitInitEnd() {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && (InternalGfpSdk.initializing || initCalls().isEmpty())) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appStartInitializesTheSdkFromTheAdServer() {
        var result: GfpSdk.InitResult? = null
        initAdSdkAsTheAppDoes { result = it }
        awaitInitEnd()

        assertTrue(GfpSdk.isInitialized())
        assertTrue(result!!.isSuccess)
        // One init call, with the manifest's publisher code and the app's request timeout.
        assertEquals(1, initCalls().size)
        val (method, path, body) = initCalls()[0].split(" ", limit = 3)
        assertEquals("POST /is/v2", "$method $path")
        val request = JSONObject(body)
        assertEquals("dictionary", request.getJSONObject("context").getString("publisherCd"))
        assertEquals("Android", request.getJSONObject("context").getString("os"))
        assertEquals("30000", request.getJSONObject("configs").getString("bannerAdRequestTimeout"))
        // The options the app registered are the SDK's now.
        assertEquals(ThemeMode.SYSTEM, NdaProviderOptions.instance!!.theme)
    }

    @Test
    fun anUnknownPublisherLeavesTheSdkUninitialized() {
        server.removePublisher("dictionary")

        var result: GfpSdk.InitResult? = null
        initAdSdkAsTheAppDoes { result = it }
        awaitInitEnd()

        assertFalse(GfpSdk.isInitialized())
        assertFalse(result!!.isSuccess)
        assertEquals("Unknown publisher dictionary. [4001]", result!!.message)
    }

    @Test
    fun anInitRetriedFromTheFailureCallbackCallsItsOwnListenerBack() {
        server.removePublisher("dictionary")

        var retried: GfpSdk.InitResult? = null
        initAdSdkAsTheAppDoes { GfpSdk.initialize(RuntimeEnvironment.getApplication()) { retried = it } }
        awaitInitEnd()

        assertEquals("Unknown publisher dictionary. [4001]", retried?.message)
    }

    @Test
    fun anAdPageReadsTheCarrierNameWithItsSpaces() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("SK Telecom")
        initAdSdkAsTheAppDoes()
        awaitInitEnd()

        val webView = WebView(app)
        GfpSdk.registerWebView(webView)
        val bridge = shadowOf(webView).getJavascriptInterface("namAppSDKBridge") as GfpJavascriptInterface
        assertEquals("SK Telecom", JSONObject(bridge.getAppEnvironment()).getJSONObject("device").getString("carrier"))
    }

    @Test
    fun aSecondStartUsesTheCachedInitResponse() {
        initAdSdkAsTheAppDoes()
        awaitInitEnd()
        assertTrue(GfpSdk.isInitialized())

        // The next process start: nothing initialized, the cached response is still on disk.
        InternalGfpSdk.initSucceeded = false
        val deadline = System.currentTimeMillis() + 5_000
        while (fileio.FileHelper.readJson("gfp_init_response") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        initAdSdkAsTheAppDoes()
        awaitInitEnd()

        assertTrue(GfpSdk.isInitialized())
        assertEquals(1, initCalls().size)
    }

    /** The init calls among the requests (the start also asks the ad server whether its debugger is on, adDebugger/v1). */
    private fun initCalls() = server.requests.filter { it.startsWith("POST /is/v2") }

    @Test
    fun aPublisherTheAdServerAllowsGetsTheDebuggerAtStart() {
        server.debuggerPublishers += "dictionary"
        try {
            initAdSdkAsTheAppDoes()
            awaitInitEnd()
            testhost.idleUntil { PelnoFen.isEnabled() }

            assertEquals(PelnoFen.Mode.SERVER, PelnoFen.mode)
            assertTrue(server.requests.any { it.startsWith("GET /adDebugger/v1") && "publisherCd=dictionary" in it })
        } finally {
            PelnoFen.setEnabled(false)
            com.naver.gfpsdk.internal.debugger.PelnoFenCache.clear()
        }
    }

}
