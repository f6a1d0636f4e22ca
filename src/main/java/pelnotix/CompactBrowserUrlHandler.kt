package pelnotix

import android.app.Activity
import android.content.Intent
import com.nhn.android.naverdic.CompactBrowserActivity

/**
 * 콤팩트 브라우저에서 처리해야 하는 URL 패턴을 처리하는 핸들러입니다.
 */
public class CompactBrowserUrlHandler(private val activity: Activity) : UrlInterceptor {

    /**
     * True means the URL was handed to the compact browser; false leaves it to the caller.
     */
    override fun intercept(url: String): Boolean {
        // 옥스퍼드 사전 링크 접근 시 콤팩트 브라우저로 열기
        if (url.contains(OXFORD_URL_PREFIX) || url.contains("help.portal.example")) {
            // Matched by substring, so the pattern may appear anywhere in the URL. These pages
            // always use the default user agent.
            openInCompactBrowser(url, true)
            return true
        }
        return false
    }

    /**
     * 콤팩트 브라우저 액티비티를 시작합니다.
     */
    private fun openInCompactBrowser(url: String, useDefaultUserAgent: Boolean) {
        val intent = Intent(activity, CompactBrowserActivity::class.java).apply {
            putExtra("COMPACT_BROWSER_URL_TAG", url)
            putExtra("COMPACT_BROWSER_USE_DEFAULT_USERAGENT_TAG", useDefaultUserAgent)
        }
        activity.startActivity(intent)
    }

    companion object {
        const val OXFORD_URL_PREFIX: String = "https://www.oxfordlearnersdictionaries.com/"
    }
}
