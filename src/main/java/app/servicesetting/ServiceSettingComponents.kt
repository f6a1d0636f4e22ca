/*
 * Builds the Compose sections of a settings screen. Each public section wraps its controls in
 * CommonSetting, which draws a bold title and an optional description, reads the system dark-theme
 * flag, and passes that flag to the section's content lambda so every color can branch on it.
 * Choice rows are drawn with SettingCheckable, which puts a check icon before the content, or with
 * SettingSwitchable, which puts the content before a Switch. Both report a tap by passing the
 * inverse of the current checked value. No section stores state: the caller passes in the current
 * selection, receives changes through the lambdas, and must recompose with new values before the
 * UI changes.
 */
package app.servicesetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.util.ext.clickableNoRipple
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import com.nhn.android.naverdic.feature.threelinemenu.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import i18n.compose.i18nFromAllDictInfo
import app.dict.DictNavigation
import app.dict.MultiCpInfo

/**
 * Steps the font size one level at a time between FontSize.Small and FontSize.ExtremelyLarge and shows
 * an "Aa" sample at the chosen size.
 */
@Composable
fun FontSizeSetting(
    selectedFontSize: FontSize,
    onFontSizeChange: (FontSize) -> Unit,
) {
    // The String overload of CommonSetting is used here, so the title and description are wrapped
    // as plain AnnotatedStrings with no markup.
    CommonSetting(
        title = i18nFromAllDictInfo("ham_font_setting"),
        description = i18nFromAllDictInfo("ham_font_setting_desc"),
        content = { isDarkTheme: Boolean ->
            Row(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 60.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled and dimmed to 0.4 alpha at Small, so fromOffset is never asked for a
                // level below the smallest one from this button.
                IconButton(
                    onClick = {
                        onFontSizeChange(FontSize.fromOffset(selectedFontSize.level - 1))
                    },
                    modifier = Modifier
                        .size(36.dp)
                        .alpha(if (selectedFontSize != FontSize.Small) 1f else 0.4f),
                    enabled = selectedFontSize != FontSize.Small,
                ) {
                    Text(text = "-")
                }
                // The sample size is the selected FontSize's offset plus 18, applied with plain sp
                // rather than scalableSp. For example, an offset of 2 draws the sample at 20.sp.
                Text(
                    text = "Aa",
                    style = TextStyle(
                        color = Color(if (isDarkTheme) 0xFF51D5FF else 0xFF0A1E57),
                        fontSize = (selectedFontSize.offset + 18).sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                // Disabled and dimmed at ExtremelyLarge, which keeps level + 1 from going past the
                // largest level.
                IconButton(
                    onClick = {
                        onFontSizeChange(FontSize.fromOffset(selectedFontSize.level + 1))
                    },
                    modifier = Modifier
                        .size(36.dp)
                        .alpha(if (selectedFontSize != FontSize.ExtremelyLarge) 1f else 0.4f),
                    enabled = selectedFontSize != FontSize.ExtremelyLarge,
                ) {
                    Text(text = "+")
                }
            }
        },
    )
}

/**
 * Draws one checkable row per entry in supportedLanguage, in list order. A row is checked when its
 * code equals the selected language's code. An empty list leaves only the title above an empty
 * padded box, as in the preview.
 */
@Composable
fun LanguageSetting(
    supportedLanguage: List<Language>,
    selectedLanguage: Language,
    onChangeLanguage: (Language) -> Unit,
) {
    CommonSetting(
        title = i18nFromAllDictInfo("ham_language_setting"),
        content = { isDarkTheme: Boolean ->
            Column(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The index is discarded. Unlike the other lists in this file, no divider is drawn
                // between language rows; the 24.dp spacing separates them instead.
                supportedLanguage.forEachIndexed { _, language ->
                    SettingCheckable(
                        checked = selectedLanguage.code == language.code,
                        onCheckedChange = {
                            AceSender.sendClick("hbg.lang${language.code}")
                            if (language != selectedLanguage) {
                                // AceSender.sendClick runs on every tap, including a tap on the
                                // row that is already checked. Only a different language reaches
                                // onChangeLanguage, so tapping the checked row never unchecks it.
                                onChangeLanguage(language)
                            }
                        },
                        content = {
                            Text(
                                text = language.displayName,
                                modifier = Modifier.fillMaxWidth(),
                                style = TextStyle(
                                    color = Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222),
                                    fontSize = scalableSp(15),
                                    fontWeight = FontWeight.Normal,
                                ),
                            )
                        }
                    )
                }
            }
        },
    )
}

/**
 * The flags checkedA, checkedB and checkedC belong to LinkToOtherDict, Wordbook and ListNavigation
 * respectively. Every change reports all three flags with exactly one of them flipped. For
 * example, with (false, true, false), tapping the Wordbook row calls onButtonEnableChange(false,
 * false, false), and once the caller recomposes, that switch shows on instead of off.
 */
@Composable
fun FloatingButtonSetting(
    floatingButtons: List<DictNavigation>,
    checkedA: Boolean,
    checkedB: Boolean,
    checkedC: Boolean,
    onButtonEnableChange: (Boolean, Boolean, Boolean) -> Unit,
) {
    CommonSetting(
        title = i18n("platform.setting.quickmenu.tit"),
        description = i18n("platform.setting.quickmenu.subtit"),
        content = { isDarkTheme: Boolean ->
            Column(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Only the link, the wordbook and the list are handled, so every DictNavigation in the list must
                // be one of these three for the when blocks to cover it.
                floatingButtons.forEachIndexed { index, button ->
                    // The switch shows the inverse of the flag passed in for each button.
                    val checked = when (button) {
                        is DictNavigation.LinkToOtherDict -> !checkedA
                        is DictNavigation.Wordbook -> !checkedB
                        is DictNavigation.ListNavigation -> !checkedC
                    }
                    // The Boolean that SettingSwitchable hands to this lambda is ignored. The
                    // branch flips the caller's flag itself, so a tap on the row and a tap on the
                    // Switch produce the same three-flag call.
                    SettingSwitchable(
                        checked = checked,
                        onCheckedChange = {
                            when (button) {
                                is DictNavigation.LinkToOtherDict -> onButtonEnableChange(!checkedA, checkedB, checkedC)
                                is DictNavigation.Wordbook -> onButtonEnableChange(checkedA, !checkedB, checkedC)
                                is DictNavigation.ListNavigation -> onButtonEnableChange(checkedA, checkedB, !checkedC)
                            }
                        },
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .background(Color(0xFFFFFFFF), CircleShape)
                                    .border(0.5.dp, Color(0x0D000000), CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The list has no icon of its own here, so it falls back to the fixed
                                // icon_index drawable while the link and the wordbook use their own icons.
                                val icon = when (button) {
                                    is DictNavigation.LinkToOtherDict -> painterResource(button.iconId)
                                    is DictNavigation.Wordbook -> painterResource(button.icon)
                                    is DictNavigation.ListNavigation -> painterResource(R.drawable.icon_index)
                                }
                                // The 24.dp icon is clipped to a circle and centered inside the
                                // 28.dp white circular badge with its thin border. The empty
                                // contentDescription is passed as given.
                                Image(
                                    painter = icon,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clip(CircleShape),
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = i18n(button.titleKey),
                                modifier = Modifier.weight(1f),
                                style = TextStyle(
                                    color = Color(if (isDarkTheme) 0xFFE4E4E4 else 0xFF222222),
                                    fontSize = scalableSp(15),
                                    fontWeight = FontWeight.Medium,
                                ),
                            )
                        }
                    )
                    // Dividers go only between rows. One button gets no divider, and an empty list
                    // runs no iteration, as in the preview.
                    if (index != floatingButtons.lastIndex) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFEDF0F2),
                        )
                    }
                }
            }
        }
    )
}

