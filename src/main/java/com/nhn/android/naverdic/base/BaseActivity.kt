/*
 * Lets the user look up copied text, and routes app-wide events so they end up in
 * DicWebviewActivity. onCreate registers the activity on the default EventBus and onDestroy
 * unregisters it; in between, DialogEvent and PageState arrive on the main thread.
 * DicWebviewActivity itself gets them through the open hooks. Any other subclass opens
 * DicWebviewActivity and finishes. translateClipboardText stores the trimmed clipboard text in
 * queryText, which buildPapagoUrl later reads, so it has to run first.
 */
package com.nhn.android.naverdic.base

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.dictionary.NotificationHelper
import app.quicksearch.dialog.DictDialogManager
import app.ui.base.BackPressBaseActivity
import app.webview2.PageState
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil
import di.GlobalSetting
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sessionstate.DialogEvent

@SuppressLint("Registered")
open class BaseActivity : BackPressBaseActivity() {
	/**
	 * Set by translateClipboardText; buildPapagoUrl then overwrites it with its URL-encoded form.
	 */
	private var queryText: String? = null
	/**
	 * Lazy, so the DictDialogManager is built on the first use of presenter rather than when the
	 * activity is constructed.
	 */
	private val presenterLazy = lazy { createPresenter(this) }

	private fun createPresenter(activity: BaseActivity): DictDialogManager {
		return DictDialogManager(activity, activity.supportFragmentManager)
	}

	fun buildPapagoUrl(): String {
		var url = "https://papago.naver.com/"
		// Checked before encoding because the check needs the raw text: Hangul text picks ko→en,
		// anything else picks auto→ko.
		val containsKorean = DictTextUtil.isHangulCharacter(queryText)
		queryText = Uri.encode(queryText)
		url += if (containsKorean) "?sk=ko&tk=en&st=$queryText" else "?sk=auto&tk=ko&st=$queryText"
		return url
	}

	fun translateClipboardText() {
		val clipboardText = BaseUtil.getClipboardText(this)
		if (clipboardText.isBlank()) return

		val instance = GlobalSetting
		val copiedText = instance.getCopiedText()
		// Only text that differs from the last copied text in GlobalSetting gets through. Storing
		// it first marks it as handled even when a later check returns early.
		if (clipboardText.isNotBlank() && (copiedText.isBlank() || clipboardText != copiedText)) {
			instance.setCopiedText(clipboardText)
			queryText = clipboardText.trim { it <= ' ' }
			if (DictTextUtil.isURL(queryText!!)) return

			// After trimming, a space means several words, which take the general dialog path;
			// single words go to the quick-search popup.
			if (queryText!!.indexOf(" ") > 0) {
				if (DictTextUtil.isNormalSentence(queryText) && !NotificationHelper.isSmobile()) {
					presenter.showGeneralDialog(DictTextUtil.truncateStringWithEllipsis(queryText!!, MAX_QUERY_LENGTH))
				}
				return
			} else {
				if (DictTextUtil.isPureWord(queryText)) {
					presenter.showQuickSearchPopup(DictTextUtil.truncateStringWithEllipsis(queryText!!, MAX_QUERY_LENGTH),
						targetLanguage, sourceLanguage)
				}
			}
		}
	}

	val presenter by presenterLazy

	/**
	 * Passes the URL as the "dic_url" extra, brings an existing DicWebviewActivity to the front
	 * with no animation, then finishes this activity.
	 */
	fun openWebview(papagoUrl: String?) {
		val intent = Intent(this, DicWebviewActivity::class.java)
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
		intent.putExtra("dic_url", papagoUrl)
		startActivity(intent)
		overridePendingTransition(0, 0)
		finish()
	}

	open fun onDialogEvent(dialogEvent: DialogEvent) {

	}

	open fun onDictItemLoadEvent(dictItemLoadEvent: PageState) {

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		EventBus.getDefault().register(this)
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(dialogEvent: DialogEvent) {
		if (this is DicWebviewActivity) {
			onDialogEvent(dialogEvent)
			return
		}
		// Outside DicWebviewActivity, only the second button of the quick-search translation
		// dialog opens the translation page.
		if (dialogEvent.code == DictDialogManager.QUICK_SEARCH_TRANS_TYPE && dialogEvent.state == DialogEvent.SECOND_BUTTON_CLICK_TYPE) {
			openWebview(buildPapagoUrl())
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(dictItemLoadEvent: PageState) {
		if (this is DicWebviewActivity)
			onDictItemLoadEvent(dictItemLoadEvent)
		else
			openWebview(dictItemLoadEvent.url)
	}

	companion object {
		const val MAX_QUERY_LENGTH = 300
		/**
		 * Companion fields, shared by every instance, passed to showQuickSearchPopup.
		 */
		var sourceLanguage: String? = null
		var targetLanguage: String? = null
	}
}
