package com.nhn.android.naverdic.feature.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize
import fontsize.FontSizeConfig
import fontsize.compose.LocalFontSizeConfig
import i18n.compose.LocalI18n
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.home.ui.screen.HomeScreen
import app.dict.SearchMode
import app.web.WebNavigator
import app.renbevik.PlayerAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hosts the Compose home (HomeScreen). Injected through HiltFragmentBase (HomeFragmentInjector,
 * HomeFragmentMembersInjector). The search tools and the login button go to the host through
 * fragment results: [REQUEST_SEARCH_TOOL] with the tool in [KEY_SEARCH_TOOL], [REQUEST_LOGIN], and
 * [REQUEST_LOAD_URL] with a page to open in [KEY_URL].
 */
class HomeFragment : HiltFragmentBase() {
    @Inject
    lateinit var i18nStringManager: I18nStringManager

    @Inject
    lateinit var fontSizeManager: FontSizeManager

    /** Pages the home opens go to the host, which shows them in its web view ([REQUEST_LOAD_URL]). */
    private val hostNavigator = object : WebNavigator {
        override fun attach(context: Context, userAgent: String) = Unit
        override fun loadUrl(url: String, clearHistory: Boolean) {
            parentFragmentManager.setFragmentResult(REQUEST_LOAD_URL, bundleOf(KEY_URL to url))
        }
        override fun reload() = Unit
        override fun canGoBack(): Boolean = false
        override fun canGoForward(): Boolean = false
        override fun goBack() = Unit
        override fun goForward() = Unit
    }

    /** Reads the manager's Compose state, so text sized by it recomposes when the setting changes. */
    private val fontSizeConfig = object : FontSizeConfig {
        override fun getFontSize(): FontSize = fontSizeManager.fontSize
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The app strings and the font size the composables read (i18n, scalableSp) come
                // from the managers, which follow the selected dictionary's setting.
                val i18n by i18nStringManager.settingsFlow.collectAsState()
                CompositionLocalProvider(LocalI18n provides i18n, LocalFontSizeConfig provides fontSizeConfig) {
                HomeScreen(
                    webNavigator = hostNavigator,
                    isInboxFragmentVisible = true,
                    onSearchToolClick = { mode ->
                        // The voice and camera tools carry what the host needs to open them.
                        val fields = when (mode) {
                            is SearchMode.VcrSearch -> bundleOf(KEY_LANG_CODE to mode.langCode, KEY_SERVICE_CODE to mode.serviceCode, KEY_AUTO_CLOSE to mode.isAutoClose, KEY_VERSION to mode.version)
                            is SearchMode.OcrSearch -> bundleOf(KEY_SERVICE_CODE to mode.serviceCode, KEY_VERSION to mode.version)
                            else -> Bundle()
                        }
                        parentFragmentManager.setFragmentResult(REQUEST_SEARCH_TOOL, bundleOf(KEY_SEARCH_TOOL to mode.toString()).apply { putAll(fields) })
                    },
                    onLoginClick = { parentFragmentManager.setFragmentResult(REQUEST_LOGIN, Bundle.EMPTY) },
                )
                }
            }
        }

    // The pronunciation player's actions go to the host: its show and hide start and stop the
    // background playback, its scripts (the saved player setting) run in the host's page.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pronPlayerViewModel = ViewModelProvider(this)[PronPlayerViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pronPlayerViewModel.events.collect { action ->
                    val host = activity as? BaseWebviewActivity
                    when (action) {
                        is PlayerAction.OnShowHidePlayer -> host?.onAudioPlaybackChanged(action.isShow)
                        is PlayerAction.JsExecutor -> host?.webView?.loadUrl(action.executingJsStr)
                    }
                }
            }
        }
    }

    companion object {
        const val REQUEST_SEARCH_TOOL = "home.searchTool"
        const val KEY_SEARCH_TOOL = "tool"
        const val KEY_LANG_CODE = "langCode"
        const val KEY_SERVICE_CODE = "serviceCode"
        const val KEY_AUTO_CLOSE = "autoClose"
        const val KEY_VERSION = "version"
        const val REQUEST_LOGIN = "home.login"
        const val REQUEST_LOAD_URL = "home.loadUrl"
        const val KEY_URL = "url"
    }
}
