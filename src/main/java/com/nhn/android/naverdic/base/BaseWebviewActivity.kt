/*
 * Configures a WebView for dictionary pages, tracks its loading state, routes navigations, and
 * exposes a JavaScript bridge to native screens. setupWebView first calls the subclass's
 * prepareWebView, which supplies webView, currentUrl and the optional views. It then builds the
 * user agent, installs both clients and the bridge, and loads the URL. The WebViewClient toggles
 * isPageLoading, and messageHandler uses that flag to show or hide loadingView after a short
 * delay. Intercepted login and logout URLs store a redirect target and flags; when the result
 * comes back, refreshAndResetRedirectState reloads or redirects the page, sends push data and
 * clears that state.
 */
package com.nhn.android.naverdic.base

import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import android.annotation.SuppressLint
import com.google.firebase.analytics.FirebaseAnalytics
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.CompactBrowserActivity
import com.nhn.android.naverdic.DictApplication
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.WebSettingPageActivity
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.UserAgentHolder
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.baselibrary.util.WebviewFileUploader
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.RecentDictInfoHolder
import com.nhn.android.naverdic.core.common.util.hasAllowedProtocol
import com.nhn.android.naverdic.core.common.util.isNaverUrl
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity
import com.nhn.android.naverdic.model.DicWebViewHelper
import com.nhn.android.naverdic.model.WebLinkOpener
import com.nhn.android.naverdic.module.speechevaluation.SpeechEvaluationActivity
import com.nhn.android.naverdic.notification.PushUtil
import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerActivity
import dialog2.CommonComposeDialog
import app.dictionary.AppConstants
import app.dictionary.AppEnvironment
import app.dictionary.NotificationHelper
import app.web.WebNavigator
import di.GlobalSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import org.json.JSONObject
import java.util.Locale

/**
 * Subclasses must implement prepareWebView and shouldHandleUrl; every other hook is an empty open
 * method that they may override.
 */
abstract class BaseWebviewActivity : BaseActivity() {

	companion object {
		/**
		 * Delay for the loading-view messages, so a load that finishes within 500 ms never shows
		 * loadingView.
		 */
		const val MESSAGE_DELAY_MILLIS = 500L
		/**
		 * 24 × 60 × 60 × 1000 ms; onStart compares the activity's age against this value.
		 */
		const val ONE_DAY_MILLIS = 86400000L
	}

	/**
	 * Set only when a logout URL is intercepted and read by resolveMyDictRedirect;
	 * refreshAndResetRedirectState clears it.
	 */
	private var shouldSetReturnUrl = false
	/**
	 * prepareWebView must assign this; if it is still null, setupWebView returns before
	 * configuring anything.
	 */
	var currentUrl: String? = null
	var pageTitle: String? = null
	/**
	 * Written in onReceivedTitle. Until the new page's title arrives, it still holds the previous
	 * page's URL, and every bridge call is checked against it.
	 */
	var pageUrl: String? = null
	/**
	 * Holds the "url" query parameter of an intercepted login or logout link. Each
	 * shouldOverrideUrlLoading call clears it first, so only the latest intercepted link's target
	 * survives.
	 */
	var loginRedirectUrl: String? = null
	var webView: WebView? = null
	var progressBar: ProgressBar? = null
	var customView: View? = null
	var placeholderImage: ImageView? = null
	var loadingView: View? = null
	/**
	 * True from onPageStarted until onPageFinished or onReceivedError; messageHandler rereads it
	 * when each delayed message arrives.
	 */
	var isPageLoading = false
	/**
	 * When true, the next beforeunload is confirmed without a dialog; it is reset there or when a
	 * page finishes.
	 */
	var skipUnloadConfirm = false
	/**
	 * When non-null, goBackIfPossible navigates with this object instead of the WebView's own
	 * history.
	 */
	open val backNavigator: WebNavigator? = null
	protected var startTimeMillis = 0L
	/**
	 * Read from the launch intent; it makes the first onResume call onResumeLoad even though no
	 * pause has happened.
	 */
	private var isStartedByWelcome = false
	protected var isPaused = false
	/**
	 * Set only by an error that arrives while getNetworkType returns 0; it keeps customView
	 * visible through the following onPageFinished.
	 */
	private var hasLoadError = false
	var isInAppWebView = false

	// 로그인 또는 로그아웃 URL 로 이동할 때 true 로 변경
	private var shouldCallPushEnableData = false

	/**
	 * Service codes already passed to sendPushInfo, so each code is sent at most once until
	 * onStart clears the list.
	 */
	private val serviceCodes = ArrayList<String>()

	/**
	 * One uploader is shared by the chooser callbacks, onActivityResult, the permission result and
	 * onDestroy.
	 */
	private val fileUploader: WebviewFileUploader by lazy { WebviewFileUploader(this) }

