/*
 * Draws a 60dp top bar with two tabs over a background image that changes with the selected tab,
 * plus a close button at the right. Each tab reports the laid-out width of its label, and the bar
 * converts that width to dp and keeps it in remembered state. The tab row's indicator reads the
 * stored width for the selected index and passes it to the offset modifier, which animates the
 * indicator's position and width. Tab and close clicks send an AceSender event before calling the
 * caller's callback, so the caller owns the selected index and passes it back as tabIndex.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.fixedSp
import i18n.compose.i18n

@Preview
@Composable
fun TorroLioTopBarPreview() {
  // Shows the first tab selected, with the dot displayed on it.
  TorroLioTopBar(
    tabIndex = 0,
    showIndicator = true,
    onTabChange = { },
    onClose = { },
  )
}

// Centres an indicator of the given width under the current tab.
fun Modifier.customTabIndicatorOffset(
  currentTabPosition: TabPosition,
  tabWidth: Dp
): Modifier = composed(
  inspectorInfo = debugInspectorInfo {
    name = "customTabIndicatorOffset"
    value = currentTabPosition
  }
) {
  // Width and offset both animate over 250 ms, so a tab switch or a late label measurement slides
  // the indicator instead of snapping it.
  val currentTabWidth by animateDpAsState(
    targetValue = tabWidth,
    animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
    label = ""
  )
  // For example, a tab from 0dp to 120dp with an 80dp label gives (0 + 120 - 80) / 2 = 20dp, which
  // leaves 20dp on each side.
  val indicatorOffset by animateDpAsState(
    targetValue = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
    animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
    label = ""
  )
  // Anchoring the indicator at the bottom-left of the full row makes the x offset count from the
  // row's left edge, which matches how TabPosition reports left and right.
  fillMaxWidth()
    .wrapContentSize(Alignment.BottomStart)
    .offset(x = indicatorOffset)
    .width(currentTabWidth)
}

@Composable
fun TorroLioTab(
  selected: Boolean,
  text: AnnotatedString,
  showIndicator: Boolean,
  onTextLayout: (TextLayoutResult) -> Unit,
  onClick: () -> Unit
) {
  Tab(
    selected = selected,
    onClick = onClick,
    modifier = Modifier
      .height(60.dp)
      .wrapContentWidth(),
    content = {
      Row(
        modifier = Modifier.alpha(
          if (selected) {
            1f
          } else {
            0.5f
          }
        )
      ) {
        Text(
          text = text,
          color = Color(0xFFFFFFFF),
          style = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = fixedSp(16)
          ),
          onTextLayout = onTextLayout,
        )
        // The top bar always passes false for the second tab, so only the recents tab can show
        // this dot.
        if (showIndicator) {
          Spacer(modifier = Modifier.width(1.dp))
          Box(
            modifier = Modifier
              .size(4.dp)
              .background(color = Color(0xFFD80708), shape = CircleShape)
          )
        }
      }
    }
  )
}

@Composable
fun TorroLioTopBar(
  tabIndex: Int,
  showIndicator: Boolean,
  onTabChange: (Int) -> Unit,
  onClose: () -> Unit,
) {
  val density = LocalDensity.current
  // Measured label widths of the two tabs, used to size the indicator.
  val tabWidths = remember {
    // Both widths start at 0dp, so the indicator has zero width until the first text layout
    // reports a size. Because the list is snapshot state, writing a width recomposes the
    // indicator.
    mutableStateListOf(
      0.dp,
      0.dp
    )
  }
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(60.dp)
  ) {
    // Any tabIndex other than 0 selects the favorites background.
    Image(
      painter = if (tabIndex == 0) {
        painterResource(id = R.drawable.background_recent_tab)
      } else {
        painterResource(id = R.drawable.background_favorite_tab)
      },
      contentDescription = "",
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.Crop
    )
    Row(
      modifier = Modifier.fillMaxSize()
    ) {
      // The indicator lambda and each Tab's selected flag read tabIndex directly, so this fixed
      // value does not decide the highlight.
      TabRow(
        selectedTabIndex = 0,
        containerColor = Color.Transparent,
        modifier = Modifier.weight(1f),
        indicator = { tabPositions ->
          if (tabIndex < tabPositions.size) {
            // An index at or beyond the tab count skips the indicator, so the list is never
            // indexed past its end.
            TabRowDefaults.SecondaryIndicator(
              modifier = Modifier.customTabIndicatorOffset(
                currentTabPosition = tabPositions[tabIndex],
                tabWidth = tabWidths[tabIndex]
              ),
              height = 3.dp,
              color = Color(0xFFFFFFFF),
            )
          }
        },
        divider = { },
      ) {
        // The label's pixel width is converted with the current density, so the indicator matches
        // the text and not the whole tab cell.
        TorroLioTab(
          selected = tabIndex == 0,
          text = i18n("platform.reviewedword.recents"),
          showIndicator = showIndicator,
          onTextLayout = {
            tabWidths[0] = with(density) { it.size.width.toDp() }
          },
          onClick = {
            AceSender.send("rnt.recentstab")
            onTabChange(0)
          }
        )
        TorroLioTab(
          selected = tabIndex == 1,
          text = i18n("platform.reviewedword.favorites"),
          showIndicator = false,
          onTextLayout = {
            tabWidths[1] = with(density) { it.size.width.toDp() }
          },
          onClick = {
            AceSender.send("rnt.favoritestab")
            onTabChange(1)
          }
        )
      }
      // The button is a 60dp square, the same as the bar height. The exit event is sent before
      // onClose runs.
      IconButton(
        onClick = {
          AceSender.send("rnt.exitx")
          onClose()
        },
        modifier = Modifier.size(60.dp)
      ) {
        Icon(
          imageVector = Icons.Filled.Close,
          contentDescription = null,
          tint = Color.White
        )
      }
    }
  }
}
