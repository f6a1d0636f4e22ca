/*
 * Chooses which home content composable to show for the selected tab index and passes the caller's
 * modifier, navigator, scroll state and callbacks through unchanged. Only index 0 renders
 * anything, and isOffline picks the offline or online dictionary content.
 */
package com.nhn.android.naverdic.feature.home.ui.content

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pron.model.CountryCode
import app.web.WebNavigator
import androidx.compose.ui.tooling.preview.Preview
import talrotra.GlobalTalroTra

/**
 * 홈 콘텐츠 영역
 * - 온라인 / 오프라인 분기 처리
 */
@Composable
fun HomeServiceContent(
  modifier: Modifier,
  webNavigator: WebNavigator? = null,
  index: Int,
  scrollState: ScrollState,
  isOffline: Boolean,
  onScrollToTop: () -> Unit,
  onLoginClick: () -> Unit,
  onPronClick: (GlobalTalroTra, CountryCode?) -> Unit,
  onLoginStateChanged: (Boolean) -> Unit = ::ignoreBoolean,
) {
  // Any index other than 0 renders nothing, because this when has no other branches.
  when (index) {
    0 -> {
      // The offline variant takes no pronunciation or login-state callbacks, so onPronClick and
      // onLoginStateChanged go unused while offline.
      if (isOffline) {
        HomeOfflineDictionaryContent(
          modifier = modifier,
          webNavigator = webNavigator,
          scrollState = scrollState,
          onScrollToTop = onScrollToTop,
          onLoginClick = onLoginClick,
        )
      } else {
        HomeDictionaryContent(
          modifier = modifier,
          webNavigator = webNavigator,
          scrollState = scrollState,
          onScrollToTop = onScrollToTop,
          onLoginClick = onLoginClick,
          onPronClick = onPronClick,
          onLoginStateChanged = onLoginStateChanged,
        )
      }
    }
  }
}

/**
 * Default for onLoginStateChanged; it discards the value.
 */
private fun ignoreBoolean(value: Boolean) {}

@Preview
@Composable
fun HomeServiceContentPreview() {
  val scrollState = rememberScrollState()

  // The preview shows the online branch, with webNavigator left null and the default login-state
  // callback.
  HomeServiceContent(
    modifier = Modifier,
    index = 0,
    scrollState = scrollState,
    isOffline = false,
    onScrollToTop = {},
    onLoginClick = {},
    onPronClick = { _, _ -> },
  )
}
