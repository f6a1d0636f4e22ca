package com.nhn.android.naverdic.feature.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.home.ui.screen.HomeScreen
import app.web.WebNavigator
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HomeScreen(
                    webNavigator = hostNavigator,
                    isInboxFragmentVisible = true,
                    onSearchToolClick = { mode ->
                        parentFragmentManager.setFragmentResult(REQUEST_SEARCH_TOOL, bundleOf(KEY_SEARCH_TOOL to mode.toString()))
                    },
                    onLoginClick = { parentFragmentManager.setFragmentResult(REQUEST_LOGIN, Bundle.EMPTY) },
                )
            }
        }

    companion object {
        const val REQUEST_SEARCH_TOOL = "home.searchTool"
        const val KEY_SEARCH_TOOL = "tool"
        const val REQUEST_LOGIN = "home.login"
        const val REQUEST_LOAD_URL = "home.loadUrl"
        const val KEY_URL = "url"
    }
}
