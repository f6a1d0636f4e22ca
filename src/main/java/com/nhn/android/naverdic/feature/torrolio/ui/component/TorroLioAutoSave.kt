/*
 * Draws a Compose footer bar for automatic word saving and two full-width banners, one for users
 * who are not logged in and one for users who have not agreed. None of these composables holds
 * state of its own: every flag arrives as a parameter, and every tap leaves through a
 * caller-supplied callback. Each tap handler goes through a private log helper. The helper first
 * sends a click code with AceSender.sendClick and only then runs the callback, so the event is
 * recorded before the caller reacts. For the bar, the index parameter selects which click code is
 * sent and is passed back with every callback.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

/**
 * The bar's label depends on two flags. When auto-save is off, it shows a plain two-part title.
 * When it is on and isPending is true, it shows pending text, a divider and a quiz link. When it
 * is on and isPending is false, it shows the auto-save text followed by a wordbook link. For
 * example, isAutoSaveEnabled=true with isPending=false gives the wordbook link, and tapping it
 * sends a click code and then calls onWordbookClick(index).
 */
@Composable
fun TorroLioAutoSave(
    index: Int,
    modifier: Modifier = Modifier,
    isAutoSaveEnabled: Boolean,
    isTooltipDismissed: Boolean,
    isPending: Boolean,
    onWordbookClick: (Int) -> Unit,
    onQuizClick: (Int) -> Unit,
    onAutoSaveEnabledChange: (index: Int, enabled: Boolean) -> Unit,
    onCloseTooltip: (Int) -> Unit,
) {
    // Colors come from the system dark-mode setting, read again on each recomposition, so the bar
    // switches palette without any extra state.
    val isDarkTheme = isSystemInDarkTheme()
    val titleTextColor =
        if (isDarkTheme) {
            // The 0x99 alpha makes the dark-mode title a semi-transparent white rather than solid.
            Color(0x99FFFFFF)
        } else {
            Color(0xFF333333)
        }
    val actionTextColor =
        if (isDarkTheme) {
            Color(0xFF51D5FF)
        } else {
            Color(0xFF0092E5)
        }
    // The Box lets the tooltip be layered over the bar. The bar itself is pinned to the bottom of
    // the Box.
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        color = Color(if (isDarkTheme) 0xFF363A41 else 0xFFF5F7F8),
                    ),
        ) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Color(0x1A000000),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this row all the width the switch does not need, so the switch
                // stays at the end edge whatever label is shown.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // Auto-save is off: the two localized strings are joined with a single space
                    // as AnnotatedString values and shown as plain text with no tap target.
                    if (!isAutoSaveEnabled) {
                        Text(
                            text =
                                i18n("platform.reviewedword.wb.autosave") +
                                    AnnotatedString(" ") +
                                    i18n("platform.reviewedword.wb.tit"),
                            color = titleTextColor,
                            fontSize = scalableSp(15),
                            fontWeight = FontWeight.Medium,
                        )
                    } else {
                        // Auto-save is on and saving is pending: the quiz link replaces the
                        // wordbook link.
                        if (isPending) {
                            Text(
                                text = i18n("platform.reviewedword.wb.autosaveing"),
                                color = titleTextColor,
                                fontSize = scalableSp(15),
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            VerticalDivider(
                                modifier = Modifier.height(14.dp),
                                thickness = 1.dp,
                                color = Color(if (isDarkTheme) 0xFF8F8F8F else 0xFFD2D5DB),
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The whole row, text and arrow together, is the tap target. The click
                            // code is sent before onQuizClick runs.
                            Row(
                                modifier =
                                    Modifier.clickable(
                                        onClick = {
                                            logQuizClick(index) {
                                                onQuizClick(index)
                                            }
                                        },
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "Let’s QUIZ",
                                    color = actionTextColor,
                                    fontSize = scalableSp(15),
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline,
                                )
                                Spacer(modifier = Modifier.width(2.dp))
                                Icon(
                                    painter = painterResource(R.drawable.icon_arrow_r),
                                    contentDescription = "",
                                    tint = actionTextColor,
                                )
                            }
                        } else {
                            // Auto-save is on and nothing is pending: the wordbook title becomes a
                            // link in the action color.
                            Text(
                                text = i18n("platform.reviewedword.wb.autosave"),
                                color = titleTextColor,
                                fontSize = scalableSp(15),
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // As with the quiz link, the text and arrow share one click area, and
                            // logging happens before onWordbookClick.
                            Row(
                                modifier =
                                    Modifier.clickable(
                                        onClick = {
                                            logWordbookClick(index) {
                                                onWordbookClick(index)
                                            }
                                        },
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = i18n("platform.reviewedword.wb.tit"),
                                    color = actionTextColor,
                                    fontSize = scalableSp(15),
                                    fontWeight = FontWeight.Medium,
                                )
                                Spacer(modifier = Modifier.width(2.dp))
                                Icon(
                                    painter = painterResource(R.drawable.icon_arrow_r),
                                    contentDescription = "",
                                    tint = actionTextColor,
                                )
                            }
                        }
                    }
                }
                // The switch is fully controlled by isAutoSaveEnabled. A toggle only calls back
                // with the index and the requested value, and the switch visibly moves only once
                // the caller passes the new flag back. Both track alphas are set to 1f so the
                // tracks are drawn opaque instead of with Material's default translucency.
                Switch(
                    checked = isAutoSaveEnabled,
                    onCheckedChange = { onAutoSaveEnabledChange(index, it) },
                    colors =
                        SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = Color(0xFF009CF6),
                            checkedTrackAlpha = 1f,
                            uncheckedTrackColor = Color(0xFF777777),
                            uncheckedTrackAlpha = 1f,
                        ),
                )
            }
        }
        // The tooltip needs both conditions: it has not been dismissed, and auto-save is off.
        // Turning auto-save on hides it even if it was never closed.
        if (!isTooltipDismissed && !isAutoSaveEnabled) {
            // BottomEnd alignment plus 42dp of bottom padding places the tooltip above the bottom
            // edge, over the end of the bar. Its dismissal reports the same index as the bar's
            // other callbacks.
            TorroLioAutoSaveTooltip(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(start = 18.dp, end = 18.dp, bottom = 42.dp),
                isRecents = index,
                onDismiss = { onCloseTooltip(index) },
            )
        }
    }
}