/**
 * Shows one switch row for offline mode, followed by a tappable text link with an arrow. The
 * switch hands its new value straight to onOfflineModeChange. The link row calls
 * onNavigateDownloadCenter.
 */
@Composable
fun OfflineSetting(
    enabled: Boolean,
    onOfflineModeChange: (Boolean) -> Unit,
    onNavigateDownloadCenter: () -> Unit,
) {
    CommonSetting(
        title = i18nFromAllDictInfo("ham_offline_mode"),
        description = i18nFromAllDictInfo("ham_offline_mode_desc"),
        content = { isDarkTheme ->
            Box(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // The content lambda runs in a ColumnScope, so this Box, the 8.dp Spacer and the
                // link Row below stack vertically under the description.
                SettingSwitchable(
                    checked = enabled,
                    onCheckedChange = { onOfflineModeChange(it) },
                    content = {
                        Text(
                            text = i18nFromAllDictInfo("ham_offline_mode"),
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                color = Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222),
                                fontSize = scalableSp(15),
                                fontWeight = FontWeight.Normal,
                            ),
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.clickable {
                    // The click is sent before the navigation callback runs, so it is recorded
                    // even if onNavigateDownloadCenter leaves the screen.
                    AceSender.sendClick("hbg.datacenter")
                    onNavigateDownloadCenter()
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = i18nFromAllDictInfo("ham_offline_available_to_download"),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFF87CDF4) else Color(0xFF0068CA),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        textDecoration = TextDecoration.Underline,
                    ),
                )

                Spacer(modifier = Modifier.width(4.dp))

                // The arrow is tinted with the same light and dark colors as the underlined link
                // text, so the two read as one link.
                Icon(
                    painter = painterResource(R.drawable.icon_arrow_r),
                    contentDescription = "",
                    tint = if (isDarkTheme) Color(0xFF87CDF4) else Color(0xFF0068CA),
                )
            }
        },
    )
}

