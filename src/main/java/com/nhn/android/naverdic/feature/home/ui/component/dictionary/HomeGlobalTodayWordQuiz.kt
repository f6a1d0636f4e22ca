/*
 * Renders a home-screen card for a daily word quiz: a header with a notification button, a
 * divider, a quiz body chosen by the kind of TalroTra item, and a full-width footer row that
 * starts solving. HomeGlobalTodayWordQuiz takes the first list item. It sends TalroTra.Single to
 * WordQuiz, which shows a masked entry through HiddenEntry above its meaning. It sends
 * TalroTra.Multi to SynonymQuiz, which asks whether one of the item's meanings is a synonym of its
 * entry. HiddenEntry relies on splitByBlank to cut the masked entry at each blankToken, and each
 * token is drawn as a filled box. Every tap handler passes an event key to AceSender.trackEvent
 * before calling the caller's callback.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import talrotra.TalroTra

/**
 * Uses a single Multi item, so it shows the synonym layout; listenEnabled has no effect here
 * because only the Single layout reads it.
 */
@Composable
@Preview
private fun HomeGlobalTodayWordQuizPreview() {
    HomeGlobalTodayWordQuiz(
        todayWordQuizList = listOf(
            TalroTra.Multi(
                todayEntry = "complicated",
                todayMeans = listOf("convoluted"),
            ),
        ),
        listenEnabled = false,
        onNotifyClick = {},
        onEntryClick = {},
        onListenClick = {},
        onSolveClick = {},
    )
}

/**
 * Apart from the remembered current item, callers own the list and every action. Only the first
 * element is ever shown, and an empty list leaves nothing between the divider and the footer.
 * onListenClick receives the Single item's todayPron string.
 */
@Composable
fun HomeGlobalTodayWordQuiz(
    modifier: Modifier = Modifier,
    todayWordQuizList: List<TalroTra>,
    listenEnabled: Boolean,
    onNotifyClick: () -> Unit,
    onEntryClick: () -> Unit,
    onListenClick: (String) -> Unit,
    onSolveClick: () -> Unit,
) {
    val isDarkMode = isSystemInDarkTheme()
    // Keyed on the list, so the shown item resets to the new first element whenever a list that is
    // not equal to the previous one arrives; nothing in this file reassigns it.
    val currentWordQuiz by remember(todayWordQuizList) { mutableStateOf(todayWordQuizList.firstOrNull()) }

    // shadow with clip = true clips the content to the 6.dp rounded shape, so the footer's
    // background stays inside the corners; background comes after it and is drawn within that
    // shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = i18n("main.onequizaday.menu"),
                color = MaterialTheme.colorScheme.onSurface,
                style = TextStyle(
                    fontSize = scalableSp(17),
                    fontWeight = FontWeight.Normal,
                    lineHeight = scalableSp(20),
                ),
            )
            // SpaceBetween pins the title to the start and this button to the end of the 50.dp
            // header.
            NotifyButton(onClick = onNotifyClick)
        }

        // Divider
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .padding(horizontal = 16.dp),
            color = if (isDarkMode) {
                // Same RGB as the light color but with a low alpha byte (ARGB layout), so the line
                // is only faintly visible on the dark surface.
                Color(0x0DEDF0F2)
            } else {
                Color(0xFFEDF0F2)
            },
        )

        // Content
        when (val todayWordQuiz = currentWordQuiz) {
            is TalroTra.Single -> {
                WordQuiz(
                    hiddenEntry = todayWordQuiz.todayEntry,
                    mean = todayWordQuiz.todayMean,
                    pron = todayWordQuiz.todayPron,
                    listenEnabled = listenEnabled,
                    onEntryClick = onEntryClick,
                    onListenClick = onListenClick,
                )
            }

            is TalroTra.Multi -> {
                // Keyed on the item, so one random meaning is drawn per item and kept across
                // recompositions instead of changing on every frame; an empty todayMeans yields ""
                // through orEmpty, and the question then shows empty quotes.
                val quizMean = remember(todayWordQuiz) { todayWordQuiz.todayMeans.randomOrNull().orEmpty() }
                SynonymQuiz(
                    entry = todayWordQuiz.todayEntry,
                    mean = quizMean,
                )
            }

            else -> {
                // NO-OP
            }
        }

        // The whole 54.dp strip is the touch target; a tap records "tdq.word" and then calls
        // onSolveClick.
        Row(
            modifier = Modifier
                .clickable {
                    AceSender.trackEvent("tdq.word")
                    onSolveClick()
                }
                .fillMaxWidth()
                .height(54.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = i18n("main.newquiz.answer"),
                color = MaterialTheme.colorScheme.primary,
                style = TextStyle(
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Bold,
                ),
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.icon_arrow_right),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * A 32.dp-high outlined button whose tap records "tdq.alarm" before calling onClick; only the
 * container and border colors are overridden, and each depends on dark mode.
 */
@Composable
private fun NotifyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val isDarkMode = isSystemInDarkTheme()
    // Vertical content padding is zero so the icon and label fit inside the fixed 32.dp height.
    OutlinedButton(
        onClick = {
            AceSender.trackEvent("tdq.alarm")
            onClick()
        },
        modifier = modifier.height(32.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isDarkMode) Color(0x08F9FAFB) else Color.Unspecified,
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (isDarkMode) Color(0x33E2E8EE) else Color(0xFFE8EAEE),
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_alarm),
            contentDescription = "",
            tint = if (isDarkMode) Color(0xFF87CDF4) else Color(0xFF081B51),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The label color is set inside TextStyle rather than through a color parameter, and it
        // follows the same dark-mode choice as the icon tint.
        Text(
            text = i18n("enendict.main.newquiz.set"),
            style = TextStyle(
                color = if (isDarkMode) Color(0xCCFFFFFF) else Color(0xFF081B51),
                fontSize = scalableSp(13),
                fontWeight = FontWeight.Medium,
                lineHeight = scalableSp(15),
            ),
        )
    }
}