/**
 * This preview shows the enabled, pending state, so it renders the pending text with the quiz link
 * and no tooltip.
 */
@Preview
@Composable
fun TorroLioAutoSavePreview() {
    TorroLioAutoSave(
        index = 0,
        isAutoSaveEnabled = true,
        isTooltipDismissed = true,
        isPending = true,
        onWordbookClick = {},
        onQuizClick = {},
        onAutoSaveEnabledChange = { _, _ -> },
        onCloseTooltip = {},
    )
}

/**
 * A 54dp green gradient banner that asks the user to log in. Its login and close taps each send
 * their own click code before calling onLoginClick or onCloseClick.
 */
@Composable
fun TorroLioAutoSaveNonLogin(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // remember keeps one Brush instance across recompositions. With no offsets given,
    // linearGradient runs the two colors diagonally from the top-left corner to the bottom-right.
    val backgroundBrush =
        remember {
            Brush.linearGradient(
                listOf(
                    Color(0xFF02CD8C),
                    Color(0xFF29BEB0),
                ),
            )
        }
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(
                    brush = backgroundBrush,
                ).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // With maxLines set to 1, basicMarquee scrolls a message that is too long sideways
            // instead of wrapping it. This keeps the banner within its fixed 54dp height.
            Text(
                text = i18n("platform.reviewedword.notlogin.mess"),
                modifier = Modifier.basicMarquee(),
                color = Color(0xFFFFFFFF),
                fontSize = scalableSp(14),
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = i18n("platform.reviewedword.notlogin.mess2"),
                color = Color(0xCCFFFFFF),
                fontSize = scalableSp(11),
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
        // Zero content padding and a 28dp height keep the button compact. Its content comes from
        // TorroLioAutoSaveSingletons.footerLoginLambda, which is called with this button's
        // RowScope as the receiver.
        Button(
            modifier = Modifier.height(28.dp),
            onClick = {
                logAutoLoginClick(onLoginClick)
            },
            border = BorderStroke(0.5.dp, Color(0x80FFFFFF)),
            contentPadding = PaddingValues(0.dp),
        ) {
            TorroLioAutoSaveSingletons.footerLoginLambda(this)
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The close's art is a placeholder: its word under it.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon button is sized to 16dp so that the close word below it fits inside the
            // 54dp banner.
            IconButton(
                onClick = {
                    logAutoLoginExitClick(onCloseClick)
                },
                modifier = Modifier.size(16.dp),
            ) {
                TorroLioAutoSaveSingletons.closeIconLambda()
            }
            AutoSaveCloseWord()
        }
    }
}

