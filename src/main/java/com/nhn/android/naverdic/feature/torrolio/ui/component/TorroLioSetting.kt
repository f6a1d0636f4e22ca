/*
 * Draws a settings bar for the recent-word list whose content depends on the current mode: Default
 * mode shows an on/off switch, a label and a button to enter delete mode, and DeleteEventMode
 * shows a delete-all button and a done button. The composable keeps no state of its own. isOn,
 * mode and isEnabled all come from the caller, and every user action leaves through the three
 * callbacks. Each click goes through a private handler that first passes an event key to
 * AceSender.sendEvent and then invokes the matching callback. Changing mode is a round trip: a
 * handler requests the new mode through onModeChange, and the bar changes only when the caller
 * recomposes it with that mode.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import fontsize.compose.scalableSp
import i18n.compose.i18n
import torrolio.TorroLioMode as RecentWordMode
import app.jsbridge.PopupEvent

/**
 * isEnabled gates the delete-mode and delete-all buttons but not the switch or the done button, so
 * the user can always toggle the feature and leave delete mode.
 */
@Composable
fun TorroLioSetting(
    modifier: Modifier = Modifier,
    isOn: Boolean,
    mode: RecentWordMode,
    isEnabled: Boolean,
    onEnableTorroLio: () -> Unit,
    onModeChange: (RecentWordMode) -> Unit,
    onSendPopupEvent: (PopupEvent) -> Unit,
) {
    // Every colour below picks between a dark and a light value from this one flag, so both themes
    // must be updated together when a colour changes.
    val isDarkTheme = isSystemInDarkTheme()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (isDarkTheme) Color(0xFF272D33)
                else Color(0xFFFCFCFC)
            ),
    ) {
        // A fixed 48dp height minus 4dp of vertical padding on each side leaves 40dp of content
        // height, enough for the 28dp buttons. SpaceBetween pushes the first and last children to
        // the edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Any mode other than these two leaves the row empty, so only the divider below is
            // drawn.
            when (mode) {
                RecentWordMode.Default -> {
                    // The switch shows isOn and does not flip itself. onCheckedChange only reports
                    // the requested value, and the thumb moves when the caller passes a new isOn.
                    Switch(
                        checked = isOn,
                        onCheckedChange = { checked ->
                            onTorroLioToggle(onEnableTorroLio, onSendPopupEvent, checked)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = Color(0xFF009CF6),
                            checkedTrackAlpha = 1.0f,
                            uncheckedTrackColor = Color(0xFF777777),
                            uncheckedTrackAlpha = 1.0f,
                        ),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // weight(1.0f) makes the label take all the width left after the switch and
                    // spacer, which places the delete button at the right edge.
                    Text(
                        text = i18n("platform.reviewedword.recents.on"),
                        modifier = Modifier.weight(1.0f),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xCCFFFFFF)
                            else Color(0xFF222222),
                            fontSize = scalableSp(14),
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                    // A disabled button gets a filled grey rounded background instead of a
                    // transparent one, and its text below turns grey as well. The border stays the
                    // same in both states.
                    TextButton(
                        onClick = { onDeleteModeClick(onModeChange) },
                        modifier = Modifier
                            .background(
                                if (isEnabled) Color.Transparent
                                else if (isDarkTheme) Color(0xFF363A41)
                                else Color(0xFFF1F2F3),
                                RoundedCornerShape(4.dp),
                            )
                            .height(28.dp),
                        enabled = isEnabled,
                        shape = RoundedCornerShape(4.dp),
                        border = BorderStroke(
                            0.5.dp,
                            if (isDarkTheme) Color(0x1AEDF0F2) else Color(0x1A000000),
                        ),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        Text(
                            text = i18n("platform.reviewedword.mess.delete"),
                            style = TextStyle(
                                color = if (isEnabled) {
                                    if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF222222)
                                } else {
                                    if (isDarkTheme) Color(0xFF676B6F) else Color(0xFFACACAC)
                                },
                                fontSize = scalableSp(14),
                            ),
                        )
                    }
                }
                // In delete mode the switch and label are not drawn, so the feature cannot be
                // toggled until the user returns to Default.
                RecentWordMode.DeleteEventMode -> {
                    // This button is dimmed to half opacity when disabled, unlike the delete-mode
                    // button, which is filled grey.
                    TextButton(
                        onClick = { onDeleteAllClick(onSendPopupEvent) },
                        modifier = Modifier
                            .height(28.dp)
                            .alpha(if (isEnabled) 1.0f else 0.5f),
                        enabled = isEnabled,
                        shape = RoundedCornerShape(4.dp),
                        border = BorderStroke(
                            0.5.dp,
                            if (isDarkTheme) Color(0x1AEDF0F2) else Color(0x1A000000),
                        ),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        Text(
                            text = i18n("platform.reviewedword.mess.deleteall"),
                            style = TextStyle(
                                color = if (isDarkTheme) Color(0xFFFF7B7B)
                                else Color(0xFFD80708),
                                fontSize = scalableSp(14),
                                textAlign = TextAlign.Center,
                            ),
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // No enabled argument is passed, so the button uses TextButton's default of
                    // enabled and stays clickable even when isEnabled is false.
                    TextButton(
                        onClick = { onDoneClick(onModeChange) },
                        modifier = Modifier.height(28.dp),
                        shape = RoundedCornerShape(4.dp),
                        border = BorderStroke(
                            0.5.dp,
                            if (isDarkTheme) Color(0x1AEDF0F2) else Color(0x1A000000),
                        ),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        Text(
                            text = i18n("platform.reviewedword.mess.done"),
                            style = TextStyle(
                                color = if (isDarkTheme) Color(0xCCFFFFFF)
                                else Color(0xFF222222),
                                fontSize = scalableSp(14),
                            ),
                        )
                    }
                }
                else -> {}
            }
        }
        // The divider is drawn in every mode, including the empty one.
        Divider(
            thickness = 0.5.dp,
            color = if (isDarkTheme) Color(0x1AEDF0F2) else Color(0x1A000000),
        )
    }
}