@Preview
@Composable
private fun NotifyButtonPreview() {
    NotifyButton(
        onClick = {},
    )
}

/**
 * Body for a Single item: the masked entry row, then the meaning, cut to three lines with an
 * ellipsis. The 40.dp side padding narrows the width available to both.
 */
@Composable
fun WordQuiz(
    modifier: Modifier = Modifier,
    hiddenEntry: String,
    mean: String,
    pron: String,
    listenEnabled: Boolean,
    onEntryClick: () -> Unit,
    onListenClick: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 40.dp,
                vertical = 32.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A tap anywhere on the entry row goes to onEntryClick, while the listen controls inside
        // it forward their own taps.
        HiddenEntry(
            hiddenEntry = hiddenEntry,
            pron = pron,
            listenEnabled = listenEnabled,
            onEntryClick = onEntryClick,
            onListenClick = onListenClick,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = mean,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyle(
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Bold,
                lineHeight = scalableSp(24),
            ),
        )
    }
}

@Composable
@Preview
private fun WordQuizPreview() {
    // "m**d" contains no blankToken, so splitByBlank returns ["m**d"] and the entry renders as
    // plain text with no boxes; the empty pron hides the listen controls.
    WordQuiz(
        hiddenEntry = "m**d",
        mean = "the part of a person that thinks, reasons, feels, and remembers count",
        pron = "",
        listenEnabled = false,
        onEntryClick = {},
        onListenClick = {},
    )
}

/**
 * Lays out the entry parts and, when a pronunciation exists, the listen controls in one FlowRow.
 * The row wraps onto further lines when the width runs out, and each line is centred horizontally.
 */
