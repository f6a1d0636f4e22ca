/*
 * A dialog lets the user pick a pronunciation playback speed and a pause interval, keeping the
 * picks as a local draft until Save is pressed. PronPlayerSettingPopup seeds two remembered states
 * from the incoming values and renders one PlayerSettingOption block per setting. Each block draws
 * a SettingCheckable for every entry in its list, and a tap writes the chosen entry back into the
 * draft through onSelect. Save passes both draft values to onSave, while Cancel and dismissal call
 * onCancel and report nothing. Every color switches on the system dark theme.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.core.common.util.ext.clickableNoRipple
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting.Interval
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting.Speed
import i18n.compose.i18n
import fontsize.compose.scalableSp
import com.nhn.android.naverdic.feature.pronplayer.R

/**
 * Fixed speed choices. An option is checked only when it compares equal to the current value, so a
 * currentSpeed that equals none of these leaves every speed box unchecked.
 */
private val speedOptions = listOf(
    Speed(0.8f),
    Speed(1.0f),
    Speed(1.2f),
)
/**
 * Fixed interval choices. Each label is the number followed by the localized seconds suffix, so
 * Interval(2) shows as "2" plus that suffix.
 */
private val intervalOptions = listOf(
    Interval(0),
    Interval(1),
    Interval(2),
)

