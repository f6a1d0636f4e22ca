/*
 * Draws a pull-to-refresh indicator as a full-width 100 dp box driven by a PullToRefreshState. It
 * shows a spinner while refreshing and an icon with a prompt text otherwise. The public composable
 * reads the system theme once and passes it to the content, which picks one accent color for both
 * the spinner and the text. A preview renders the refreshing state.
 */
package ui.refresh

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nhn.android.naverdic.feature.home.R

import fontsize.compose.scalableSp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeRefreshIndicator(
    modifier: Modifier = Modifier,
    state: PullToRefreshState,
    refreshing: Boolean
) {
    // Read here rather than in IndicatorContent, so that the content depends only on its two
    // parameters.
    val isDarkTheme = isSystemInDarkTheme()

    // IndicatorBox moves the box by the pull progress held in state, up to maxDistance; the
    // rectangle shape and zero elevation make it a flat full-width band.
    PullToRefreshDefaults.IndicatorBox(
        state = state,
        isRefreshing = refreshing,
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp),
        maxDistance = 200.dp,
        shape = RectangleShape,
        elevation = 0.dp
    ) {
        IndicatorContent(refreshing, isDarkTheme)
    }
}

@Composable
private fun IndicatorContent(refreshing: Boolean, isDarkTheme: Boolean) {
    // One color serves both the spinner and the prompt text, bright on the dark theme and dark on
    // the light one.
    val guide1Color = if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF1B3D76)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only refreshing picks what is drawn; how far the user has pulled does not change the
        // content, only where IndicatorBox shows it.
        if (refreshing) {
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = guide1Color,
                strokeWidth = 3.dp,
                strokeCap = StrokeCap.Round
            )
        } else {

            Image(
                painter = painterResource(R.drawable.icon_pull_to_refresh),
                contentDescription = "",
                modifier = Modifier.size(56.dp)
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = stringResource(R.string.pull_down_to_refresh),
                color = guide1Color,
                style = TextStyle(
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Medium,
                    lineHeight = scalableSp(17)
                )
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun HomeRefreshIndicatorPreview() {
    // refreshing is true, so the preview shows only the spinner and never the icon and prompt
    // text.
    HomeRefreshIndicator(
        state = rememberPullToRefreshState(),
        refreshing = true
    )
}
