/*
 * Builds the per-dictionary settings page as one scrolling column of setting sections. Three
 * collected flows feed it: the UI state (stored setting and offline flag), the value from
 * serviceSettingStateFlow (languages, tabs, menu items, download centre) and the current locale.
 * Each section's callback copies the whole stored setting with one or two fields changed and saves
 * it, so the other fields keep their stored values. The offline switch instead calls its own view
 * model method, and the download centre link hands the dictionary's id and URL to onServiceClick.
 */
package app.servicesetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.dict.DictNavigation
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import com.nhn.android.naverdic.feature.threelinemenu.R
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import fontsize.compose.scalableSp
import i18n.compose.LocalI18n
import i18n.compose.i18n
import service.settings.ServiceSettingData

/**
 * The current dictionary's settings in the side menu (ServiceSettingComponents.kt): font size,
 * language, the home's floating buttons, offline mode, favourite dictionary and voice. Each change
 * is stored as the dictionary's service setting, which the home, the app strings, search and the
 * player read, and is sent to the page (ThreeLineMenuViewModel.saveServiceSetting).
 */
@Composable
fun ServiceSettingContent(
    navController: NavController,
    viewModel: ThreeLineMenuViewModel,
    onServiceClick: (String, String) -> Unit,
    closeMenu: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // recomposes on each new value.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val gallaNo by viewModel.serviceSettingStateFlow.collectAsStateWithLifecycle()
    val selectedLanguage by LocalI18n.current.localeFlow.collectAsStateWithLifecycle()
    // With no stored setting, a ServiceSettingData built from its defaults is used, so the first
    // save writes those defaults plus the one change.
    val setting = uiState.serviceSetting ?: ServiceSettingData()
    // Every section except offline mode saves through this one lambda.
    val save = { changed: ServiceSettingData -> viewModel.saveServiceSetting(changed) }
    // The floating buttons the home shows (HomeViewModel.updateDictItems): the link and the wordbook.
    val language = LocalContext.current.resources.configuration.locales[0].language
    // The filter keeps only the link and wordbook items, in the order getMenuItems returns them.
    val floatingButtons = gallaNo.getMenuItems(language, hideWordbook = false)
        .filter { it is DictNavigation.LinkToOtherDict || it is DictNavigation.Wordbook }
    // verticalScroll comes before padding, so the 16 dp side padding scrolls with the content;
    // sections sit 32 dp apart.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // The back button's art is a placeholder: its word beside it goes back too.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon and the word beside it both pop the back stack.
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(painterResource(R.drawable.icon_go_back), contentDescription = "")
            }
            Text(
                text = i18n("back"),
                modifier = Modifier.clickable { navController.popBackStack() },
                style = TextStyle(color = Color(if (isSystemInDarkTheme()) 0x99FFFFFF else 0xFF888888), fontSize = scalableSp(14)),
            )
        }
        // Reads the stored value through FontSize.fromOffset and saves the chosen size's level.
        FontSizeSetting(
            selectedFontSize = FontSize.fromOffset(setting.fetchFontSize()),
            onFontSizeChange = { save(setting.copy(fontSize = it.level)) },
        )
        // Saving stores the locale tag in the setting; the displayed selection still comes from
        // the i18n locale flow.
        LanguageSetting(
            supportedLanguage = gallaNo.languages,
            selectedLanguage = selectedLanguage,
            onChangeLanguage = { save(setting.copy(locale = it.localeTag)) },
        )
        // The first two callback values go back into the hidden-button fields they were read from;
        // the third slot is fixed at false and its value is dropped.
        FloatingButtonSetting(
            floatingButtons = floatingButtons,
            checkedA = setting.fetchHiddenLinkToOtherDictBtn(),
            checkedB = setting.fetchHiddenWordbookBtn(),
            checkedC = false,
            onButtonEnableChange = { link, wordbook, _ ->
                save(setting.copy(hiddenLinkToOtherDictBtn = link, hiddenWordbookBtn = wordbook))
            },
        )
        // Offline mode is not part of the saved setting; after the link is opened, the menu is
        // closed.
        OfflineSetting(
            enabled = uiState.isOfflineEnabled,
            onOfflineModeChange = { viewModel.setOfflineModeEnabled(it) },
            onNavigateDownloadCenter = {
                onServiceClick(gallaNo.dictId, gallaNo.downloadCenterUrl)
                closeMenu()
            },
        )
        // A null mainCP is passed as an empty string.
        FavoriteDictionarySetting(
            multiCpInfos = gallaNo.getTabs(language),
            selectedCp = setting.mainCP.orEmpty(),
            onFavoriteChange = { save(setting.copy(mainCP = it)) },
        )
        // The casts throw ClassCastException if any other option type arrives; the stored numeric
        // value is mapped back through findSpeed and findInterval on the next read.
        VoiceSetting(
            selectedSpeed = PlayerSetting.findSpeed(setting.fetchPronPlayerSpeed()),
            selectedInterval = PlayerSetting.findInterval(setting.fetchPronPlayerInterval()),
            onSpeedChange = { save(setting.copy(pronPlayerSpeed = (it as PlayerSetting.Speed).value)) },
            onIntervalChange = { save(setting.copy(pronPlayerInterval = (it as PlayerSetting.Interval).value)) },
        )
    }
}