@Preview
@Composable
fun TorroLioAutoSaveNonLoginPreview() {
    TorroLioAutoSaveNonLogin(
        onLoginClick = {},
        onCloseClick = {},
    )
}

/**
 * This banner uses the same layout as the not-logged-in banner, on a solid red background with a
 * book icon. Its agreement and close taps send their own click codes before calling the callbacks.
 */
@Composable
fun TorroLioAutoSaveNotAgree(
    modifier: Modifier = Modifier,
    onWordbookAgreementClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(
                    color = Color(0xFFC70E00),
                ).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_book),
            contentDescription = "",
            tint = Color(0xFFFFFFFF),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = i18n("platform.reviewedword.wb.notagree"),
            color = Color(0xFFFFFFFF),
            fontSize = scalableSp(15),
            modifier = Modifier.weight(1f),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Unlike the login button, this one keeps 10dp of horizontal padding around the content
        // supplied by titleLambda.
        Button(
            modifier = Modifier.height(28.dp),
            onClick = {
                logWordbookAgreeClick(onWordbookAgreementClick)
            },
            border = BorderStroke(0.5.dp, Color(0x80FFFFFF)),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
        ) {
            TorroLioAutoSaveSingletons.titleLambda(this)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            IconButton(
                onClick = {
                    logWordbookAgreeCloseClick(onCloseClick)
                },
                modifier = Modifier.size(16.dp),
            ) {
                TorroLioAutoSaveSingletons.closeIconLambda()
            }
            AutoSaveCloseWord()
        }
    }
}

// The word under a banner's close, whose art is a placeholder.
@Composable
private fun AutoSaveCloseWord() {
    Text(
        text = i18n("close"),
        color = Color(0xFFFFFFFF),
        fontSize = scalableSp(10),
    )
}

@Preview
@Composable
fun TorroLioAutoSaveNotAgreePreview() {
    TorroLioAutoSaveNotAgree(
        onWordbookAgreementClick = {},
        onCloseClick = {},
    )
}

/**
 * Index 0 sends the first code. Any other value, including a negative one, sends the second. The
 * callback runs after the click is sent.
 */
private fun logWordbookClick(
    index: Int,
    onClick: () -> Unit,
) {
    if (index == 0) {
        AceSender.sendClick("rnt.rautowdb")
    } else {
        AceSender.sendClick("rnt.fautowdb")
    }
    onClick()
}

/**
 * This follows the same index rule as logWordbookClick but sends the quiz click codes.
 */
private fun logQuizClick(
    index: Int,
    onClick: () -> Unit,
) {
    if (index == 0) {
        AceSender.sendClick("rnt.rautowdbq")
    } else {
        AceSender.sendClick("rnt.fautowdbq")
    }
    onClick()
}

/**
 * Each remaining helper sends one fixed code and then runs its callback. The order is the same as
 * in the index-based helpers, so the event is sent even if the callback throws.
 */
private fun logAutoLoginClick(onClick: () -> Unit) {
    AceSender.sendClick("rnt.autologin")
    onClick()
}

private fun logAutoLoginExitClick(onClick: () -> Unit) {
    AceSender.sendClick("rnt.autologinexit")
    onClick()
}

private fun logWordbookAgreeClick(onClick: () -> Unit) {
    AceSender.sendClick("rnt.autowdbred")
    onClick()
}

private fun logWordbookAgreeCloseClick(onClick: () -> Unit) {
    AceSender.sendClick("rnt.autowdbx")
    onClick()
}