@Composable
private fun HiddenEntry(
    modifier: Modifier = Modifier,
    hiddenEntry: String,
    pron: String,
    listenEnabled: Boolean,
    onEntryClick: () -> Unit,
    onListenClick: (String) -> Unit,
) {
    val isDarkMode = isSystemInDarkTheme()
    // The split runs once per distinct hiddenEntry rather than on every recomposition.
    val parts by remember(hiddenEntry) { mutableStateOf(hiddenEntry.splitByBlank()) }

    // The whole row is one click target reporting "tdq.wordblank"; the inner clickables (the
    // listen icon and its label) take their own taps.
    FlowRow(
        modifier = modifier.clickable {
            AceSender.trackEvent("tdq.wordblank")
            onEntryClick()
        },
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Center,
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        for (part in parts) {
            // An exact comparison works because splitByBlank adds blankToken itself as a separate
            // element, so each token becomes one 19×20.dp box whatever the hidden letters were.
            if (part == blankToken) {
                Box(
                    modifier = Modifier
                        .height(20.dp)
                        .width(19.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(if (isDarkMode) Color(0xFF676B6F) else Color(0xFF8490A0)),
                )
            } else {
                Text(
                    text = part,
                    style = TextStyle(
                        color = if (isDarkMode) {
                            Color(0xCCFFFFFF)
                        } else {
                            Color.Black
                        },
                        fontSize = scalableSp(19),
                        fontWeight = FontWeight.Normal,
                        lineHeight = scalableSp(23),
                    ),
                )
            }
        }

        // isNotBlank means a whitespace-only pron hides both listen controls, just like an empty
        // one.
        if (pron.isNotBlank()) {
            // listenEnabled only picks the tint; the button stays clickable either way, and the
            // raw pron string is what reaches onListenClick.
            IconButton(
                onClick = {
                    AceSender.trackEvent("tdq.MP3")
                    onListenClick(pron)
                },
                modifier = Modifier
                    .size(18.dp)
                    .align(Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_listen_voice),
                    contentDescription = "",
                    tint = if (listenEnabled) {
                        if (isDarkMode) Color(0xFF51D5FF) else Color(0xFF081B51)
                    } else {
                        if (isDarkMode) Color(0xCCFFFFFF) else Color.Black
                    },
                )
            }
            // The listen button's art is a placeholder: its word, which listens too (not the row's click).
            Text(
                text = i18n("listen"),
                modifier = Modifier.clickable {
                    AceSender.trackEvent("tdq.MP3")
                    onListenClick(pron)
                },
                style = TextStyle(color = if (isDarkMode) Color(0x99FFFFFF) else Color(0xFF666666), fontSize = scalableSp(12)),
            )
        }
    }
}

@Composable
@Preview
private fun HiddenEntryPreview() {
    HiddenEntry(
        hiddenEntry = "m**d",
        pron = "",
        listenEnabled = false,
        onEntryClick = {},
        onListenClick = {},
    )
}

/**
 * Builds the question "Is ’mean’ a synonym of ’entry’?" from fixed English text rather than an
 * i18n key. Both words sit in 20-size medium-weight spans over the base 18-size bold style.
 */
@Composable
fun SynonymQuiz(
    modifier: Modifier = Modifier,
    entry: String,
    mean: String,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = buildAnnotatedString {
                append("Is ")
                // The span overrides only size and weight; color and alignment still come from the
                // Text parameters.
                withStyle(
                    style = SpanStyle(
                        fontSize = scalableSp(20),
                        fontWeight = FontWeight.Medium,
                    ),
                ) {
                    append("’$mean’")
                }
                append(" a synonym of ")
                withStyle(
                    style = SpanStyle(
                        fontSize = scalableSp(20),
                        fontWeight = FontWeight.Medium,
                    ),
                ) {
                    append("’$entry’")
                }
                append("?")
            },
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = scalableSp(18),
                fontWeight = FontWeight.Bold,
                lineHeight = scalableSp(28),
            ),
        )
    }
}

@Composable
@Preview
private fun SynonymQuizPreview() {
    // Exercises the synonym layout on its own, without the surrounding card.
    SynonymQuiz(
        entry = "complicated",
        mean = "convoluted",
    )
}

// Splits the text into plain segments and blank tokens, keeping the tokens in order.
private fun String.splitByBlank(): List<String> {
    // Other cases traced: "" finds no token, and 0 < 0 fails, so the result is []; "&blank;" finds
    // index 0, adds nothing before it, adds the token, and then stops, giving ["&blank;"].
    val parts = mutableListOf<String>()
    var startIndex = 0
    var index = indexOf(blankToken)

    // Each pass adds any text before the token, then the token itself, and resumes after it. For
    // example, "m&blank;&blank;d" becomes ["m", "&blank;", "&blank;", "d"].
    while (index != -1) {
        // Skips the empty segment that would appear when a token starts the string or directly
        // follows another token.
        if (index > startIndex) {
            parts.add(substring(startIndex, index))
        }
        parts.add(blankToken)
        // Searching resumes past the whole token, so the same occurrence is never found twice;
        // because blankToken is non-empty, every pass moves forward and the loop ends.
        startIndex = index + blankToken.length
        index = indexOf(blankToken, startIndex)
    }

    // Adds the text after the last token, or the whole string when no token was found; an empty
    // input returns an empty list, so HiddenEntry then draws only the listen controls, if any.
    if (startIndex < length) {
        parts.add(substring(startIndex))
    }

    return parts
}

/**
 * The marker that a masked entry uses for each hidden position; indexOf matches it literally and
 * case-sensitively.
 */
private const val blankToken = "&blank;"
