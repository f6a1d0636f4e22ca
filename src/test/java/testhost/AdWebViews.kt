package testhost

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.banner.NdaAdWebView
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds or ten seconds pass, then once more. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline && !done()) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The banner's ad web view under [view], or null. */
fun findAdWebView(view: View): NdaAdWebView? = when (view) {
    is NdaAdWebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findAdWebView(view.getChildAt(it)) }
    else -> null
}
