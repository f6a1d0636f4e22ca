package com.nhn.android.naverdic.feature

import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.WebView
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.WelcomeActivity
import di.GlobalSetting
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJsResult

/** The main screen as a later run opens it from the launcher (the welcome screen hands over to it). */
fun mainScreenFromLauncher(): ActivityController<DicWebviewActivity> {
    GlobalSetting.setInstalledAppVersionCode(200)
    val app = RuntimeEnvironment.getApplication()
    val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    return Robolectric.buildActivity(DicWebviewActivity::class.java, shadowOf(welcome.get()).nextStartedActivity).setup()
}

/** The page's prompt call to a bridge module as its bridge script sends it; returns the prompt's answer. */
fun pagePrompt(webView: WebView, module: String, method: String, params: String, callback: String = ""): String? {
    val receiverClass = Class.forName("android.webkit.JsResult\$ResultReceiver")
    // The bridge answers on its own thread; the receiver hears when the prompt is answered.
    val answered = CountDownLatch(1)
    val receiver = Proxy.newProxyInstance(receiverClass.classLoader, arrayOf(receiverClass)) { _, _, _ -> answered.countDown(); null }
    val result = JsPromptResult::class.java.getDeclaredConstructor(receiverClass).apply { isAccessible = true }.newInstance(receiver)
    val message = """{"moduleName":"$module","methodName":"$method","params":$params,"callback":"$callback"}"""
    shadowOf(webView).webChromeClient!!.onJsPrompt(webView, "https://dict.portal.example/", message, "", result)
    // A cancelled prompt only marks Robolectric's shadow of the result.
    val until = System.currentTimeMillis() + 5000
    while (!answered.await(10, TimeUnit.MILLISECONDS) && !Shadow.extract<ShadowJsResult>(result).wasCancelled()) {
        assertTrue(System.currentTimeMillis() < until)
    }
    return JsPromptResult::class.java.getMethod("getStringResult").invoke(result) as String?
}

/** Runs the main looper and its clock until [done] holds (for at most 30 s); fails if it never does. */
fun runUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertTrue("the app did not get there", done())
}
