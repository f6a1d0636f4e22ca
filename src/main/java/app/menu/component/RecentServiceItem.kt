/*
 * Draws one recently used service as a full-width pill row holding a favicon, the service name, a
 * close icon and a delete label. A tap anywhere on the row goes through onRecentServiceClick,
 * which sends the service's nclick tag to AceSender and then passes the code and link to the
 * caller. The close icon and the delete label share one handler, onRecentServiceDelete, which
 * sends a tag built from the code and then passes that code. Background, text and icon colors are
 * chosen from the system dark-theme setting on each composition.
 */
package app.menu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.util.DicUrls
import com.nhn.android.naverdic.feature.threelinemenu.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import app.menu.RecentService

/**
 * 최근사용 서비스 아이템 컴포넌트
 */
@Composable
fun RecentServiceItem(
    recentService: RecentService,
    onServiceClick: (serviceCode: String, link: String) -> Unit,
    onServiceDelete: (serviceCode: String) -> Unit,
) {
    // 다크 모드 여부 확인
    val isDarkMode = isSystemInDarkTheme()

    // Keyed on both the service and the callback, so the same lambda is reused across
    // recompositions until the parent supplies a new service object or a new callback.
    val handleServiceClick = remember(recentService, onServiceClick) {
        { onRecentServiceClick(recentService, onServiceClick) }
    }

    // Clip comes before clickable and background, so the ripple and the fill both stay inside the
    // rounded shape. Padding comes last, so the tap area also covers the padded margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .clickable(onClick = handleServiceClick)
            // 다크 모드 여부에 따라 백그라운드 색상 설정
            .background(
                color = if (isDarkMode) Color(0x1AFFFFFF) else Color(0xFFFAFAFA)
            )
            .padding(horizontal = 20.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 서비스 아이콘
        AsyncImage(
            model = DicUrls.getFavIconUrl(recentService.icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // 서비스 이름
        Text(
            text = recentService.name,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                fontSize = scalableSp(16),
                fontWeight = FontWeight.Normal,
                // 다크 모드 여부에 따라 텍스트 색상 설정
                color = if (isDarkMode) Color(0xCCFFFFFF) else Color(0xFF444444)
            )
        )

        // A single remembered handler serves both the icon button and the text label below it, so
        // either tap reports the same tag and the same code.
        val handleDelete = remember(recentService, onServiceDelete) {
            { onRecentServiceDelete(recentService, onServiceDelete) }
        }

        IconButton(
            onClick = handleDelete,
            modifier = Modifier.size(10.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_close_menu),
                contentDescription = "",
                // 다크 모드 여부에 따라 아이콘 색상 설정
                tint = if (isDarkMode) Color(0x99FFFFFF) else Color(0xFF8F8F8F)
            )
        }
        // The delete button's art is a placeholder: its word, which deletes too.
        Text(
            text = i18n("platform.reviewedword.mess.delete"),
            modifier = Modifier.clickable(onClick = handleDelete).padding(start = 6.dp),
            style = TextStyle(fontSize = scalableSp(12), color = if (isDarkMode) Color(0x99FFFFFF) else Color(0xFF8F8F8F)),
        )
    }
}

/**
 * The tracking call runs before the caller's callback, which receives the service code and link
 * unchanged.
 */
private fun onRecentServiceClick(
    recentService: RecentService,
    onClick: (serviceCode: String, link: String) -> Unit,
) {
    AceSender.trackClick(recentService.nclick)
    onClick(recentService.code, recentService.link)
}

private fun onRecentServiceDelete(
    recentService: RecentService,
    onClick: (serviceCode: String) -> Unit,
) {
    // The tag is the fixed prefix with the code appended directly, with no separator. For example,
    // a code of "ab" gives "hbg.delab".
    AceSender.trackClick("hbg.del${recentService.code}")
    onClick(recentService.code)
}

@Preview
@Composable
fun RecentServiceItemPreview() {
    // Every field is empty, so the preview shows only the layout and the theme colors, with no
    // name text.
    val recentService = RecentService(
        code = "",
        name = "",
        icon = "",
        link = "",
        nclick = ""
    )

    RecentServiceItem(
        recentService = recentService,
        onServiceClick = { _, _ -> },
        onServiceDelete = {}
    )
}