	@SuppressLint("SetJavaScriptEnabled", "SdCardPath", "AddJavascriptInterface")
	fun setupWebView(addJsInterface: Boolean = true) {
		prepareWebView()

		if (currentUrl == null) return

		val wv = webView ?: return
		val webSettings = wv.settings
		val appVersion = BaseUtil.getAppVersion(this)
		val os = "Android OS ${Build.VERSION.RELEASE}"
		val model = Build.MODEL
		// The user agent is the WebView default followed by two app tokens carrying the second
		// element of the version pair, the OS release and the device model; the SMobile build adds
		// one more token.
		val userAgent1 = "NAVER(inapp; naverdicapp; 100; ${appVersion.second})"
		val userAgent2 = "nApps($os;$model;naverdicapp;${appVersion.second})"
		var customUA = "${webSettings.userAgentString} $userAgent1 $userAgent2"

		if (NotificationHelper.isSmobile()) {
			customUA += " SMobile/${appVersion.second}"
		}

		// The same string is stored in UserAgentHolder so code outside this WebView can send a
		// matching user agent.
		WebViewHelper.applyUserAgent(wv, customUA, isInAppWebView, true)
		UserAgentHolder.setValue(customUA)

		wv.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
			handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
		}

		wv.webViewClient = InAppWebViewClient()

		// This client forwards to the fileUploader, the dialog helpers and this activity's open
		// hooks.
		wv.webChromeClient = object : WebChromeClient() {
			override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
				this@BaseWebviewActivity.onConsoleLog(consoleMessage)
				return super.onConsoleMessage(consoleMessage)
			}

			// Every file-chooser entry point hands the request to fileUploader, filling in null
			// for any accept type or capture value not given; the chosen file comes back through
			// onActivityResult.
			fun openFileChooser(valueCallback: ValueCallback<Uri>?) {
				fileUploader.uploadFile(valueCallback, null, null)
			}

			fun openFileChooser(valueCallback: ValueCallback<Uri>?, s: String?) {
				fileUploader.uploadFile(valueCallback, s, null)
			}

			override fun openFileChooser(
				valueCallback: ValueCallback<Uri>?,
				s: String?,
				s1: String?
			) {
				fileUploader.uploadFile(valueCallback, s, s1)
			}

			override fun onShowFileChooser(
				webView: WebView,
				filePathCallback: ValueCallback<Array<Uri>>?,
				fileChooserParams: FileChooserParams
			): Boolean {
				return fileUploader.onShowFileChooser(filePathCallback, fileChooserParams)
			}

			// pageUrl is refreshed here, not on navigation, so the bridge's host check follows the
			// page whose title was last received.
			override fun onReceivedTitle(view: WebView, title: String) {
				super.onReceivedTitle(view, title)
				this@BaseWebviewActivity.pageTitle = title
				this@BaseWebviewActivity.pageUrl = view.url
			}

			override fun onShowCustomView(view: View, callback: CustomViewCallback) {
				super.onShowCustomView(view, callback)
				this@BaseWebviewActivity.onCustomViewShown(view, callback)
			}

			override fun onHideCustomView() {
				super.onHideCustomView()
				this@BaseWebviewActivity.onCustomViewHidden()
			}

			override fun onJsAlert(
				webView: WebView,
				url: String,
				message: String,
				jsResult: JsResult
			): Boolean {
				WebViewHelper.handleJsAlert(this@BaseWebviewActivity, webView, url, message, jsResult)
				return true
			}

			override fun onJsConfirm(
				webView: WebView,
				url: String,
				message: String,
				jsResult: JsResult
			): Boolean {
				WebViewHelper.handleJsConfirm(this@BaseWebviewActivity, webView, url, message, jsResult)
				return true
			}

			override fun onJsBeforeUnload(
				webView: WebView?,
				url: String?,
				message: String?,
				jsResult: JsResult?
			): Boolean {
				// A one-shot bypass: the flag is consumed and the unload is confirmed at once.
				if (skipUnloadConfirm) {
					skipUnloadConfirm = false
					jsResult?.confirm()
					return true
				}

				// 특정 URL 에서 나갈 때 confirm 창이 뜨도록 함.
				val isMatched = AppConstants.searchUrls.any { url?.contains(it) == true }
				// Picks the first configured search fragment contained in url; a null url matches
				// none.
				val targetUrl = if (isMatched) AppConstants.searchUrls.first { url?.contains(it) == true } else null
				if (targetUrl != null) {
					val msg = getString(R.string.english_revision_leave_quiz_message)
					val left = getString(R.string.dialog_sure)
					val right = getString(R.string.dialog_cancle)

					// Confirm lets the page unload; dismissing the dialog cancels the unload and
					// keeps the user on the page.
					CommonComposeDialog.create(
						this@BaseWebviewActivity,
						messageText = msg,
						confirmBtnText = left,
						onConfirmAction = { jsResult?.confirm() },
						subTitle = right,
						onDismissAction = { jsResult?.cancel() },
					).show()
				}

				// Returning false when no fragment matched leaves the unload prompt to the
				// WebView's default handling.
				return targetUrl != null
			}

