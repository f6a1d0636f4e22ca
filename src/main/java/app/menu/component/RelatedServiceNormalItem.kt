/*
 * Renders one tappable row for a related service, showing a favicon loaded asynchronously from the
 * service's icon, the service name, and a small red dot when the service is flagged new. A tap
 * goes to handleServiceClick, which sends the service's nclick value through AceSender and then
 * passes the service code and link to the caller's callback. The name colour follows the system
 * dark theme, and a preview renders a new item so the dot is visible.
 */
package app.menu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.util.DicUrls
import app.menu.RelatedService
import fontsize.compose.scalableSp

@Composable
internal fun RelatedServiceNormalItem(
    relatedService: RelatedService.Normal,
    onServiceClick: (code: String, link: String) -> Unit,
) {
    // The theme is read during composition, so the name colour changes when the system theme
    // changes.
    val isDarkTheme = isSystemInDarkTheme()
    Row(
        modifier = Modifier
            .clickable { handleServiceClick(relatedService, onServiceClick) }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The favicon URL is built by DicUrls from the service's icon value and drawn at a fixed
        // 24dp square.
        AsyncImage(
            model = DicUrls.getFavIconUrl(relatedService.icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // This inner Row keeps the new-dot directly after the name, so the dot sits beside the
        // text and not at the far end of the full-width outer row.
        Row {
            Text(
                text = relatedService.name,
                style = TextStyle(
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Medium,
                    color = if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF222222),
                ),
            )
            // The dot appears only when isNew is true. It is a 4dp red circle placed 4dp after the
            // name and aligned to the row's top, so it sits at the name's upper right.
            if (relatedService.isNew) {
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(
                            color = Color(0xFFD80708),
                            shape = CircleShape,
                        )
                        .align(Alignment.Top),
                )
            }
        }
    }
}

/**
 * The event is sent first and the callback runs afterwards, so the nclick event is recorded before
 * the caller acts on the code and link.
 */
private fun handleServiceClick(
    relatedService: RelatedService.Normal,
    onServiceClick: (code: String, link: String) -> Unit,
) {
    AceSender.sendEvent(relatedService.nclick)
    onServiceClick(relatedService.code, relatedService.link)
}

@Preview
@Composable
fun RelatedServiceNormalItemPreview() {
    RelatedServiceNormalItem(
        relatedService = RelatedService.Normal(
            code = "",
            name = "",
            icon = "",
            link = "",
            isNew = true,
            nclick = "",
        ),
        onServiceClick = { _, _ -> },
    )
}