/**
 * Title and description go through AnnotatedString.fromHtml, so the AnnotatedString overload of
 * CommonSetting is used and any markup in those strings is styled. Rows are matched to the
 * selection by comparing cid with selectedCp. If selectedCp matches no cid, no row is checked.
 */
@Composable
fun FavoriteDictionarySetting(
    multiCpInfos: List<MultiCpInfo>,
    selectedCp: String,
    onFavoriteChange: (String) -> Unit,
) {
    CommonSetting(
        title = AnnotatedString.fromHtml(i18nFromAllDictInfo("ham_favorite_dictionary")),
        description = AnnotatedString.fromHtml(i18nFromAllDictInfo("ham_favorite_dictionary_desc")),
        content = { isDarkTheme: Boolean ->
            Column(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                multiCpInfos.forEachIndexed { index, dictionary ->
                    SettingCheckable(
                        checked = dictionary.cid == selectedCp,
                        onCheckedChange = {
                            if (dictionary.cid != selectedCp) {
                                // Tapping the already checked dictionary does nothing. The
                                // favorite can be moved to another entry, but it cannot be cleared
                                // from here.
                                onFavoriteChange(dictionary.cid)
                            }
                        },
                        content = {
                            Image(
                                painter = painterResource(dictionary.iconId),
                                contentDescription = "",
                                modifier = Modifier.size(24.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = dictionary.name,
                                modifier = Modifier.weight(1f),
                                style = TextStyle(
                                    color = Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222),
                                    fontSize = scalableSp(15),
                                    fontWeight = FontWeight.Medium,
                                ),
                            )
                        }
                    )
                    // Same rule as the floating buttons: a divider after every row except the
                    // last, and none at all for zero or one entries.
                    if (index != multiCpInfos.lastIndex) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFEDF0F2),
                        )
                    }
                }
            }
        },
    )
}

@Preview
@Composable
private fun FavoriteDictionarySettingPreview() {
    // With an empty list and an empty selectedCp, the preview shows only the title, the
    // description and the empty background box.
    FavoriteDictionarySetting(
        multiCpInfos = emptyList(),
        selectedCp = "",
        onFavoriteChange = {}
    )
}


/**
 * Stacks two option rows, speed then interval, separated by a divider. The options come from
 * PlayerSetting.getSpeeds and getIntervals. Both callbacks take the wider PlayerSetting type,
 * because VoiceSettingOption hands back whichever option was tapped from its list.
 */
