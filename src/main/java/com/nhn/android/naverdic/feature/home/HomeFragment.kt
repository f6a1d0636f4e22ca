package com.nhn.android.naverdic.feature.home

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
import javax.inject.Inject

/**
 * Hosts the Compose home (HomeScreen). Injected through HiltFragmentBase (HomeFragmentInjector,
 * HomeFragmentMembersInjector). The search tools and the login button go to the host through
 * fragment results: [REQUEST_SEARCH_TOOL] with the tool in [KEY_SEARCH_TOOL], and [REQUEST_LOGIN].
 */
class HomeFragment : HiltFragmentBase() {
    @Inject
    lateinit var i18nStringManager: I18nStringManager

    @Inject
    lateinit var fontSizeManager: FontSizeManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HomeScreen(
                    isInboxFragmentVisible = false,
                    onSearchToolClick = { mode ->
                        parentFragmentManager.setFragmentResult(REQUEST_SEARCH_TOOL, bundleOf(KEY_SEARCH_TOOL to mode.toString()))
                    },
                    onLoginClick = { parentFragmentManager.setFragmentResult(REQUEST_LOGIN, Bundle.EMPTY) },
                    onBackClicked = { activity?.onBackPressedDispatcher?.onBackPressed() },
                )
            }
        }

    companion object {
        const val REQUEST_SEARCH_TOOL = "home.searchTool"
        const val KEY_SEARCH_TOOL = "tool"
        const val REQUEST_LOGIN = "home.login"
    }
}