/**
 * For example, checked = true sends "rnt.recon" and calls onEnableTorroLio, while checked = false
 * sends "rnt.recoff" and emits PopupEvent.DisableTorroLio. The event key is sent before the
 * callback in both cases.
 */
private fun onTorroLioToggle(
    onEnableTorroLio: () -> Unit,
    onSendPopupEvent: (PopupEvent) -> Unit,
    checked: Boolean,
) {
    AceSender.sendEvent(
        if (checked) "rnt.recon" else "rnt.recoff"
    )
    if (checked) {
        onEnableTorroLio.invoke()
    } else {
        // Turning off is handed over as a popup event
        onSendPopupEvent.invoke(PopupEvent.DisableTorroLio)
    }
}

/**
 * This only requests DeleteEventMode. The bar shows the delete-mode buttons once the caller passes
 * that mode back in.
 */
private fun onDeleteModeClick(onModeChange: (RecentWordMode) -> Unit) {
    AceSender.sendEvent(
        "rnt.delmode"
    )
    onModeChange.invoke(RecentWordMode.DeleteEventMode)
}

/**
 * This only emits PopupEvent.DeleteAll. Nothing is deleted here and the mode is left unchanged, so
 * the bar stays in delete mode until done is pressed.
 */
private fun onDeleteAllClick(onSendPopupEvent: (PopupEvent) -> Unit) {
    AceSender.sendEvent(
        "rnt.delall"
    )
    onSendPopupEvent(PopupEvent.DeleteAll)
}

/**
 * This sends "rnt.deldone" and then requests Default mode, which brings the switch and label back
 * after the caller recomposes.
 */
private fun onDoneClick(onModeChange: (RecentWordMode) -> Unit) {
    AceSender.sendEvent(
        "rnt.deldone"
    )
    onModeChange.invoke(RecentWordMode.Default)
}

/**
 * With isEnabled false and Default mode, the preview shows the delete button in its disabled grey
 * style. All callbacks are no-ops, so the preview does not react to clicks.
 */
@Preview
@Composable
fun TorroLioSettingPreview() {
    TorroLioSetting(
        isOn = false,
        mode = RecentWordMode.Default,
        isEnabled = false,
        onEnableTorroLio = {},
        onModeChange = {},
        onSendPopupEvent = {},
    )
}