@Composable
fun VoiceSetting(
    selectedSpeed: PlayerSetting.Speed,
    selectedInterval: PlayerSetting.Interval,
    onSpeedChange: (PlayerSetting) -> Unit,
    onIntervalChange: (PlayerSetting) -> Unit,
) {
    CommonSetting(
        title = AnnotatedString.fromHtml(i18nFromAllDictInfo("ham_voicetts_setting")),
        description = AnnotatedString.fromHtml(i18nFromAllDictInfo("ham_voicetts_setting_desc")),
        content = { isDarkTheme: Boolean ->
            Column(
                modifier = Modifier
                    .background(
                        color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFF9F9F9),
                        shape = RoundedCornerShape(6.dp),
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(21.dp),
            ) {
                // Each option in the returned list becomes one checkable entry in a horizontal
                // row, in list order. A long list is not wrapped or scrolled here.
                VoiceSettingOption(
                    title = i18nFromAllDictInfo("ham_speed"),
                    selectedOption = selectedSpeed,
                    options = PlayerSetting.getSpeeds(),
                    onOptionChange = onSpeedChange,
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = if (isDarkTheme) Color(0x0DFFFFFF) else Color(0xFFEDF0F2),
                )
                VoiceSettingOption(
                    title = i18nFromAllDictInfo("ham_interval"),
                    selectedOption = selectedInterval,
                    options = PlayerSetting.getIntervals(),
                    onOptionChange = onIntervalChange,
                )
            }
        },
    )
}

/**
 * Calls isSystemInDarkTheme itself, because it receives no theme flag from the CommonSetting
 * content lambda. A row counts as selected when selectedOption == option, so the match depends on
 * how PlayerSetting defines equality.
 */
@Composable
private fun VoiceSettingOption(
    title: String,
    selectedOption: PlayerSetting,
    options: List<PlayerSetting>,
    onOptionChange: (PlayerSetting) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    Column {
        Text(
            text = title,
            style = TextStyle(
                color = Color(if (isDarkTheme) 0xFF87CDF4 else 0xFF081B51),
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Bold,
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label comes from the option's subtype: a Speed value 0.8 shows as "0.8x", and an
            // Interval value 0 shows as "0sec". The when has a branch only for Speed and Interval.
            options.forEach { option ->
                SettingCheckable(
                    checked = selectedOption == option,
                    onCheckedChange = {
                        if (option != selectedOption) {
                            // As with the other checkable lists, a tap on the selected option is
                            // swallowed, so one option stays selected.
                            onOptionChange(option)
                        }
                    },
                    content = { checked ->
                        Text(
                            text = when (option) {
                                is PlayerSetting.Speed -> "${option.value}x"
                                is PlayerSetting.Interval -> "${option.value}sec"
                            },
                            style = TextStyle(
                                color = if (checked) {
                                    // The checked flag comes from SettingCheckable's content
                                    // argument, so the selected label is recolored to match the
                                    // section heading.
                                    Color(if (isDarkTheme) 0xFF87CDF4 else 0xFF081B51)
                                } else {
                                    Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222)
                                },
                                fontSize = scalableSp(15),
                                fontWeight = FontWeight.Normal,
                            ),
                        )
                    }
                )
            }
        }
    }
}

@Preview
@Composable
private fun VoiceSettingPreview() {
    // The preview selects Speed(0.8f) and Interval(0). Whether those appear checked depends on the
    // lists that getSpeeds and getIntervals return.
    VoiceSetting(
        selectedSpeed = PlayerSetting.Speed(0.8f),
        selectedInterval = PlayerSetting.Interval(0),
        onSpeedChange = { },
        onIntervalChange = { }
    )
}

@Preview
@Composable
private fun FloatingButtonSettingPreview(
) {
    // An empty list means the preview shows only the title, the description and an empty
    // background box, with no switch rows.
    FloatingButtonSetting(
        floatingButtons = listOf(),
        checkedA = false,
        checkedB = false,
        checkedC = false,
        onButtonEnableChange = { _, _, _ -> }
    )
}

