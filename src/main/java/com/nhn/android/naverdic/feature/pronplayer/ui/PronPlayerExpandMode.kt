/*
 * Draws the expanded pronunciation player as a Compose column driven by PronPlayerViewModel's
 * uiState, which is collected with lifecycle awareness and read on every recomposition. Taps go
 * the other way: a control sends its click code through AceSender.sendClick, then calls a
 * view-model method such as setPronunciation, setRepeatMode or savePlayerSetting, and the next
 * uiState redraws the screen. Two local flags, one for the group menu and one for the settings
 * popup, live only in this composable and are not kept in saved state. PronGroupItem,
 * PlayPauseButton and RepeatButton hold no state: each takes its selection and click handler from
 * the caller and picks colours from the system dark-theme flag.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.pronplayer.player.PlaybackScope
import com.nhn.android.naverdic.feature.pronplayer.player.RepeatMode
import app.pron.model.CountryCode
import i18n.compose.i18n
import com.nhn.android.naverdic.feature.pronplayer.R
import fontsize.compose.scalableSp

/**
 * The viewModel parameter defaults to viewModel(), which resolves against the nearest
 * ViewModelStoreOwner. A caller that passes nothing therefore shares that owner's instance with
 * every other default caller.
 */
@Composable
fun PronPlayerExpandMode(
    modifier: Modifier = Modifier,
    viewModel: PronPlayerViewModel = viewModel(),
) {
    // Read once here and handed to each PronPlayerButtonWord call. PronGroupItem, PlayPauseButton
    // and RepeatButton read the same flag again for themselves.
    val isDarkTheme = isSystemInDarkTheme()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Until
    // collection resumes, the screen keeps drawing the last uiState it received.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the group list and the selected region, so the lookup reruns only when one of them
    // changes. It is null when no region is selected ("All") or no group has that code. The pill
    // below then shows "All" with uiState.pronQueueSize.
    val selectedGroup by remember(uiState.pronGroupUiInfos, uiState.pronGroup) {
        // firstOrNull takes the first match in list order, so if two entries carried the same
        // code, only the first one's count would reach the pill.
        mutableStateOf(uiState.pronGroupUiInfos.firstOrNull { group -> uiState.pronGroup == group.pronGroup })
    }

    // This flag is the DropdownMenu's expanded value and also picks the pill's chevron. The pill's
    // click sets it to true, and onDismissRequest sets it to false.
    var isGroupMenuExpanded by remember { mutableStateOf(false) }
    // When true, PronPlayerSettingPopup is drawn after the Column. Both of the popup's callbacks
    // set this flag back to false.
    var isSettingPopupShown by remember { mutableStateOf(false) }

    // Top to bottom, the column holds: the title, the group and publisher filters, a divider, the
    // playback controls, a banner shown only for "All", and the row for the pronunciation now
    // playing.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Title
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title only the width left over after the close button and its
            // word. One line with an ellipsis stops a long name from pushing those off screen.
            Text(
                text = uiState.pronName,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xFFFFFFFF) else Color(0xFF000000),
                    fontSize = scalableSp(20),
                    fontWeight = FontWeight.Bold,
                ),
            )
            // The close handler collapses the player (shown only while expanded, so the toggle
            // collapses it).
            IconButton(
                onClick = {
                    AceSender.sendClick("alt.close")
                    viewModel.toggleExpanded()
                },
                modifier = Modifier.size(22.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_close),
                    contentDescription = "",
                    // The placeholder art's own colour tells the player's buttons apart
                    tint = Color.Unspecified,
                )
            }
            // These buttons' art is a placeholder: each has its word beside it.
            PronPlayerButtonWord("close", isDarkTheme, Modifier.padding(start = 4.dp))
        }

        // The DropdownMenu is a child of this Row, so it places itself against the Row's bounds
        // and is then shifted by its offset. The pill and, when present, the publisher toggle sit
        // side by side.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The menu's 138.dp width matches the pill's width so the two line up. The border is
            // drawn only in the light theme; in the dark theme, null means no border.
            DropdownMenu(
                expanded = isGroupMenuExpanded,
                onDismissRequest = { isGroupMenuExpanded = false },
                modifier = Modifier.width(138.dp),
                offset = DpOffset(0.dp, (-8).dp),
                shape = RoundedCornerShape(5.dp),
                containerColor = if (isDarkTheme) Color(0xFF363A41) else Color(0xFFFFFFFF),
                border = if (!isDarkTheme) BorderStroke(0.5.dp, Color(0x99D8DCE2)) else null,
            ) {
                // "All" entry covering every group
                if (uiState.pronGroupUiInfos.isNotEmpty()) {
                    // The count is the sum over all groups; for example, groups of 3 and 2 show
                    // (5). The row is marked selected when no region is chosen. Its click passes
                    // false for the same parameter the publisher toggle flips, so choosing "All"
                    // also turns publisher-only off.
                    PronGroupItem(
                        iconRes = R.drawable.icon_listen_mp3,
                        title = AnnotatedString("All"),
                        iconTint = Color(if (isDarkTheme) 0xFFFFFFFF else 0xFF081B51),
                        count = uiState.pronGroupUiInfos.sumOf { it.count },
                        isSelected = uiState.pronGroup == null,
                        onClick = {
                            AceSender.sendClick("alt.all")
                            viewModel.setPronunciation(null, false)
                        }
                    )
                }
                // One row per group, in list order. Picking a group keeps the menu open, because
                // only onDismissRequest closes it. Each row's click also passes false as the
                // second argument, so choosing a region resets publisher-only as well.
                uiState.pronGroupUiInfos.forEach { item ->
                    PronGroupItem(
                        iconRes = item.imageId,
                        title = if (item.pronGroup == CountryCode.CountryOthers) {
                            // Only the others group gets a localized label. Every other group
                            // shows its ISO code exactly as stored.
                            i18n("pronlist.type.simple.others")
                        } else {
                            AnnotatedString(item.pronGroup.isoCode)
                        },
                        iconTint = Color.Unspecified,
                        count = item.count,
                        isSelected = item.pronGroup == uiState.pronGroup,
                        onClick = {
                            val clickCode = when (item.pronGroup) {
                                // This when is used as an expression with no else branch, so it
                                // must cover every CountryCode case. A new code has to be added
                                // both here and in the pill's icon mapping below, or the code will
                                // not compile.
                                CountryCode.CountryUs -> "alt.us"
                                CountryCode.CountryGb -> "alt.gb"
                                CountryCode.CountryIn -> "alt.in"
                                CountryCode.CountryAu -> "alt.au"
                                CountryCode.CountryOthers -> "alt.other"
                            }
                            AceSender.sendClick(clickCode)
                            viewModel.setPronunciation(item.pronGroup, false)
                        }
                    )
                }
            }

            // clickable is the outermost modifier, so the whole 138.dp pill, padding included,
            // takes the tap. Tapping only opens the menu; the selection itself happens in the menu
            // rows.
            Row(
                modifier = Modifier
                    .clickable {
                        AceSender.sendClick("alt.selectprontype")
                        isGroupMenuExpanded = true
                    }
                    .background(
                        Color(if (isDarkTheme) 0xFF0092E5 else 0xFF081B51),
                        RoundedCornerShape(50)
                    )
                    .width(138.dp)
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows the selected region. With null ("All"), the generic listen icon
                // is tinted white. Region flags use Color.Unspecified so they keep their own
                // colours, and clip(CircleShape) crops each one to a circle.
                Icon(
                    painter = when (uiState.pronGroup) {
                        CountryCode.CountryUs -> painterResource(R.drawable.icon_pron_us)
                        CountryCode.CountryGb -> painterResource(R.drawable.icon_pron_gb)
                        CountryCode.CountryIn -> painterResource(R.drawable.icon_pron_india)
                        CountryCode.CountryAu -> painterResource(R.drawable.icon_pron_au)
                        CountryCode.CountryOthers -> painterResource(R.drawable.icon_pron_others)
                        null -> painterResource(R.drawable.icon_listen_mp3)
                    },
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape),
                    tint = if (uiState.pronGroup == null) Color(0xFFFFFFFF) else Color.Unspecified
                )
                Spacer(Modifier.width(6.dp))
                // The label follows the same rule as the menu titles: localized text for the
                // others group, the ISO code for the rest, and "All" when selectedGroup is null.
                Text(
                    text = selectedGroup?.let { group ->
                        if (group.pronGroup == CountryCode.CountryOthers) {
                            i18n("pronlist.type.simple.others")
                        } else {
                            AnnotatedString(group.pronGroup.isoCode)
                        }
                    } ?: AnnotatedString("All"),
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                // A fixed 6.dp gap separates the label from the count. The count then takes the
                // remaining width through weight(1f), which pushes the chevron to the pill's end.
                Spacer(Modifier.width(6.dp))
                // Shows the selected group's count. With no selected group it falls back to
                // uiState.pronQueueSize, not to the sum of group counts that the menu's "All" row
                // shows.
                Text(
                    text = "(${selectedGroup?.count ?: uiState.pronQueueSize})",
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color(0x80FFFFFF),
                        fontSize = scalableSp(13),
                        fontWeight = FontWeight.Normal,
                    ),
                )

                // The chevron tracks isGroupMenuExpanded rather than the selection, so it flips
                // while the menu is open.
                Icon(
                    painter = if (isGroupMenuExpanded) {
                        painterResource(R.drawable.icon_collapse_pron_group)
                    } else {
                        painterResource(R.drawable.icon_expand_pron_group)
                    },
                    contentDescription = "",
                    tint = Color(0x80FFFFFF)
                )
            }

            // The divider and publisher toggle appear only when cpCount is at least 1. With
            // cpCount 0, the pill stands alone in the row.
            if (uiState.cpCount > 0) {
                Spacer(Modifier.width(6.dp))
                VerticalDivider(
                    Modifier.height(24.dp),
                    1.dp,
                    if (isDarkTheme) Color(0x0DEDF0F2) else Color(0xFFE4E4E4)
                )
                Spacer(Modifier.width(6.dp))
                // The toggle's fill shows its state: an accent colour when publisher-only is on,
                // otherwise a neutral colour for the theme. then() adds a thin border only in the
                // light theme; in the dark theme it passes the bare Modifier, which adds nothing.
                Row(
                    modifier = Modifier
                        .clickable {
                            // The click code names the state being entered. While publisher-only
                            // is on, the tap sends "alt.publisheroff", and while it is off, the
                            // tap sends "alt.publisheron".
                            AceSender.sendClick(if (uiState.isPublisherOnly) "alt.publisheroff" else "alt.publisheron")
                            // The current region is kept and only the flag flips. For example,
                            // region GB with the flag false becomes GB with the flag true.
                            viewModel.setPronunciation(uiState.pronGroup, !uiState.isPublisherOnly)
                        }
                        .background(
                            if (uiState.isPublisherOnly) {
                                Color(if (isDarkTheme) 0xFF0092E5 else 0xFFE4EBFF)
                            } else if (isDarkTheme) {
                                Color(0xFF5A6572)
                            } else {
                                Color.White
                            },
                            RoundedCornerShape(50)
                        )
                        .then(
                            if (!isDarkTheme) {
                                Modifier.border(1.dp, Color(0x1F000000), RoundedCornerShape(50))
                            } else {
                                Modifier
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // .text takes only the plain string from the i18n result and drops any spans
                    // it carries. The menu titles, by contrast, pass their AnnotatedString through
                    // whole.
                    Text(
                        text = i18n("pronlist.type.menu.publisher").text,
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xB2FFFFFF) else Color(0xFF222222),
                            fontSize = scalableSp(14),
                            fontWeight = FontWeight.Normal,
                        ),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = uiState.cpCount.toString(),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0x80FFFFFF) else Color(0xFF666666),
                            fontSize = scalableSp(13),
                            fontWeight = FontWeight.Normal,
                        ),
                    )
                }
            }
        }

        // A full-width hairline between the filter row and the playback controls. Its colour
        // depends on the theme.
        HorizontalDivider(
            thickness = 1.dp,
            color = Color(if (isDarkTheme) 0x0DEDF0F2 else 0x0A000000)
        )

        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button shows its playing state only when playback is running in the all-items
            // scope. So while a single item replays, it still shows "play all".
            PlayPauseButton(
                isPlaying = uiState.isPlaying && uiState.playMode == PlaybackScope.AllScope.INSTANCE,
                onClick = { viewModel.playNext() }
            )
            Spacer(Modifier.width(16.dp))
            // RepeatButton only draws uiState.repeatMode; the order of the cycle lives entirely in
            // this onClick. Each branch first sends a click code, then asks the view model for the
            // next mode, and the button redraws once uiState carries that mode.
            RepeatButton(
                repeatMode = uiState.repeatMode,
                onClick = {
                    // Cycles: no repeat -> repeat one -> repeat all -> no repeat
                    when (uiState.repeatMode) {
                        RepeatMode.NoRepeat.INSTANCE -> {
                            AceSender.sendClick("alt.repeatone")
                            viewModel.setRepeatMode(RepeatMode.RepeatOne.INSTANCE)
                        }
                        RepeatMode.RepeatOne.INSTANCE -> {
                            AceSender.sendClick("alt.repeaton")
                            viewModel.setRepeatMode(RepeatMode.RepeatAll.INSTANCE)
                        }
                        RepeatMode.RepeatAll.INSTANCE -> {
                            AceSender.sendClick("alt.repeatoff")
                            viewModel.setRepeatMode(RepeatMode.NoRepeat.INSTANCE)
                        }
                    }
                }
            )
            // The weighted spacer takes all the free width, which pushes the settings button and
            // its word to the right edge.
            Spacer(Modifier.weight(1f))
            // Opening the popup only sets the local flag. The popup gets its starting speed and
            // interval from uiState when it is drawn.
            IconButton(
                onClick = {
                    AceSender.sendClick("alt.set")
                    isSettingPopupShown = true
                },
                modifier = Modifier.size(19.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_setting),
                    contentDescription = "",
                    // The placeholder art's own colour tells the player's buttons apart
                    tint = Color.Unspecified,
                )
            }
            PronPlayerButtonWord("pronlist.settings.title", isDarkTheme, Modifier.padding(start = 4.dp))
        }

        // The banner appears only while "All" is selected. It names the group that holds the item
        // now playing and shows that group's count.
        if (uiState.pronGroup == null) {
            // Group that contains the item currently being played
            val playingGroup by remember(uiState.pronGroupUiInfos, uiState.playingIndex) {
                // The range is inclusive at both ends; for example, a group with startIndex 3 and
                // endIndex 5 matches indexes 3, 4 and 5. Because the lookup is keyed on the list
                // and playingIndex, it reruns each time playback moves to another item.
                mutableStateOf(
                    uiState.pronGroupUiInfos.firstOrNull { group ->
                        uiState.playingIndex in group.startIndex..group.endIndex
                    }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(if (isDarkTheme) 0xFF21262C else 0xFFF8F8F8))
                    .padding(horizontal = 20.dp, vertical = 5.dp)
            ) {
                // Two spans with different styles: the group name in the primary text colour, then
                // its count in a lighter colour, at the same size.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = if (isDarkTheme) Color(0xB2FFFFFF) else Color(0xFF222222),
                                fontSize = scalableSp(14),
                                fontWeight = FontWeight.Medium,
                            )
                        ) {
                            append(i18n(playingGroup?.i18nKey ?: "").text)
                        }
                        withStyle(
                            SpanStyle(
                                color = if (isDarkTheme) Color(0x80FFFFFF) else Color(0xFF888888),
                                fontSize = scalableSp(14),
                            )
                        ) {
                            append(" (${playingGroup?.count})")
                        }
                    }
                )
            }
        }

        // Row for the pronunciation now playing: the speaker's image, the publisher name, and a
        // rounded pill holding the listen and repeat buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(if (isDarkTheme) 0xFF1D2126 else 0xFFECF8FF))
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // AsyncImage loads playingPronImgUrl through Coil into a 40.dp circle. A faint 0.5.dp
            // outline marks the circle's edge against light backgrounds.
            AsyncImage(
                model = uiState.playingPronImgUrl,
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(0.5.dp, Color(0x0A000000), CircleShape),
            )
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the name the width the pill leaves free, so the pill keeps its
            // natural size. The name is limited to one line.
            Text(
                text = uiState.playingPronCpName,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF222222),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal,
                ),
            )
            // The pill's background and border both use RoundedCornerShape(50), which gives fully
            // rounded ends. A 30.dp vertical divider splits the two buttons.
            Row(
                modifier = Modifier
                    .background(
                        if (isDarkTheme) Color.Unspecified else Color(0xFFFFFFFF),
                        RoundedCornerShape(50)
                    )
                    .border(
                        1.dp,
                        if (isDarkTheme) Color(0x1AF3F6F7) else Color(0x99D8DCE2),
                        RoundedCornerShape(50)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    IconButton(
                        onClick = { viewModel.closePlayer() },
                        modifier = Modifier
                            .padding(start = 10.dp, top = 7.dp, end = 8.dp, bottom = 7.dp)
                            .size(18.dp),
                    ) {
                        // The icon is highlighted while playback runs in any scope other than
                        // replay. When playback is stopped or in replay, it uses the muted grey
                        // for the theme.
                        Icon(
                            painter = painterResource(R.drawable.icon_listen_mp3),
                            contentDescription = "",
                            tint = if (uiState.isPlaying && uiState.playMode != PlaybackScope.ReplayScope.INSTANCE) {
                                Color(if (isDarkTheme) 0xFF51D5FF else 0xFF0092E5)
                            } else {
                                Color(if (isDarkTheme) 0xFFACACAC else 0xFF666666)
                            }
                        )
                    }
                    PronPlayerButtonWord("listen", isDarkTheme, Modifier.padding(start = 10.dp, end = 10.dp, bottom = 4.dp))
                }
                VerticalDivider(
                    Modifier.height(30.dp),
                    1.dp,
                    if (isDarkTheme) Color(0x1AF3F6F7) else Color(0xFFF3F6F7)
                )
                // Repeat button. While the replay scope is active, its icon and red tint switch to
                // the stop form. The click code also depends on that state: "alt.playonenorepeat"
                // when replay is on, "alt.playonerepeat" when it is off.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    IconButton(
                        onClick = {
                            AceSender.sendClick(
                                if (uiState.playMode == PlaybackScope.ReplayScope.INSTANCE) "alt.playonenorepeat"
                                else "alt.playonerepeat"
                            )
                            viewModel.playPrevious()
                        },
                        modifier = Modifier
                            .padding(start = 8.dp, top = 7.dp, end = 10.dp, bottom = 7.dp)
                            .size(18.dp),
                    ) {
                        Icon(
                            painter = if (uiState.playMode == PlaybackScope.ReplayScope.INSTANCE) {
                                painterResource(R.drawable.icon_stop_replay_pron)
                            } else {
                                painterResource(R.drawable.icon_replay_pron)
                            },
                            contentDescription = "",
                            tint = if (uiState.playMode == PlaybackScope.ReplayScope.INSTANCE) {
                                Color(if (isDarkTheme) 0xFFFF7B7B else 0xFFDC0000)
                            } else {
                                Color(if (isDarkTheme) 0xFFACACAC else 0xFF666666)
                            }
                        )
                    }
                    PronPlayerButtonWord("pronlist.repeat", isDarkTheme, Modifier.padding(start = 10.dp, end = 10.dp, bottom = 4.dp))
                }
            }
        }
    }

    // The popup is drawn outside the Column. Save passes speed.value and interval.value to
    // savePlayerSetting and then hides the popup. Dismiss only hides it, so changed values reach
    // the view model only on save.
    if (isSettingPopupShown) {
        PronPlayerSettingPopup(
            uiState.playerSpeed,
            uiState.playerInterval,
            { speed, interval ->
                viewModel.savePlayerSetting(speed.value, interval.value)
                isSettingPopupShown = false
            },
            { isSettingPopupShown = false },
        )
    }
}