			override fun onJsPrompt(
				webView: WebView,
				url: String,
				message: String,
				defaultValue: String,
				jsPromptResult: JsPromptResult
			): Boolean {
				// The subclass hook gets first refusal (the default returns false); otherwise the
				// shared helper answers the prompt. Either way, true is returned.
				if (!handleJsPrompt(webView, url, message, defaultValue, jsPromptResult)) {
					WebViewHelper.handleJsPrompt(this@BaseWebviewActivity, webView, url, message, defaultValue, jsPromptResult)
				}
				return true
			}

			override fun onCreateWindow(
				view: WebView,
				isDialog: Boolean,
				isUserGesture: Boolean,
				resultMsg: Message
			): Boolean {
				// The popup's result message is left on the application object for
				// CompactBrowserActivity. Returning true tells the WebView that the window request
				// is being handled.
				val dictApp = DictApplication.instance

				dictApp.pendingMessage = resultMsg
				val intent = Intent(this@BaseWebviewActivity, CompactBrowserActivity::class.java)
				startActivity(intent)

				return true
			}

			override fun getVideoLoadingProgressView(): View? {
				// videoLoadingView is always null here, so the WebView's default progress view is
				// used.
				return videoLoadingView ?: super.getVideoLoadingProgressView()
			}

			/**
			 * 웹뷰 진행 상태 표시
			 */
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				// The WebView reports progress from 0 to 100, which is written straight into the
				// bar.
				progressBar?.progress = newProgress
			}
		}

		// Exposed to page scripts under this name; every method on it first checks pageUrl.
		wv.addJavascriptInterface(NaverDictAppCommonNativeApi(), "naverDictAppCommonNativeApi")

		// Loading UI starts hidden; onPageStarted turns it on again for the load below.
		progressBar?.visibility = View.GONE
		loadingView?.visibility = View.GONE
		isPageLoading = false

		if (addJsInterface) {
			// On dev or stg builds this rewrites the URL before the first load.
			currentUrl?.let { url ->
				currentUrl = resolveEnvironmentUrl(url)
			}

			currentUrl?.let { wv.loadUrl(it) }
		}
	}

	val videoLoadingView: View?
		get() = null

	fun onConsoleLog(consoleMessage: ConsoleMessage) {
	}

	/**
	 * Must assign webView and currentUrl (and any progress, loading or placeholder views) because
	 * setupWebView reads them right after this call.
	 */
	abstract fun prepareWebView()

	/**
	 * Return true only after answering jsPromptResult; false hands the prompt to WebViewHelper.
	 */
	open fun handleJsPrompt(
		webView: WebView,
		url: String,
		message: String,
		defaultValue: String,
		jsPromptResult: JsPromptResult
	): Boolean {
		return false
	}

	/**
	 * Its result becomes shouldOverrideUrlLoading's return value for URLs no earlier branch took,
	 * so true stops the WebView from loading the URL.
	 */
	abstract fun shouldHandleUrl(url: String): Boolean

	open fun onCustomViewShown(view: View, callback: WebChromeClient.CustomViewCallback) {}

	open fun onCustomViewHidden() {}

	open fun onVisitedHistoryUpdated(view: WebView, url: String, isReload: Boolean) {
	}

	open fun onResourceLoaded(view: WebView, url: String) {}

	open fun onLoadError(
		view: WebView,
		errorCode: Int,
		description: String,
		failingUrl: String
	) {
	}

	open fun onSslError(view: WebView, handler: SslErrorHandler, error: SslError) {}

	open fun onMyMenuShown(isShown: Boolean) {}

	open fun onSpeechRecognize(langCode: String, dictType: String, isAutoClose: Boolean, speechRecVersion: String) {}

	open fun onStartMelveZa(serviceCode: String, isDictSelectable: Boolean, ocrVersion: String) {}

	open fun onPageLoaded(view: WebView, url: String) {}

	open fun onPageBegan(view: WebView, url: String) {}

	open fun onAudioPlaybackChanged(isPlaying: Boolean) {}

	open fun onPronunciationEvaluate(pronInfo: String) {}

	open fun onResumeLoad() {}

	open fun onSaveImage(base64Image: String, fileName: String) {}

	/**
	 * Keeps the loading flags and views in step, then calls this activity's matching open hook.
	 */
	inner class InAppWebViewClient : WebViewClient() {
		override fun doUpdateVisitedHistory(
			view: WebView,
			url: String,
			isReload: Boolean
		) {
			super.doUpdateVisitedHistory(view, url, isReload)
			AppLog.debug("WebView - doUpdateVisitedHistory: $url")
			onVisitedHistoryUpdated(view, url, isReload)
		}

		override fun onLoadResource(view: WebView, url: String) {
			super.onLoadResource(view, url)
			onResourceLoaded(view, url)
		}

		/**
		 * loadingView is hidden now, and message 0 hides it again after the delay if no new load
		 * has begun. The delayed show (message 1) from onPageStarted finds isPageLoading false and
		 * does nothing.
		 */
		override fun onPageFinished(view: WebView, url: String) {
			super.onPageFinished(view, url)
			progressBar?.visibility = View.GONE
			loadingView?.let { ld ->
				ld.visibility = View.GONE
				messageHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY_MILLIS)
			}

			isPageLoading = false
			if (skipUnloadConfirm) skipUnloadConfirm = false

			// customView acts as the offline placeholder here; a page that finished without the
			// network error hides it.
			customView?.let {
				if (it.isShown && !hasLoadError) {
					it.visibility = View.GONE
					placeholderImage?.clearAnimation()
				}
			}

			onPageLoaded(view, url)
			AppLog.debug("WebView - onPageFinished: $url")
		}

		/**
		 * The progress bar appears at once, but loadingView appears only if the page is still
		 * loading 500 ms later.
		 */
		override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			hasLoadError = false

			progressBar?.visibility = View.VISIBLE
			if (loadingView != null) {
				messageHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_MILLIS)
			}

			isPageLoading = true

			onPageBegan(view, url)
			AppLog.debug("WebView - onPageStarted: $url")
		}

		/**
		 * Ends the loading state just as onPageFinished does, then calls the subclass hook before
		 * the placeholder logic.
		 */
		override fun onReceivedError(
			view: WebView,
			errorCode: Int,
			description: String,
			failingUrl: String
		) {
			progressBar?.visibility = View.GONE
			loadingView?.let { ld ->
				ld.visibility = View.GONE
				messageHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY_MILLIS)
			}
			isPageLoading = false

			this@BaseWebviewActivity.onLoadError(view, errorCode, description, failingUrl)
			super.onReceivedError(view, errorCode, description, failingUrl)

			val type = BaseUtil.getNetworkType(applicationContext)
			// Only a getNetworkType result of 0 flags the error and shows customView; other types
			// leave the page as the WebView renders it.
			if (type == 0) {
				hasLoadError = true
				customView?.let {
					it.visibility = View.VISIBLE
					AudioEventListener().postDelayed({
						placeholderImage?.clearAnimation()
					}, 500L)
				}
			}
			AppLog.debug("WebView - onReceivedError: $errorCode $description $failingUrl")
		}

		override fun onReceivedSslError(
			view: WebView,
			handler: SslErrorHandler,
			error: SslError
		) {
			super.onReceivedSslError(view, handler, error)
			this@BaseWebviewActivity.onSslError(view, handler, error)
			AppLog.debug("WebView - onReceivedError: $error")
		}

		/**
		 * Checks run in this order: login link, logout link, custom scheme, external browser, then
		 * the subclass. The login and logout branches fall through to return true, so the WebView
		 * never loads those URLs itself.
		 */
		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
			// 기존 리다이렉션 URL 해제
			this@BaseWebviewActivity.loginRedirectUrl = null

			// [Smobile 에 없는 기능]
			if (NotificationHelper.isSmobile().not() && BaseUtil.isLoginUrl(url)) {
				try {
					// 원래 URL 저장
					val parsedUrl = Html.fromHtml(url).toString()
					val loginRedirectUrl = Uri.parse(parsedUrl).getQueryParameter("url")
					this@BaseWebviewActivity.loginRedirectUrl = loginRedirectUrl
				} catch (e: Exception) {
					AppLog.error(e.stackTraceToString())
				}

				// The flag makes the later refreshAndResetRedirectState send push data for the new
				// login state.
				LoginManager.startLogin(this@BaseWebviewActivity)
				this@BaseWebviewActivity.shouldCallPushEnableData = true
			} else if (NotificationHelper.isSmobile().not() && BaseUtil.isLogoutUrl(url)) {
				try {
					// 원래 URL 저장
					val parsedUrl = Html.fromHtml(url).toString()
					val loginRedirectUrl = Uri.parse(parsedUrl).getQueryParameter("url")
					this@BaseWebviewActivity.loginRedirectUrl = loginRedirectUrl
				} catch (e: Exception) {
					AppLog.error(e.stackTraceToString())
				}
				LoginManager.logout(this@BaseWebviewActivity, false)
				// Only logout sets shouldSetReturnUrl, so only logout can trigger the mydict
				// redirect in loadHomeOrRedirect.
				this@BaseWebviewActivity.shouldSetReturnUrl = true
				this@BaseWebviewActivity.shouldCallPushEnableData = true
			} else if (WebViewHelper.handleCustomUrl(this@BaseWebviewActivity, url)) {
				return true
			} else if (WebLinkOpener.openUrlInBrowser(this@BaseWebviewActivity, url, true)) {
				return true
			} else return this@BaseWebviewActivity.shouldHandleUrl(url)

			return true
		}
	}

	/**
	 * First tries ACTION_VIEW with both the data and the MIME type. If that start throws, it
	 * retries with the data alone; setting data on an Intent clears its type. A second failure is
	 * only printed.
	 */
	private fun handleDownload(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
		val intent = Intent(Intent.ACTION_VIEW)
		intent.setDataAndType(url?.toUri(), mimetype)

		runCatching { startActivity(intent) }.onFailure {
			it.printStackTrace()

			try {
				intent.data = url?.toUri()
				startActivity(intent)
			} catch (ex: Exception) {
				ex.printStackTrace()
			}
		}
	}

	/**
	 * Message 0 hides loadingView unless a load is running; any other message shows it only if a
	 * load is still running. Both are sent with MESSAGE_DELAY_MILLIS.
	 */
	private val messageHandler = Handler {
		if (it.what == 0) {
			if (!isPageLoading) loadingView?.visibility = View.GONE
		} else {
			if (isPageLoading) loadingView?.visibility = View.VISIBLE
		}
		true
	}

	/**
	 * The request checks are independent ifs, so one result can match several branches;
	 * fileUploader always sees the result last.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// The push cookie is set from the current OS notification setting and the page is reloaded
		// to pick it up.
		if (requestCode == NotificationHelper.REQUEST_CODE_NOTIFICATION_SETTINGS) {
			webView?.let { wv ->
				PushUtil.setPushEnableCookie(NotificationHelper.isNotificationsEnabled(applicationContext))
				wv.reload()
			}
		}

		if (requestCode == 117) {
			// 117 is the code openWebSettingPage uses. JSONObject.quote turns the callback into a
			// JS string literal, so a"b is passed as "a\"b".
			if (resultCode == WebSettingPageActivity.WEB_SETTING_RESULT_CALLBACK) {
				data?.getStringExtra("WSP_CALLBACK_INFO_TAG")
					?.takeIf { it.isNotBlank() }
					?.let { callback ->
						webView?.evaluateJavascript(
							"naverDictAppCommonWebApi.onWebSettingPageClose(${JSONObject.quote(callback)})",
							null
						)
					}
			}
		}

		if (requestCode == SpeechEvaluationActivity.REQUEST_CODE) {
			if (resultCode == SpeechEvaluationActivity.RESULT_CODE) {
				// A URL made only of digits is ignored; isDigitsOnly is also true for an empty
				// string, so an empty result is skipped.
				data?.getStringExtra("RESULT_URL_TAG")
					?.takeIf { !TextUtils.isDigitsOnly(it) }
					?.let {
						webView?.loadUrl(it)
					}
			}
		}

		// A sign-in (the page's login link or the home's login entry) comes back, or settings signed
		// in or out or cleared the cookies (its result 85): the app and the ad SDK take the new
		// state, and the page reloads (or goes to its redirect) in it.
		if (requestCode == LoginManager.LOGIN_REQUEST_CODE || resultCode == 85) {
			// The login state must be synced before refreshAndResetRedirectState, because
			// reloadPage and refreshPage branch on isLoggedIn.
			LoginManager.syncLoginStatus()
			refreshAndResetRedirectState()
		}

		fileUploader.onResult(requestCode, resultCode, data)
	}

	// The uploader's camera permission request (111) is answered: the upload it held goes on.
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 111) fileUploader.uploadFile(null, "*/*", null)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Start of the window for the one-day serviceCodes reset in onStart.
		startTimeMillis = System.currentTimeMillis()
		intent?.let {
			isStartedByWelcome = it.getBooleanExtra("IS_STARTED_BY_WELCOME_ACTIVITY_FLAG", false)
		}
	}

	override fun onDestroy() {
		// Child views are removed before destroy; the uploader is finished before the base class
		// tears down.
		webView?.removeAllViews()
		webView?.destroy()
		fileUploader.finish()
		super.onDestroy()
	}

	override fun onPause() {
		super.onPause()

		val activityName = BaseUtil.getTopPackageName(applicationContext)
		// Runs only when another package is on top, on the model string checked here, and only
		// while no music is playing.
		if (activityName != null && activityName.compareTo(this.packageName) != 0 && Build.MODEL?.contains("SHV-E300") == true) {
			val am = getSystemService(AUDIO_SERVICE) as AudioManager
			if (!am.isMusicActive) {
				am.requestAudioFocus({ }, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
			}
		}

		// This class never clears isPaused, so once set, every later onResume calls onResumeLoad
		// unless a subclass resets it.
		isPaused = true
	}

	override fun onResume() {
		super.onResume()

		// resumeTimers resumes JavaScript timers for every WebView in the process, not just this
		// one.
		webView?.resumeTimers()

		if (isPaused || isStartedByWelcome) {
			isStartedByWelcome = false
			onResumeLoad()
		}
	}

	override fun onStart() {
		super.onStart()

		// startTimeMillis is not updated here. An activity created 25 hours earlier clears the
		// list on every onStart, so each service code is sent again on its next record.
		if (System.currentTimeMillis() - startTimeMillis > ONE_DAY_MILLIS) {
			serviceCodes.clear()
		}
	}

	private fun reloadPage(wv: WebView) {
		val redirectUrl = loginRedirectUrl

		// Reload with a cleared cache unless a non-blank redirect differs from the current URL and
		// the user is logged in; only then is the redirect loaded.
		if (redirectUrl.isNullOrBlank() || redirectUrl == wv.url || NidLoginManager.isLoggedIn().not()) {
			wv.clearCache(true)
			wv.reload()
			return
		}

		wv.loadUrl(redirectUrl)
	}

	/**
	 * 웹 페이지 새로고침
	 */
	fun refreshPage() {
		val wv = webView ?: return
		val isLogined = NidLoginManager.isLoggedIn()
		// These pages need a login, so a logged-out user is sent to a redirect, back in history or
		// home instead of reloading them.
		val isNativeContents = isNativeRoutedUrl(wv.url)

		if (!isLogined && isNativeContents) {
			loadHomeOrRedirect(wv)
			return
		}

		reloadPage(wv)
	}

	private fun isNativeRoutedUrl(url: String?): Boolean {
		// Plain substring tests on the current URL; a null URL counts as not native-routed.
		return url?.contains("study.lexicon.example/wordbook/") == true ||
				url?.contains("expert.lexicon.example/_ivo/mydict") == true ||
				url?.contains("dict/setting/push.dict") == true
	}

	/**
	 * 웹 페이지가 뒤로 갈 수 있는 경우 WebView 내에서 뒤로 가기, 그렇지 않으면 false 반환
	 */
	protected fun goBackIfPossible(view: WebView): Boolean {
		val backNavigator = backNavigator
		return if (backNavigator != null) {
			// The navigator or WebView must report canGoBack first; returning false lets the
			// caller take its own fallback.
			if (!backNavigator.canGoBack()) return false

			backNavigator.goBack()
			true
		} else {
			if (!view.canGoBack()) return false

			view.goBack()
			true
		}
	}

	fun resolveEnvironmentUrl(url: String): String {
		// An uninitialized environment or any phase other than dev or stg leaves the URL
		// unchanged.
		return if (AppEnvironment.initialized) {
			when (val phase = AppEnvironment.phase) {
				"dev", "stg" -> DicWebViewHelper.normalizeUrl(url, phase)
				else -> url
			}
		}
		else {
			url
		}
	}

	/**
	 * 로그인 화면에서 푸시 정보를 전달해야 하는 경우 데이터를 송신하기 위한 함수.
	 */
	fun setPushEnableDataIfNeeded() {
		if (shouldCallPushEnableData) {
			// Does nothing unless a login or logout URL was intercepted. Logged in, settings sync
			// on the IO dispatcher; logged out, a null service code is sent.
			if (NidLoginManager.isLoggedIn()) {
				lifecycleScope.launch {
					withContext(Dispatchers.IO) {
						PushUtil.syncPushSettings()
					}
				}
			} else {
				PushUtil.sendPushInfo(null, false)
			}
		}
	}

	/**
	 * 페이지를 갱신하고 푸시 정보를 동기화한 뒤 로그인 리다이렉트 상태를 초기화
	 */
	fun refreshAndResetRedirectState() {
		// refreshPage must run before the fields below are cleared, because reloadPage and
		// resolveMyDictRedirect read loginRedirectUrl and shouldSetReturnUrl.
		refreshPage()
		setPushEnableDataIfNeeded()
		loginRedirectUrl = null
		shouldSetReturnUrl = false
		shouldCallPushEnableData = false
	}

	open fun sendRecentDict2(serviceCode: String) {
		RecentDictInfoHolder.addRecent(serviceCode)

		// addRecent runs on every call, but push info goes out only once per code. A second call
		// with code X only updates the recent list.
		if (!serviceCodes.contains(serviceCode)) {
			PushUtil.sendPushInfo(serviceCode, false)
			serviceCodes.add(serviceCode)
		}
	}

	private fun loadHomeOrRedirect(wv: WebView) {
		val redirectUrl = resolveMyDictRedirect(wv)

		// Tries the logout redirect, then WebView back navigation, and only then shows the hint
		// toast and loads the home URL.
		if (redirectUrl != null) {
			wv.loadUrl(redirectUrl)
		} else if (goBackIfPossible(wv).not()) {
			Toast.makeText(this@BaseWebviewActivity, R.string.go_to_dict_home_hint, Toast.LENGTH_SHORT).show()
			wv.loadUrl(AppConstants.homeUrl)
		}
	}

	private fun resolveMyDictRedirect(webView: WebView): String? {
		// A redirect is returned only after an intercepted logout, only on the mydict page, and
		// only if it is non-blank and differs from the current URL.
		if (!shouldSetReturnUrl) return null

		val currentUrl = webView.url ?: return null
		if (!currentUrl.contains("expert.lexicon.example/_ivo/mydict")) return null

		val redirectUrl = loginRedirectUrl
		if (redirectUrl.isNullOrBlank() || redirectUrl == WebViewHelper.getCurrentUrl(webView)) return null

		return redirectUrl
	}

	private fun shareImage2(imageData: String) {
		// If saveShareImage returns null, nothing is shared; otherwise the saved image goes to a
		// send chooser.
		BaseUtil.saveShareImage(imageData, this)?.let {
			val shareIntent = Intent().apply {
				action = Intent.ACTION_SEND
				type = "image/*"
				putExtra(Intent.EXTRA_STREAM, it)
			}
			val chooser: Intent = Intent.createChooser(shareIntent, "Share")
			startActivity(chooser)
		}
	}

	/**
	 * Every method here is reached from page script; calls that touch UI or lifecycle hooks are
	 * moved onto the main dispatcher.
	 */
	inner class NaverDictAppCommonNativeApi {

		@JavascriptInterface
		fun speechRecognize(langCode: String, dictType: String, isAutoClose: Boolean) {
			// Every bridge method returns early unless pageUrl.isNaverUrl() holds. pageUrl is
			// updated in onReceivedTitle. Bridge calls arrive on a WebView background thread, so
			// UI work is launched on Main.
			if (!pageUrl.isNaverUrl()) return
			CoroutineScope(Dispatchers.Main).launch {
				onSpeechRecognize(langCode, dictType, isAutoClose, "v1")
			}
		}

		@JavascriptInterface
		fun speechRecognize(langCode: String, dictType: String, isAutoClose: Boolean, speechRecVersion: String) {
			if (!pageUrl.isNaverUrl()) return
			CoroutineScope(Dispatchers.Main).launch {
			    onSpeechRecognize(langCode, dictType, isAutoClose, speechRecVersion)
			}
		}

		@JavascriptInterface
		fun startMelveZa(serviceCode: String, dictSelectable: Boolean) {
			if (!pageUrl.isNaverUrl()) return
			CoroutineScope(Dispatchers.Main).launch {
				onStartMelveZa(serviceCode, dictSelectable, "v1")
			}
		}

		@JavascriptInterface
		fun startMelveZa(serviceCode: String, dictSelectable: Boolean, ocrVersion: String) {
			if (!pageUrl.isNaverUrl()) return
			CoroutineScope(Dispatchers.Main).launch {
				onStartMelveZa(serviceCode, dictSelectable, ocrVersion)
			}
		}

		@JavascriptInterface
		fun showMyMenu(isShown: Boolean) {
			if (!pageUrl.isNaverUrl()) return

			CoroutineScope(Dispatchers.Main).launch {
				onMyMenuShown(isShown)
			}
		}

		@JavascriptInterface
		fun copyText(text: String) {
			if (!pageUrl.isNaverUrl()) return
			BaseUtil.copyToClipboard(this@BaseWebviewActivity, text)
		}

		@JavascriptInterface
		fun recordRecentDict(serviceCode: String) {
			if (!pageUrl.isNaverUrl()) return
			sendRecentDict2(serviceCode)
		}

		@JavascriptInterface
		fun addMyFavorite(serviceCode: String) {
			if (!pageUrl.isNaverUrl()) return

			CoroutineScope(Dispatchers.Main).launch {
				var isServiceAdded = false
				val jsonArr = GlobalSetting.getFavoriteDictList()

				// Adds the code only if the list has fewer than 12 entries, does not already
				// contain it, and names a known dict. For example, a full list of 12 reports false
				// to the page.
				if (jsonArr.length() < 12
					&& (NotificationHelper.indexOfJsonString(serviceCode, jsonArr) < 0)
					&& AllDictInfoHolder.getDictEntry(serviceCode) != null) {

					jsonArr.put(serviceCode)
					GlobalSetting.setFavoriteDictList(jsonArr)
					isServiceAdded = true
				}

				val javascript = String.format(
					Locale.US,
					"naverDictAppCommonWebApi.onMyFavoriteAdded(%b)",
					isServiceAdded
				)
				// The page always gets a callback with true or false, even when nothing was added.
				webView?.evaluateJavascript(javascript, null)
			}
		}

		@JavascriptInterface
		fun saveImage(base64Image: String, fileName: String) {
			if (!pageUrl.isNaverUrl()) return
			onSaveImage(base64Image, fileName)
		}

		@JavascriptInterface
		fun share(content: String, url: String) {
			if (!pageUrl.isNaverUrl()) return
			BaseUtil.shareText(this@BaseWebviewActivity, content, url)
		}

		@JavascriptInterface
		fun shareImage(imageDataEncodedByBase64: String) {
			if (!pageUrl.isNaverUrl()) return

			CoroutineScope(Dispatchers.Main).launch {
				shareImage2(imageDataEncodedByBase64)
			}
		}

		@JavascriptInterface
		fun obtainMyFavoriteCount() {
			if (!pageUrl.isNaverUrl()) return
			// The count is read on the bridge thread; only the JS callback, which also passes the
			// cap of 12, runs on Main.
			val favoriteCount = GlobalSetting.getFavoriteDictList().length()

			CoroutineScope(Dispatchers.Main).launch {
				val javascript = String.format(Locale.US, "naverDictAppCommonWebApi.onMyFavoriteCountObtained(%d, 12)", favoriteCount)
				webView?.evaluateJavascript(javascript, null)
			}
		}

		@JavascriptInterface
		fun checkMyFavorite(serviceCode: String) {
			if (!pageUrl.isNaverUrl()) return
			val myFavoriteJArr = GlobalSetting.getFavoriteDictList()
			// indexOfJsonString returns a non-negative index when the code is present.
			val isServiceExist = NotificationHelper.indexOfJsonString(serviceCode, myFavoriteJArr) > -1

			CoroutineScope(Dispatchers.Main).launch {
				val javascript = String.format(Locale.US, "naverDictAppCommonWebApi.onMyFavoriteChecked(%b)", isServiceExist)
				webView?.evaluateJavascript(javascript, null)
			}
		}

		@JavascriptInterface
		fun pasteText(): String {
			// This value goes straight back to the calling script, so a failed host check yields
			// an empty string rather than no result.
			if (!pageUrl.isNaverUrl()) return ""
			return BaseUtil.getClipboardText(this@BaseWebviewActivity)
		}

		@JavascriptInterface
		fun openWebSettingPage(webSettingPageUrl: String) {
			if (!pageUrl.isNaverUrl()) return
			// The URL must also pass hasAllowedProtocol; the page's callback returns through
			// request code 117 in onActivityResult.
			if (!webSettingPageUrl.hasAllowedProtocol()) return

			Intent(this@BaseWebviewActivity, WebSettingPageActivity::class.java).apply {
				putExtra("WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG", webSettingPageUrl)
				startActivityForResult(this, 117)
			}
		}

		@JavascriptInterface
		fun openOSPushSetting() {
			if (!pageUrl.isNaverUrl()) return
			NotificationHelper.openNotificationSettings(this@BaseWebviewActivity)
		}

		@JavascriptInterface
		fun launchingSpeechEvaluationClovaModule(launchingUlr: String, useIROMAsDefaultLanguage: Boolean, useJPNAsDefaultLanguage: Boolean) {
			if (!pageUrl.isNaverUrl()) return
			if (!launchingUlr.hasAllowedProtocol()) return

			Intent(this@BaseWebviewActivity, SpeechEvaluationActivity::class.java).apply {
				putExtra("EXTRA_EVALUATING_CONTENT_TYPE_TAG", "WORD")
				putExtra("EXTRA_URL_TAG", launchingUlr)
				// REORDER_TO_FRONT brings a running evaluation screen forward instead of stacking
				// a second one.
				addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

				startActivityForResult(this, SpeechEvaluationActivity.REQUEST_CODE)
			}
		}

		@JavascriptInterface
		fun launchingSpeechEvaluationModule(launchingUlr: String, useIROMAsDefaultLanguage: Boolean) {
			if (!pageUrl.isNaverUrl()) return
			if (!launchingUlr.hasAllowedProtocol()) return

			// Same launch as the word variant but with the SENTENCE type and no reorder flag;
			// results return through SpeechEvaluationActivity.REQUEST_CODE.
			Intent(this@BaseWebviewActivity, SpeechEvaluationActivity::class.java).apply {
				putExtra("EXTRA_EVALUATING_CONTENT_TYPE_TAG", "SENTENCE")
				putExtra("EXTRA_URL_TAG", launchingUlr)
				startActivityForResult(this, SpeechEvaluationActivity.REQUEST_CODE)
			}
		}

		@JavascriptInterface
		fun launchingLanraRexModule(pronInfo : String) {
			if (!pageUrl.isNaverUrl()) return

			onPronunciationEvaluate(pronInfo)
		}

		@JavascriptInterface
		fun launchingSpeechPracticeModule(launchingUlr: String) {
			if (!pageUrl.isNaverUrl()) return
			if (!launchingUlr.hasAllowedProtocol()) return

			Intent(this@BaseWebviewActivity, SpeechPracticeWebViewActivity::class.java).apply {
				putExtra("SPEECH_PRACTICE_EXTRA_URL_TAG", launchingUlr)
				startActivity(this)
			}
		}

		@JavascriptInterface
		fun launchingWordbookPlayerModule(service: String, wbId: String, bookmarkWordId: String, qt: String, st: String, isMonthlyGroup: Boolean, seed: String) {
			if (!pageUrl.isNaverUrl()) return
			// A blank service code starts nothing; the other fields are passed through unchecked.
			if (service.isBlank()) return

			Intent(this@BaseWebviewActivity, WordbookPlayerActivity::class.java).apply {
				putExtra("EXTRA_SERVICE", service)
				putExtra("EXTRA_WBID", wbId)
				putExtra("EXTRA_BOOKMARK_WORD_ID", bookmarkWordId)
				putExtra("EXTRA_QT", qt)
				putExtra("EXTRA_ST", st)
				putExtra("EXTRA_IS_MONTHLY_GROUP", isMonthlyGroup)
				putExtra("EXTRA_SEED", seed)

				startActivity(this)
			}
		}

		@JavascriptInterface
		fun playAudioInBackground(isPlaying: Boolean) {
			if (!pageUrl.isNaverUrl()) return
			// Playback changes are forwarded only on API level 35 or higher, on the lifecycle
			// scope's main dispatcher.
			if (Build.VERSION.SDK_INT >= 35) {
				lifecycleScope.launch {
					onAudioPlaybackChanged(isPlaying)
				}
			}
		}

		@JavascriptInterface
		fun sendFireBaseEvent(eventName: String) {
			if (!pageUrl.isNaverUrl()) return
			// The page's event name is logged as given, with no parameters.
			FirebaseAnalytics.getInstance(this@BaseWebviewActivity).logEvent(eventName, null)
		}
	}
}