//록 발음 플레이 팝업 설정
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PronPlayerSettingPopup(
    currentSpeed: Speed,
    currentInterval: Interval,
    onSave: (Speed, Interval) -> Unit,
    onCancel: () -> Unit,
) {
    // Read once per composition and reused by every color expression in the dialog.
    val isDark = isSystemInDarkTheme()
    // remember has no key here, so the draft is seeded only on the first composition. A new
    // currentSpeed or currentInterval arriving while the dialog stays shown does not reset what
    // the user has picked.
    val speed = remember { mutableStateOf(currentSpeed) }
    val interval = remember { mutableStateOf(currentInterval) }

    // A back press or an outside tap goes to onCancel, so the draft is dropped just as with the
    // Cancel button.
    BasicAlertDialog(
        onDismissRequest = onCancel,
    ) {
        // The background and the clip use the same 6dp shape, which rounds the corners of the
        // tinted button row at the bottom as well.
        Column(
            modifier = Modifier
                .background(
                    color = if (isDark) Color(0xFF363A41) else Color(0xFFFFFFFF),
                    shape = RoundedCornerShape(6.dp)
                )
                .clip(RoundedCornerShape(6.dp))
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 24.dp, top = 28.dp, end = 24.dp, bottom = 40.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = i18n("pronlist.settings.title"),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDark) Color(0xCCFFFFFF) else Color(0xFF222222),
                        fontSize = scalableSp(17),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = i18n("pronlist.settings.desc"),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDark) Color(0x99FFFFFF) else Color(0xFF666666),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(30.dp))
                // The cast holds only because speedOptions contains nothing but Speed values. The
                // block reports entries as plain PlayerSetting.
                PlayerSettingOption(
                    i18n("pronlist.settings.speed"),
                    selectedValue = speed.value,
                    specs = speedOptions,
                    onSelect = { speed.value = it as Speed }
                )

                Spacer(modifier = Modifier.height(20.dp))
                HorizontalDivider(
                    thickness = 1.dp,
                    color = if (isDark) Color(0x0DFFFFFF) else Color(0xFFEDF0F2)
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The Interval cast relies on intervalOptions holding only Interval values.
                PlayerSettingOption(
                    i18n("pronlist.settings.interval"),
                    selectedValue = interval.value,
                    specs = intervalOptions,
                    onSelect = { interval.value = it as Interval }
                )
            }
            // Both buttons use weight(1f), so each takes half of the row's width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = if (isDark) Color(0xFF272D33) else Color(0xFFF9FAFB))
            ) {
                TextButton(onClick = onCancel, modifier = Modifier.weight(1f)) {
                    Text(
                        text = i18n("common.wordbook.cancel"),
                        style = TextStyle(
                            color = if (isDark) Color(0x80FFFFFF) else Color(0xFF666666),
                            fontSize = scalableSp(14),
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
                // This sends the draft as it stands, even when the user changed nothing. Nothing
                // here hides the dialog, so closing it is left to whatever the callbacks do.
                TextButton(
                    onClick = {
                        onSave(
                            speed.value, interval.value,
                        )
                    },
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = i18n("alldict_setting_favorite_cp_save"),
                        style = TextStyle(
                            color = if (isDark) Color(0xFF51D5FF) else Color(0xFF0092E5),
                            fontSize = scalableSp(14),
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
        }
    }
}

/**
 * The preview selects the first entry of each list and uses no-op callbacks.
 */
@Preview
@Composable
private fun PronPlayerSettingPopupPreview() {
    PronPlayerSettingPopup(
        currentSpeed = Speed(0.8f),
        currentInterval = Interval(0),
        onSave = { _, _ -> },
        onCancel = {},
    )
}

/**
 * Draws a titled single-choice row. An entry counts as selected when it equals selectedValue, and
 * onSelect is called only when a different entry is tapped. Because of that, the caller's state
 * alone decides which box is checked.
 */
@Composable
fun PlayerSettingOption(
    title: AnnotatedString,
    selectedValue: PlayerSetting,
    specs: List<PlayerSetting>,
    onSelect: (PlayerSetting) -> Unit,
) {
    val isDark = isSystemInDarkTheme()
    Column {
        Text(text = title, style = TextStyle(
            color = if(isDark) Color(0xFF87CDF4) else Color(0xFF081B51),
            fontSize = scalableSp(14),
            fontWeight = FontWeight.Bold
        ))
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label `when` has no else branch, so it compiles only because Speed and Interval
            // cover every PlayerSetting subtype. Float formatting turns Speed(1.0f) into "1.0x"
            // and Speed(1.2f) into "1.2x".
            specs.forEach { spec ->
                val checked = (selectedValue == spec)
                SettingCheckable(
                    checked = checked,
                    // only reports a change when another option is picked
                    onToggle = {
                        if (selectedValue != spec) onSelect(spec)
                    },
                    content = { isChecked ->
                        val label = when (spec) {
                            is Speed -> "${spec.value}x"
                            is Interval -> "${spec.value}${i18n("pronlist.settings.sec")}"
                        }
                        Text(
                            text = label,
                            style = TextStyle(
                                color = if (isChecked) {
                                    // A checked label takes the same color as the section title.
                                    if (isDark) Color(0xFF87CDF4) else Color(0xFF081B51)
                                } else {
                                    if (isDark) Color(0xCCFFFFFF) else Color(0xFF222222)
                                },
                                fontSize = scalableSp(15),
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Both the whole row and the icon button call onToggle with the negation of checked.
 * PlayerSettingOption ignores that Boolean and compares against the selection instead, so tapping
 * an already checked entry changes nothing and one entry per row always stays selected.
 */
@Composable
private fun SettingCheckable(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    content: @Composable RowScope.(Boolean) -> Unit,
) = Row(
    modifier = modifier.clickableNoRipple { onToggle(!checked) },
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon button sits inside the clickable row and takes taps on the icon itself, but both
    // paths make the same onToggle call.
    IconButton(
        onClick = {onToggle(!checked)},
        modifier = Modifier.size(18.dp),
    ) {
        // Color.Unspecified leaves the drawable's own colors untinted in both themes.
        Icon(
            painter = if (checked) painterResource(id = R.drawable.icon_check) else painterResource(
                id = R.drawable.icon_uncheck
            ),
            contentDescription = "",
            tint = Color.Unspecified,
        )
    }

    // After an 8dp gap, content receives checked so the label can restyle itself to match the
    // icon.
    Spacer(modifier = Modifier.width(8.dp))
    content(checked)
}
