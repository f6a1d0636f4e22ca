/*
 * Renders a bilingual related-service entry as a tappable header row (icon, name and an arrow)
 * that opens and closes a tinted panel of sub-items, each drawn by SubBilingualItem. Two
 * remembered flags drive it: isExpanded shows or hides the panel, and isSubMenuExpanded decides
 * whether the panel lists only the first MAX_VISIBLE_ITEMS sub-items or all of them. A centred
 * toggle button appears only when there are more sub-items than that limit. Sub-item clicks go
 * straight to the caller's onServiceClick, while the header and the toggle button each pass a
 * fixed key to AceSender.send before flipping their flag. Every colour is picked from the system
 * dark-mode setting.
 */
package app.menu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import i18n.compose.i18nFromAllDictInfo
import app.menu.RelatedService

/**
 * 이중언어 카테고리 아이템
 * 이중언어 카테고리는 하위 아이템을 토글한다.
 */
@Composable
fun RelatedServiceBilingualItem(
    relatedService: RelatedService.Bilingual,
    onServiceClick: (serviceName: String, openType: String) -> Unit
) {
    // This is read on every composition, so a system theme change recolours the header, panel,
    // dividers and button on the next recomposition.
    val isDarkMode = isSystemInDarkTheme()
    // Both flags start false, so the panel is first hidden and, once opened, shows at most three
    // sub-items. Plain remember keeps them only while this item stays in composition.
    var isExpanded by remember { mutableStateOf(false) }
    // This flag is held outside the isExpanded branch, so closing and reopening the header keeps
    // whether the full list was showing.
    var isSubMenuExpanded by remember { mutableStateOf(false) }

    // 대분류
    Column {
        // 토글 헤더
        Row(
            modifier = Modifier
                .clickable {
                    // The key is sent on every header tap, whether the tap opens or closes the
                    // panel.
                    AceSender.send("hbg.billingualdict")
                    isExpanded = !isExpanded
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon URL is built by DicUrls.getFavIconUrl from the service's icon value and
            // loaded asynchronously by Coil at 24dp.
            AsyncImage(
                model = DicUrls.getFavIconUrl(relatedService.icon),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = relatedService.name,
                style = TextStyle(
                    color = if (isDarkMode) Color(0xCCFFFFFF) // 80% 투명도
                    else Color(0xFF222222),
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Medium
                )
            )
            // The weighted spacer takes all remaining width, which pushes the arrow icon to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(
                    if (isExpanded) R.drawable.icon_collapse
                    else R.drawable.icon_expand
                ),
                contentDescription = "",
                modifier = Modifier.size(14.dp),
                tint = if (isDarkMode) Color(0x99FFFFFF) // 60% 투명도
                else Color(0xFF666666)
            )
        }

        // 확장된 상태의 콘텐츠
        if (isExpanded) {
            Column(
                modifier = Modifier
                    .background(
                        if (isDarkMode) Color(0xFF1E1F21)
                        else Color(0xFFF9F9F9)
                    )
            ) {
                // take returns the whole list when it has three or fewer items, so two sub-items
                // both show whatever the flag says. With five sub-items and the flag off, only
                // indices 0 to 2 show.
                val visibleItems =
                    if (isSubMenuExpanded) relatedService.subBilinguals else relatedService.subBilinguals.take(
                        MAX_VISIBLE_ITEMS
                    )

                // Dividers are judged against the full list size, not visibleItems. With 3
                // sub-items, dividers follow indices 0 and 1 only. With 5, every visible row,
                // including the last, gets one to set it apart from the toggle button. An empty
                // list draws no rows and no button.
                visibleItems.forEachIndexed { index, subItem ->
                    SubBilingualItem(
                        subItem,
                        onServiceClick
                    )

                    // Divider logic
                    val shouldShowDivider = if (relatedService.subBilinguals.size <= MAX_VISIBLE_ITEMS) {
                        // All items fit, so the last item has no divider
                        index != relatedService.subBilinguals.lastIndex
                    } else {
                        // The expand/collapse button follows, so every item gets a divider
                        true
                    }

                    if (shouldShowDivider) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            thickness = 1.dp,
                            color = if (isDarkMode) Color(0x1AFFFFFF)
                            else Color(0xFFF2F4F6)
                        )
                    }
                }


                // 하위메뉴 3개이하면 확장/접기 버튼 불필요
                if (relatedService.subBilinguals.size > MAX_VISIBLE_ITEMS) {
                    // This row exists only above three sub-items. Tapping it flips
                    // isSubMenuExpanded, which recomputes visibleItems as either the first three
                    // or the full list.
                    Row(
                        modifier = Modifier
                            .clickable {
                                // The key is chosen from the flag's value before this tap flips
                                // it.
                                AceSender.send(
                                    if (isSubMenuExpanded) "hbg.unfold"
                                    else "hbg.fold"
                                )
                                isSubMenuExpanded = !isSubMenuExpanded
                            }
                            .fillMaxWidth()
                            .padding(vertical = 13.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label is looked up by key through i18nFromAllDictInfo, and the key
                        // follows the current flag.
                        Text(
                            text = if (isSubMenuExpanded) i18nFromAllDictInfo("ham_btn_more_submenu_close")
                            else i18nFromAllDictInfo("ham_btn_more_submenu_expanded"),
                            style = TextStyle(
                                color = if (isDarkMode) Color(0x99FFFFFF)
                                else Color(0xFF888888),
                                fontSize = scalableSp(12),
                                fontWeight = FontWeight.Normal
                            )
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // This uses the same arrow drawables as the header but follows the
                        // sub-list flag. Unlike the header arrow, it sets no size.
                        Icon(
                            painter = painterResource(
                                if (isSubMenuExpanded) R.drawable.icon_collapse
                                else R.drawable.icon_expand
                            ),
                            contentDescription = "",
                            tint = if (isDarkMode) Color(0x99FFFFFF) // 60% 투명도
                            else Color(0xFF888888)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview passes empty-string and false arguments with an empty sub-list. Expanding it
 * therefore shows a panel with no sub-items and no toggle button.
 */
@Composable
@Preview
fun RelatedServiceBilingualItemPreview() {
    RelatedServiceBilingualItem(
        relatedService = RelatedService.Bilingual("", "", "", "", false, "", emptyList()),
        onServiceClick = { _, _ -> }
    )
}

/**
 * This top-level constant sets the take cut-off, the divider rule and the button condition at
 * once, so changing it moves all three together.
 */
const val MAX_VISIBLE_ITEMS = 3
