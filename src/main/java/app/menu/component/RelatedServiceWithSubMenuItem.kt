/*
 * Draws two kinds of menu entry as Compose rows, each with a favicon, a label and a tap that first
 * passes the entry's nclick value to AceSender, then reports its code and link to a callback. A
 * service with sub menus gets a header row ending in a settings link, followed by one SubMenuItem
 * per sub menu entry. Text colours follow the system dark theme, and font sizes go through
 * scalableSp.
 */
package app.menu.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.util.DicUrls
import app.menu.RelatedService
import app.menu.SubBilingual
import fontsize.compose.scalableSp
import i18n.compose.i18nFromAllDictInfo

/**
 * A related service with its sub menus listed under it, and a row that opens the service's
 * settings (onLanguageClick).
 */
@Composable
fun RelatedServiceWithSubMenuItem(
    withSubMenu: RelatedService.WithSubMenu,
    onItemClick: (code: String, link: String) -> Unit,
    onSubMenuClick: (code: String, link: String) -> Unit,
    onLanguageClick: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // In dark theme this is white at alpha 0xCC (204 of 255, about 80% opacity); otherwise it is a
    // solid dark grey.
    val textColor = if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF222222)
    Column {
        // clickable comes first in the chain, so the whole full-width row, padding included, takes
        // the tap, not just the icon and text.
        Row(
            modifier = Modifier
                .clickable {
                    AceSender.sendEvent(withSubMenu.nclick)
                    onItemClick(withSubMenu.code, withSubMenu.link)
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                model = DicUrls.getFavIconUrl(withSubMenu.icon),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the name all the width left after the icon, spacer and settings
            // text, which pushes the settings text to the row's end.
            Text(
                text = withSubMenu.name,
                modifier = Modifier.weight(1f),
                style = TextStyle(fontSize = scalableSp(16), fontWeight = FontWeight.Medium, color = textColor),
            )
            // This text has its own clickable inside the clickable row, and a tap on it is
            // consumed there, so it calls onLanguageClick without the row's event or onItemClick.
            Text(
                text = i18nFromAllDictInfo("ham_language_setting", "Settings"),
                modifier = Modifier.clickable { onLanguageClick() },
                style = TextStyle(fontSize = scalableSp(13), color = textColor),
            )
        }
        // Sub menu rows follow in list order; an empty subMenu leaves only the header row.
        withSubMenu.subMenu.forEach { subMenu ->
            SubMenuItem(subMenu = subMenu, onClick = onSubMenuClick)
        }
    }
}

/** One bilingual dictionary under its category; a tap reports its code and link. */
@Composable
fun SubBilingualItem(
    subBilingual: SubBilingual,
    onServiceClick: (code: String, link: String) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    Row(
        modifier = Modifier
            .clickable {
                // Reports nclick through trackClick, not the sendEvent the header row uses, before
                // calling onServiceClick.
                AceSender.trackClick(subBilingual.nclick)
                onServiceClick(subBilingual.code, subBilingual.link)
            }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = DicUrls.getFavIconUrl(subBilingual.icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = subBilingual.name,
            style = TextStyle(
                fontSize = scalableSp(14),
                color = if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF444444),
            ),
        )
    }
}
