/*
 * Draws one submenu entry as a full-width row with a favicon and the menu name. When isNew is set,
 * a small red dot sits at the top edge just after the name. A tap anywhere on the row goes through
 * onSubMenuClick, which sends the entry's nclick tag to AceSender before calling the caller's
 * callback with the code. Background and text colors follow the system dark-theme setting.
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
import androidx.compose.runtime.remember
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
import fontsize.compose.scalableSp
import app.menu.SubMenu

/**
 * 서브메뉴 아이템 컴포넌트
 */
@Composable
fun SubMenuItem(
    subMenu: SubMenu,
    onClick: (serviceCode: String, link: String) -> Unit,
) {
    // 다크 모드 여부 확인
    val isDarkMode = isSystemInDarkTheme()

    // Keyed on the submenu and the callback, so the same click lambda is reused until either one
    // changes.
    val handleClick = remember(subMenu, onClick) {
        { onSubMenuClick(subMenu, onClick) }
    }

    // Clickable is applied before background and padding, so the whole row, padding included,
    // reacts to taps. No clip is set, so the ripple fills the plain rectangle.
    Row(
        modifier = Modifier
            .clickable(onClick = handleClick)
            .fillMaxWidth()
            // 다크 모드 여부에 따라 백그라운드 색상 설정
            .background(if (isDarkMode) Color(0xFF1E1F21) else Color(0xFFF9F9F9))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = DicUrls.getFavIconUrl(subMenu.icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The inner Row keeps the dot right next to the name. The name has no weight, so it takes
        // only its own width.
        Row {
            Text(
                text = subMenu.name,
                style = TextStyle(
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal,
                    // 다크 모드 여부에 따라 텍스트 색상 설정
                    color = if (isDarkMode) Color(0xCCFFFFFF) else Color(0xFF444444)
                )
            )

            // 신규 표시 (선택사항)
            if (subMenu.isNew) {
                Spacer(modifier = Modifier.width(4.dp))

                // Top alignment puts the 4dp dot level with the top of the name line, while the
                // outer row centers its items vertically.
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(
                            color = Color(0xFFD80708),
                            shape = CircleShape
                        )
                        .align(Alignment.Top)
                )
            }
        }
    }
}

/**
 * Tracking is sent first. The callback then gets the menu code with an empty string in the link
 * position, and subMenu.link is not read here.
 */
private fun onSubMenuClick(subMenu: SubMenu, onClick: (String, String) -> Unit) {
    AceSender.trackClick(subMenu.nclick)
    onClick(subMenu.code, "")
}

@Preview
@Composable
fun SubMenuItemPreview() {
    // isNew is true, so the preview shows the red dot.
    val subMenu = SubMenu(
        code = "",
        name = "",
        icon = "",
        nclick = "",
        isNew = true,
        link = ""
    )

    SubMenuItem(subMenu = subMenu, onClick = { _, _ -> })
}
