package app.servicesetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.threelinemenu.R
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import fontsize.compose.scalableSp
import i18n.compose.i18nFromAllDictInfo

/**
 * The current dictionary's settings in the side menu: back to the related services, the offline
 * mode switch and the link to the dictionary's download center. (OfflineSetting in
 * ServiceSettingComponents.kt draws the same switch; that file does not compile yet.)
 */
@Composable
fun ServiceSettingContent(
    navController: NavController,
    viewModel: ThreeLineMenuViewModel,
    onServiceClick: (String, String) -> Unit,
    closeMenu: () -> Unit,
) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val gallaNo by viewModel.serviceSettingStateFlow.collectAsStateWithLifecycle()
    val textStyle = TextStyle(
        color = if (isSystemInDarkTheme()) Color(0xCCFFFFFF) else Color(0xFF222222),
        fontSize = scalableSp(15),
    )
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(painterResource(R.drawable.icon_go_back), contentDescription = "")
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(i18nFromAllDictInfo("ham_offline_mode"), modifier = Modifier.weight(1f), style = textStyle)
            Switch(
                checked = uiState.isOfflineEnabled,
                onCheckedChange = { viewModel.setOfflineModeEnabled(it) },
            )
        }
        Text(
            text = i18nFromAllDictInfo("ham_offline_available_to_download"),
            style = textStyle,
            modifier = Modifier.padding(vertical = 8.dp).clickable {
                AceSender.sendClick("hbg.datacenter")
                onServiceClick(gallaNo.dictId, gallaNo.downloadCenterUrl)
                closeMenu()
            },
        )
    }
}
