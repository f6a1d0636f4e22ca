/*
 * Routes a launch deep link by its launchingPage query parameter: commonDict opens
 * DicWebviewActivity and speechPractice opens SpeechPracticeWebViewActivity. The dictUrl parameter
 * is base-64 decoded and checked against a javascript prefix and a host pattern. A URL that fails
 * the checks finishes the activity instead of opening it. Each accepted route starts the target
 * activity with no transition and then finishes the launching one.
 */
package app.dictionary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64

import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity

import java.util.regex.Pattern

import timber.log.Timber

class LaunchIntentUriProcessor(val mActivity: Activity) {

    /**
     * Returns true when the link was acted on, whether opened or rejected. It returns false when
     * uri is null, when launchingPage is absent or unknown, or when a speech-practice dictUrl is
     * blank, missing or undecodable.
     */
    fun handleLaunchUri(uri: Uri?): Boolean {
        if (uri != null) {
            val launchingPage = uri.getQueryParameter(LAUNCHING_PAGE_PARAM) ?: return false
            when (launchingPage) {
                COMMON_DICT_PAGE -> {
                    openCommonDict(uri)
                    return true
                }
                SPEECH_PRACTICE_PAGE -> {
                    uri.getQueryParameter(DICT_URL_PARAM)?.takeIf { it.isNotBlank() }?.also {
                        val dictUrl = decodeDictUrl(it) ?: return false
                        val allowUrl = AppEnvironment.phase == AppEnvironment.DEV_PHASE
                        // Unlike openCommonDict, a javascript URL is rejected here in every phase;
                        // the dev phase skips only the host check.
                        if (isJavascriptUrl(dictUrl) || (allowUrl == false && !isDictHostUrl(dictUrl))) {
                            mActivity.finish()
                            mActivity.application.onTerminate()
                        } else {
                            openSpeechPractice(dictUrl)
                        }
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * 공통 딕셔너리 페이지 열기
     */
    fun openCommonDict(uri: Uri) {
        // 그래도 실패하면 홈 dictUrl 로 진행된다.
        val dictUrl: String = uri.getQueryParameter(DICT_URL_PARAM)?.let { decodeDictUrl(it) } ?: AppConstants.homeUrl

        // A dictUrl that is missing or does not decode has already become AppConstants.homeUrl and
        // goes through the same checks; in the dev phase both checks are skipped.
        val allowUrl = AppEnvironment.phase == AppEnvironment.DEV_PHASE

        if (allowUrl == false && (isJavascriptUrl(dictUrl) || !isDictHostUrl(dictUrl))) {
            mActivity.finish()
            mActivity.application.onTerminate()
        } else {
            // 팝업레이어 딥링크 열기
            val popupLayer = uri.getQueryParameter(POPUP_LAYER_PARAM)
            val intent = Intent(mActivity, DicWebviewActivity::class.java)
            intent.putExtra(AppConstants.WELCOME_PAGE_EXTRA, true)
            intent.putExtra("dic_url", dictUrl)
            // popupLayer is null when the link has no such parameter, and it is passed on as null.
            intent.putExtra(POPUP_LAYER_PARAM, popupLayer)
            // REORDER_TO_FRONT brings an existing DicWebviewActivity to the front instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(0, 0)
            mActivity.finish()
        }
    }

    /** The base-64 dictionary URL of a launch link; null when it does not decode, with spaces read as '+' either. */
    private fun decodeDictUrl(encoded: String): String? =
        try {
            String(Base64.decode(encoded, Base64.DEFAULT))
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())

            // 실패하면 공백을 '+'로 바꿔 다시 디코딩한다.
            try {
                // Query decoding can turn a '+' in base-64 text into a space, and this retry
                // restores it before decoding again.
                String(Base64.decode(encoded.replace(" ", "+"), Base64.DEFAULT))
            } catch (inner: Exception) {
                Timber.d(inner.stackTraceToString())
                null
            }
        }

    /**
     * 발음연습기 페이지 열기
     */
    fun openSpeechPractice(dictUrl: String) {
        val intent = Intent(mActivity, SpeechPracticeWebViewActivity::class.java).also {
            it.putExtra("SPEECH_PRACTICE_EXTRA_URL_TAG", dictUrl)
        }
        mActivity.startActivity(intent)
        mActivity.overridePendingTransition(0, 0)
        mActivity.finish()
    }

    fun isJavascriptUrl(urlString: String): Boolean {
        // Lowercasing before trimming makes the match case-insensitive and ignores leading
        // whitespace, so " JavaScript:x" counts.
        return urlString.lowercase().trim().startsWith("javascript")
    }

    fun isDictHostUrl(urlString: String): Boolean {
        return Pattern.matches("^(http|https)://([0-9\\-A-Za-z]+\\.)+portal\\.example(:[0-9]+)?([/?#].*)?", urlString)
    }

    companion object {
        const val LAUNCHING_PAGE_PARAM = "launchingPage"
        const val DICT_URL_PARAM = "dictUrl"
        const val POPUP_LAYER_PARAM = "popupLayer"
        const val COMMON_DICT_PAGE = "commonDict"
        const val SPEECH_PRACTICE_PAGE = "speechPractice"
    }
}