/**
 * One menu row. When selected, its icon becomes a check and both the icon and the title take the
 * accent colour. The count always appears after the title in parentheses and muted grey.
 */
@Composable
fun PronGroupItem(
    iconRes: Int,
    title: AnnotatedString,
    count: Int,
    iconTint: Color,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // remember is keyed on isSelected and the theme, so the colour is worked out again only when
    // one of those two changes.
    val textColor = remember(isSelected, isDarkTheme) {
        if (isSelected) {
            if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF0092E5)
        } else {
            Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222)
        }
    }
    // clickable comes before padding, so the padded area is also part of the tap target.
    // fillMaxWidth makes each row span the menu's width.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconTint applies only when the row is not selected. Callers pass Color.Unspecified for
        // region images so they keep their colours, and a theme colour for the "All" icon.
        Icon(
            painter = if (isSelected) {
                painterResource(R.drawable.icon_pron_check)
            } else {
                painterResource(iconRes)
            },
            contentDescription = "",
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape),
            tint = if (isSelected) {
                if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF0092E5)
            } else {
                iconTint
            }
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = title,
            maxLines = 1,
            style = TextStyle(
                color = textColor,
                fontSize = scalableSp(14),
                fontWeight = FontWeight.SemiBold,
            ),
        )
        Spacer(Modifier.width(4.dp))
        // The count is drawn in its own Text, so it keeps its muted colour whether or not the row
        // is selected.
        Text(
            text = "($count)",
            maxLines = 1,
            style = TextStyle(
                color = Color(if (isDarkTheme) 0x80FFFFFF else 0xFF666666),
                fontSize = scalableSp(13),
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

/**
 * isPlaying picks the icon, the label key and the colour together. The click code is sent before
 * onClick, so it names the action the user saw: "alt.pause" while playing and "alt.playall"
 * otherwise.
 */
@Composable
fun PlayPauseButton(
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Accent colour while playing, grey otherwise. The icon and the label share this one cached
    // colour.
    val contentColor = remember(isPlaying, isDarkTheme) {
        if (isPlaying) {
            Color(if (isDarkTheme) 0xFF51D5FF else 0xFF0092E5)
        } else {
            Color(if (isDarkTheme) 0xFFACACAC else 0xFF222222)
        }
    }
    Row(
        modifier = Modifier.clickable {
            AceSender.sendClick(if (isPlaying) "alt.pause" else "alt.playall")
            onClick()
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = if (isPlaying) {
                painterResource(R.drawable.icon_pause)
            } else {
                painterResource(R.drawable.icon_play)
            },
            contentDescription = "",
            tint = contentColor
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = if (isPlaying) i18n("pronlist.pause").text else i18n("pronlist.playall").text,
            style = TextStyle(
                color = contentColor,
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

/**
 * Only NoRepeat uses the muted colour. RepeatOne and RepeatAll share the stronger colour and
 * differ only in their icon. The label text is the same for every mode.
 */
@Composable
fun RepeatButton(
    repeatMode: RepeatMode,
    onClick: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    val contentColor = remember(repeatMode, isDarkTheme) {
        if (repeatMode == RepeatMode.NoRepeat.INSTANCE) {
            Color(if (isDarkTheme) 0xFFACACAC else 0xFF8F8F8F)
        } else {
            Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF222222)
        }
    }
    Row(
        modifier = Modifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any RepeatMode value outside the three listed falls to else and shows the repeat-off
        // icon.
        Icon(
            painter = when (repeatMode) {
                RepeatMode.NoRepeat.INSTANCE -> painterResource(R.drawable.icon_repeat_off)
                RepeatMode.RepeatOne.INSTANCE -> painterResource(R.drawable.icon_repeat_one)
                RepeatMode.RepeatAll.INSTANCE -> painterResource(R.drawable.icon_repeat_all)
                else -> painterResource(R.drawable.icon_repeat_off)
            },
            contentDescription = "",
            tint = contentColor
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = i18n("pronlist.repeat").text,
            style = TextStyle(
                color = contentColor,
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

/**
 * Calls PronPlayerExpandMode with its defaults, so the preview gets its view model from
 * viewModel() as well.
 */
@Preview
@Composable
fun PronPlayerExpandModePreview() {
    PronPlayerExpandMode()
}
