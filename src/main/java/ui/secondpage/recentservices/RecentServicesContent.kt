/*
 * Shows a panel of recently used services: a fixed header with a clock icon and a localized title,
 * then a scrolling column with one item per recent service and a row that leads to more services.
 * The list comes from the view model's UI state flow, which is collected here. Removing an item
 * calls back into the same view model, so the updated list comes back through the flow rather than
 * from any local state.
 */
package ui.secondpage.recentservices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.threelinemenu.R
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel

import app.menu.component.RecentServiceItem

import fontsize.compose.scalableSp
import i18n.compose.i18nFromAllDictInfo

import routes.MenuRoute

/**
 * onServiceClick is handed unchanged to every item, which supplies both string arguments.
 * navController is used only by the more-services row.
 */
@Composable
fun RecentServicesContent(
    navController: NavController,
    viewModel: ThreeLineMenuViewModel,
    onServiceClick: (String, String) -> Unit,
) {
    // In dark mode the header and the more-services text use white at about 80% alpha (0xCC); in
    // light mode they use opaque colors.
    val darkMode = isSystemInDarkTheme()
    // Collection pauses while the lifecycle is below STARTED. The delegated read recomposes this
    // function whenever a new state is emitted.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Spacer(modifier = Modifier.height(21.dp))
        Row {
            Icon(
                painter = painterResource(R.drawable.icon_clock),
                contentDescription = "",
                tint = if (darkMode) Color(0xCCFFFFFF) else Color(0xFF222222),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = i18nFromAllDictInfo("ham_recent_title"),
                style = TextStyle(
                    color = if (darkMode) Color(0xCCFFFFFF) else Color(0xFF222222),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Only this inner column scrolls. The header above it stays in place, while the
        // more-services row and the bottom padding scroll with the list.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With an empty list no items render and the more-services row follows the 24dp spacer
            // directly. Otherwise each item adds 8dp after it, so the last item sits 8 + 24 = 32dp
            // above that row.
            uiState.recentServices.forEach { recentService ->
                RecentServiceItem(
                    recentService,
                    onServiceClick,
                    { serviceCode -> viewModel.removeRecentService(serviceCode) },
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Logs the click and opens the screen listing all services
            Row(
                modifier = Modifier.clickable {
                    // The event is sent before navigate runs, so it is logged even if the
                    // navigation fails.
                    AceSender.send("hbg.more")
                    navController.navigate(MenuRoute.Detail.route)
                },
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_expend_more),
                    contentDescription = "",
                    tint = Color.Unspecified,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = i18nFromAllDictInfo("ham_expend_more_service"),
                    style = TextStyle(
                        color = if (darkMode) Color(0xCCFFFFFF) else Color(0xFF6E747E),
                        fontSize = scalableSp(16),
                        fontWeight = FontWeight.Normal,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
