/*
 * Renders a card that lists dictionary sources: a localized heading, then one text line for each
 * resource, giving the name and, when there is one, the organization in parentheses. Items with a
 * non-blank url are clickable and hand the whole resource to the caller's callback. Text colors
 * follow the system dark-mode setting.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import fontsize.compose.scalableSp
import i18n.compose.i18n
import app.dict.DictResource

@Composable
fun HomeDictResources(
    modifier: Modifier = Modifier,
    resources: List<DictResource>,
    onItemClick: (DictResource) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()

    // The shadow comes before the background, and with clip = true the surface fill is cut to the
    // 6dp rounded shape. Padding comes last, so it sits inside the filled area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Text(
            text = i18n("footer.origin"),
            style = TextStyle(
                color = if (isDarkTheme) Color(0xB2FFFFFF) else Color(0xFF444444),
                fontSize = scalableSp(14),
                fontWeight = FontWeight.SemiBold
            )
        )
        Spacer(modifier = Modifier.height(10.dp))

        Column {
            resources.forEachIndexed { index, item ->
                val organization = item.organization
                // For example, name "Oxford Dictionary of English" with organization "Oxford
                // University Press" gives "Oxford Dictionary of English (Oxford University
                // Press)". An empty organization gives the name alone, with no empty parentheses.
                val text = buildString {
                    append(item.name)
                    if (organization.isNotEmpty()) {
                        append(" (")
                        append(organization)
                        append(")")
                    }
                }
                // Long entries wrap to at most two lines, and the second line ends with an
                // ellipsis.
                Text(
                    text = text,
                    modifier = if (item.url.isBlank()) {
                        Modifier
                    } else {
                        Modifier.clickable { onItemClick(item) }
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0x99FFFFFF) else Color(0xFF666666),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        lineHeight = scalableSp(19),
                        lineBreak = LineBreak.Paragraph
                    )
                )
                // Spacers go only between items: with three items they follow indices 0 and 1 but
                // not 2. An empty list shows only the heading and its spacer.
                if (index != resources.lastIndex) {
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }
        }
    }
}

/**
 * Both sample entries have empty urls, so neither line in the preview is clickable.
 */
@Preview
@Composable
fun HomeDictResourcesPreview() {
    HomeDictResources(
        resources = listOf(
            DictResource(
                cid = "",
                name = "Oxford Dictionary of English",
                organization = "Oxford University Press",
                nclick = "",
                url = ""
            ),
            DictResource(
                cid = "",
                name = "Oxford Dictionary of English",
                organization = "Oxford University Press",
                nclick = "",
                url = ""
            )
        ),
        onItemClick = {}
    )
}
