/*
 * Builds a single-markup banner ad from an ad-call response and exposes what its renderer
 * produces. resolve either takes the markup as a complete HTML document or embeds the fragment
 * into the response template, checks the response size, and wraps the result as the "main_markup"
 * resource that MarkupAdRenderer requires. After rendering, the impression calls, size and view
 * are read through the renderer's web view controller, so before render or after unrender they do
 * nothing or return null.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import android.view.View
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAd
import com.naver.gfpsdk.internal.mediation.nda.raw.MarkupResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdImpl
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import kotlin.jvm.JvmStatic
import app.ads.core.Assertions
import webview.WebViewSize
import java.util.regex.Pattern

/**
 * This class represents an HTML ad.
 */
internal class MarkupAd(
    resolvedAd: ResolvedAd,
    override val renderer: MarkupAdRenderer
) : BaseAd<MarkupAdRenderingOptions>(resolvedAd) {

    companion object {
        private const val PRIVACY_REPLACE_KEY = "%%PRIV_URL%%"
        private const val MUTE_REPLACE_KEY = "%%MUTE_URL%%"
        private const val SDK_INIT_CODE_REPLACE_KEY = "<!--{{SDK_INIT_CODE}}-->"
        private const val SDK_INIT_CODE_REPLACE_VALUE =
            "<script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
        /**
         * Matched with matches(), so the whole trimmed markup must fit; "." does not cross line
         * breaks and the tag check is case-sensitive. For example "<html><body>x</body></html>"
         * counts as complete, while "<div>x</div>" or "<HTML>x</HTML>" go through the template
         * path.
         */
        private val ADM_HTML_REGEX: Pattern = Pattern.compile(".*<html[\\s\\S]+</html>.*")
        private const val REPLACE_ADM_TARGET_STRING = "{{adm}}"

        @JvmStatic
        internal fun resolve(adInfo: AdInfo): MarkupAd {
            // Trimming happens before the blank check, so whitespace-only markup is rejected here
            // and the regex never sees surrounding whitespace.
            val adMarkup = Assertions.requireNotBlank(adInfo.adm.trim(), "Ad Markup is blank.")
            val isCompleteHtml = ADM_HTML_REGEX.matcher(adMarkup).matches()

            val baseUrl: String
            val content: String
            if (isCompleteHtml) {
                baseUrl = adInfo.baseUrlOrDefault
                content = adMarkup
            } else {
                // A markup fragment is embedded into the template
                val adChoice = adInfo.adChoice
                // Without ad choices both placeholders are replaced by empty strings rather than
                // left in the template.
                val (privUrl, muteUrl) = adChoice?.let {
                    it.privacy to it.mute
                } ?: ("" to "")
                // Each replace covers every occurrence of its key. The ad markup is inserted last,
                // so placeholder text inside the markup itself is never substituted.
                val replacedTemplateString =
                    Assertions.requireNotBlank(adInfo.template, "Template is blank.")
                        .replace(
                            SDK_INIT_CODE_REPLACE_KEY, SDK_INIT_CODE_REPLACE_VALUE,
                            ignoreCase = false
                        )
                        .replace(PRIVACY_REPLACE_KEY, privUrl, ignoreCase = false)
                        .replace(MUTE_REPLACE_KEY, muteUrl, ignoreCase = false)
                // The check runs after the other substitutions and before the markup goes in,
                // since a template lacking the target would otherwise come out without the ad
                // markup at all.
                Assertions.checkArgument(
                    replacedTemplateString.contains(REPLACE_ADM_TARGET_STRING),
                    "Template has no target string for replacing adm."
                )
                baseUrl = adInfo.baseUrlOrDefault
                content = replacedTemplateString.replace(
                    REPLACE_ADM_TARGET_STRING, adMarkup,
                    ignoreCase = false
                )
            }

            val responseSize = Assertions.requireNotNull(adInfo.responseSize, "Response size is null.")
            // Both sides must be positive; for example a 320x0 response size fails here.
            Assertions.checkArgument(
                responseSize.width > 0 && responseSize.height > 0,
                "Invalid response size."
            )
            // The key must be "main_markup", the name MarkupAdRenderer looks up in its
            // constructor.
            val resolvedAd = ResolvedAdImpl(
                resolvedMarkupResources = mapOf(
                    "main_markup" to
                            MarkupResource(
                                "main_markup",
                                content,
                                baseUrl,
                                WebViewSize(responseSize.width, responseSize.height)
                            )
                )
            )
            return MarkupAd(resolvedAd, MarkupAdRenderer(resolvedAd))
        }
    }

    private val adWebViewController: NdaAdWebViewController?
        get() = renderer.adWebViewController

    fun adRenderedImpressed() {
        adWebViewController?.adRenderedImpressed()
    }

    fun adViewableImpressed() {
        adWebViewController?.adViewableImpressed()
    }

    val adSize: AdSize2?
        get() = adWebViewController?.bannerAdSize

    val adView: View?
        get() = adWebViewController?.adWebViewContainer
}
