/*
 * Draws a row of round icon buttons, one for each DictNavigation entry, each with a localized
 * label underneath. FloatingButtonGroup checks the type of each entry to pick its icon and click
 * behaviour, then hands the drawing to FloatingIconButton. Every click first logs the entry's
 * nclick through AceSender and then calls the caller's callback for that kind of entry. Link
 * entries pass their url to the callback, while wordbook and list entries call callbacks that take
 * no arguments. The previews build groups from sample entries.
 */
package app.ui.floating

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.dict.DictNavigation
import app.dict.DictNavigation.LinkToOtherDict
import app.dict.DictNavigation.ListNavigation
import app.dict.DictNavigation.Wordbook
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

/**
 * Sample link entry for the previews; the single-button preview also reuses its titleKey for the
 * label.
 */
private val enkoDictLink = LinkToOtherDict(
    titleKey = "platform.setting.linkdict.enkodict",
    iconId = R.drawable.icon_enko,
    url = "https://dictionary.example",
    nclick = "hbg.linkenko",
)

/**
 * Sample wordbook entry; Wordbook names its drawable icon where LinkToOtherDict uses iconId, so
 * the group reads the two types through different fields.
 */
private val enenWordbookLink = Wordbook(
    titleKey = "platform.setting.wordbook.nav.enendict",
    icon = R.drawable.icon_enenwordbook,
    nclick = "hbg.wordbook",
)

/**
 * The 36dp image sits inside a 40dp circle, leaving a 2dp ring of background on each side, and the
 * label keeps the circle's shadow and theme color on a rounded pill.
 */
@Composable
internal fun FloatingIconButton(
    @DrawableRes icon: Int,
    titleKey: String,
    onClick: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The shadow and background are applied before clip, so the circle's fill and shadow show
        // while clip keeps what the button draws inside the circle.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(40.dp)
                .shadow(elevation = 3.dp, shape = CircleShape)
                .background(
                    color = if (isSystemInDarkTheme()) Color(0xFF586377) else Color(0xFFFFFFFF),
                    shape = CircleShape,
                )
                .clip(CircleShape),
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(36.dp),
            )
        }
        // The entry's title tells the placeholder art's button what it is
        Text(
            text = i18n(titleKey),
            // Backed like the button, so the word stays readable over the home's text
            modifier = Modifier
                .padding(top = 2.dp)
                .shadow(elevation = 3.dp, shape = RoundedCornerShape(8.dp))
                .background(
                    color = if (isSystemInDarkTheme()) Color(0xFF586377) else Color(0xFFFFFFFF),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(horizontal = 6.dp, vertical = 1.dp),
            style = TextStyle(color = Color(if (isSystemInDarkTheme()) 0xFFFFFFFF else 0xFF666666), fontSize = scalableSp(10)),
        )
    }
}

/**
 * Places the entries left to right, 18dp apart, in list order, and an empty list gives an empty
 * row. The callbacks default to doing nothing, so a caller wires only the kinds of entry it shows.
 */
@Composable
fun FloatingButtonGroup(
    modifier: Modifier = Modifier,
    floatingButtons: List<DictNavigation>,
    onLinkItemClick: (String) -> Unit = {},
    onActionItemClick: () -> Unit = {},
    onListItemClick: () -> Unit = {},
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(18.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // In every branch the click is logged with the entry's nclick before the caller's callback
    // runs.
    floatingButtons.forEach { item ->
        when (item) {
            is LinkToOtherDict -> {
                // Link entries are the only kind that send data out: the entry's url goes to
                // onLinkItemClick.
                FloatingIconButton(
                    icon = item.iconId,
                    titleKey = item.titleKey,
                    onClick = {
                        AceSender.sendClick(item.nclick)
                        onLinkItemClick(item.url)
                    },
                )
            }

            is Wordbook -> {
                // Wordbook clicks carry no data, so the caller must already know what to open.
                FloatingIconButton(
                    icon = item.icon,
                    titleKey = item.titleKey,
                    onClick = {
                        AceSender.sendClick(item.nclick)
                        onActionItemClick()
                    },
                )
            }

            is ListNavigation -> {
                // ListNavigation supplies no drawable here, so every list entry shows the same
                // index icon.
                FloatingIconButton(
                    icon = R.drawable.icon_index,
                    titleKey = item.titleKey,
                    onClick = {
                        AceSender.sendClick(item.nclick)
                        onListItemClick()
                    },
                )
            }
        }
    }
}

/**
 * Shows one button alone, using the link entry's label key with its matching icon.
 */
@Preview(showBackground = true)
@Composable
private fun FloatingIconButtonPreview() =
    FloatingIconButton(
        icon = R.drawable.icon_enko,
        titleKey = enkoDictLink.titleKey,
        onClick = {},
    )

/**
 * Link and wordbook entries side by side, exercising two branches of the type check.
 */
@Preview(showBackground = true)
@Composable
private fun FloatingButtonGroupPreview() =
    FloatingButtonGroup(floatingButtons = listOf(enkoDictLink, enenWordbookLink))

/**
 * A group holding only the link entry, which shows the row with a single button.
 */
@Preview(showBackground = true)
@Composable
private fun FloatingButtonGroupOfflinePreview() =
    FloatingButtonGroup(floatingButtons = listOf(enkoDictLink))

/**
 * All three kinds of entry together, so every branch of FloatingButtonGroup's type check renders,
 * including an inline ListNavigation that needs no icon.
 */
@Preview(showBackground = true)
@Composable
private fun FloatingButtonGroupAllTypesPreview() =
    FloatingButtonGroup(
        floatingButtons = listOf(
            enkoDictLink,
            enenWordbookLink,
            ListNavigation(
                titleKey = "platform.setting.List.nav.tit",
                nclick = "hbg.index",
            ),
        ),
    )