@Preview
@Composable
private fun FontSizeSettingPreview() {
    // FontSize.Normal leaves both the minus and plus buttons enabled, so the preview shows them at
    // full alpha.
    FontSizeSetting(
        selectedFontSize = FontSize.Normal,
        onFontSizeChange = {},
    )
}

@Preview
@Composable
private fun LanguageSettingPreview() {
    // With no supported languages, the preview renders no rows, so the value of selectedLanguage
    // has no visible effect.
    LanguageSetting(
        supportedLanguage = emptyList(),
        selectedLanguage = Language.English,
        onChangeLanguage = {},
    )
}

@Preview
@Composable
private fun OfflineSettingPreview() {
    // Renders the switch in its off state with the download link below it; neither callback does
    // anything.
    OfflineSetting(
        enabled = false,
        onOfflineModeChange = {},
        onNavigateDownloadCenter = {}
    )
}

/**
 * A checkable row: a check or uncheck icon, an 8.dp gap, then the caller's content. The content
 * receives the checked flag so it can style itself. Both the row's clickableNoRipple and the icon
 * button call onCheckedChange(!checked). Every caller in this file ignores that Boolean and
 * compares the tapped item to the current selection instead.
 */
@Composable
private fun SettingCheckable(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable RowScope.(Boolean) -> Unit,
) {
    Row(
        modifier = modifier.clickableNoRipple { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = { onCheckedChange(!checked) },
            modifier = Modifier.size(18.dp),
        ) {
            // Color.Unspecified turns off tinting, so the check and uncheck drawables are drawn in
            // their own colors in both themes.
            Icon(
                painter = if (checked) {
                    painterResource(R.drawable.icon_check)
                } else {
                    painterResource(R.drawable.icon_uncheck)
                },
                contentDescription = "",
                tint = Color.Unspecified,
            )
        }
        Spacer(Modifier.width(8.dp))
        content(checked)
    }
}

/**
 * A switch row: the caller's content first, then an 8.dp gap and a Switch at the end. The content
 * is not given the checked flag. A tap on the row passes !checked. The Switch passes its own new
 * value through onCheckedChange, which is also the inverse of checked.
 */
@Composable
private fun SettingSwitchable(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier.clickableNoRipple { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
        Spacer(Modifier.width(8.dp))
        // Thumb and track colors are fixed and do not change with the dark theme. Both track
        // alphas are set to 1 so the checked and unchecked tracks draw fully opaque.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(40.dp, 24.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFF0092E5),
                checkedTrackAlpha = 1f,
                uncheckedTrackColor = Color(0xFF777777),
                uncheckedTrackAlpha = 1f,
            ),
        )
    }
}

/**
 * Reads isSystemInDarkTheme once per composition and passes the result to content, so a section
 * only needs this flag to pick its colors. The title is always drawn. The content always starts
 * 16.dp below the last text shown.
 */
@Composable
private fun CommonSetting(
    title: AnnotatedString,
    description: AnnotatedString? = null,
    content: (@Composable ColumnScope.(Boolean) -> Unit),
) {
    val isDarkTheme = isSystemInDarkTheme()
    Column {
        Text(
            text = title,
            style = TextStyle(
                color = Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222),
                fontSize = scalableSp(17),
                fontWeight = FontWeight.Bold,
            ),
        )
        // When description is null, both this 8.dp spacer and the description text are skipped, so
        // the content sits 16.dp under the title.
        description?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                text = description,
                style = TextStyle(
                    color = Color(if (isDarkTheme) 0x99FFFFFF else 0xFF888888),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
        Spacer(Modifier.height(16.dp))
        content(isDarkTheme)
    }
}

/**
 * Wraps the plain strings as AnnotatedStrings with no styling and delegates to the overload above.
 * A null description stays null, so that overload's rule for skipping the description still
 * applies.
 */
@Composable
private fun CommonSetting(
    title: String,
    description: String? = null,
    content: (@Composable ColumnScope.(Boolean) -> Unit),
) {
    CommonSetting(
        title = AnnotatedString(title),
        description = description?.let { AnnotatedString(description) },
        content = content
    )
}
