/*
 * Shows a translucent, title-less dialog that loads an event page in a WebView and keeps the
 * activity in portrait until the dialog is dismissed. newInstance puts the URL and UUID into the
 * arguments, onCreate reads them back, onCreateView binds the views, and onActivityCreated sets up
 * the WebView before loading the page. The page can call back through a JavaScript bridge to open
 * a link in the app (posted as a PageState on EventBus) or in an external browser. Either path
 * dismisses the dialog and stores the UUID; closing it otherwise stores the UUID only when the
 * checkbox is ticked.
 */
package com.nhn.android.naverdic.dialogfragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import app.binding.EventPopupBinding
import di.GlobalSetting
import app.dictionary.AppEnvironment
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import app.webview2.PageState

/**
 * 이벤트 팝업 (다이얼로그형)
 */
class EventPopupFragment : DialogFragment() {
    companion object {
        const val eventPopupFragmentTag = "EVENT_POPUP_FRAGMENT_TAG"
        const val eventUrlTag = "EVENT_URL_TAG"
        const val eventUuidTag = "EVENT_UUID_TAG"

        /**
         * Values go into the arguments bundle rather than fields, so they are restored when the
         * fragment is recreated.
         */
        fun newInstance(url: String, eventUUID: String): EventPopupFragment {
            val eventPopupFragment = EventPopupFragment()

            val bundle = Bundle()
            bundle.putString(eventUrlTag, url)
            bundle.putString(eventUuidTag, eventUUID)

            eventPopupFragment.arguments = bundle

            return eventPopupFragment
        }
    }

    private lateinit var mWebView: WebView
    private lateinit var mCheckBtn: CheckBox
    private lateinit var mProgressBar: ProgressBar

    /**
     * 이벤트 팝업을 띄울때 로딩할 url 주소
     */
    private var url: String? = null

    /**
     * 이벤트에 부여 된 UUID
     *
     * 값이 존재 할때 "다시 보지 않기" 가 선택되면 저장함
     */
    private var eventUuid: String? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 회전이 되지 않도록 세로로 고정
        activity?.let {
            // A finishing activity is left alone, so its orientation is not changed while it
            // closes.
            if (!it.isFinishing) {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        // Without arguments, url and eventUuid stay null, so no page loads and nothing is saved on
        // dismiss.
        arguments?.let {
            url = it.getString(eventUrlTag)
            eventUuid = it.getString(eventUuidTag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EventPopupBinding.inflate(layoutInflater)

        mWebView = binding.eventPopupWebView
        mCheckBtn = binding.eventPopupCheckBox
        mProgressBar = binding.eventPopupProgressBar

        // dismiss() leads to onDismiss, which decides whether the checkbox choice is saved.
        binding.eventPopupCloseButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The lateinit views are bound by this point. The client and bridge must be installed
        // before loadUrl, or early page callbacks and bridge calls would be missed.
        setupWebView()

        if (url != null) {
            mWebView.loadUrl(url!!)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The UUID is stored only when the box is ticked and a UUID was passed in.
        if (mCheckBtn.isChecked) {
            eventUuid?.let {
                GlobalSetting.setEventUuid(it)
            }
        }

        // 회전이 다시 가능 하도록 복원
        activity?.let {
            if (!it.isFinishing) {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        }
    }

    private fun setupWebView() {
        val supportMaterialDesign = false
        WebViewHelper.applyUserAgent(mWebView, null, supportMaterialDesign)

        // WebView 원격 디버깅은 디버그 설정에서만 켠다
        if (AppEnvironment.isInitialized() && ServerConfig.isDebugEnabled())
        {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The progress bar stays visible until the page either finishes or reports an error.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mProgressBar.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                mProgressBar.visibility = View.GONE
            }
        }
        mWebView.webChromeClient = WebChromeClient()
        // Pages call the inner-class methods through the object registered under this name.
        mWebView.addJavascriptInterface(PopupMessageJsInterface(), "naverDictAppPopupMessagePageNativeApi")
    }

    /**
     * Opens the link with ACTION_VIEW in a new task. Any failure, such as no app handling the URI
     * or the fragment being detached, is only logged.
     */
    fun openExternalUrl(url: String) {
        activity?.let {
            if (!it.isFinishing) {
                val uri = Uri.parse(url)

                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = uri
                    startActivity(intent)
                } catch (e: Exception) {
                    AppLog.d(e.stackTraceToString())
                }
            }
        }
    }

    inner class PopupMessageJsInterface {
        private fun isWebUrl(url: String): Boolean {
            val scheme = Uri.parse(url).scheme ?: return false
            return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
        }

        @JavascriptInterface
        fun openWebpageWithDictApp(url: String) {
            if (!isWebUrl(url)) {
                return
            }
            activity?.let {
                if (!it.isFinishing) {
                    // Bridge methods are called on a WebView background thread, so the dialog work
                    // is moved to the UI thread.
                    it.runOnUiThread {
                        dismiss()

                        // The URL is handed to whichever EventBus subscriber handles PageState.
                        // The UUID is stored whether or not the checkbox is ticked.
                        EventBus.getDefault().post(PageState(url))
                        eventUuid?.let { GlobalSetting.setEventUuid(it) }
                    }
                }
            }
        }

        @JavascriptInterface
        fun openWebpageWithGeneralBrowser(url: String) {
            if (!isWebUrl(url)) {
                return
            }
            activity?.let {
                if (!it.isFinishing) {
                    it.runOnUiThread {
                        dismiss()
                        // The dialog is dismissed first, then the external app is opened; the UUID
                        // is stored unconditionally, as in the in-app path.
                        openExternalUrl(url)
                        eventUuid?.let { GlobalSetting.setEventUuid(it) }
                    }
                }
            }
        }

    }

}
