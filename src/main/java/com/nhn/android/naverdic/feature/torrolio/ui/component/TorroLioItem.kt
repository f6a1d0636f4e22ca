package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.torrolio.R
import torrolio.TorroLioMode as RecentWordMode
import fontsize.compose.scalableSp
import i18n.compose.i18n
import recent.TorroLio
import recent.TorroLioStatus

/**
 * 최근 단어 리스트의 개별 아이템을 표시하는 컴포넌트
 * 단어 본문과 즐겨찾기/삭제 버튼을 포함
 * 모드에 따라 표시되는 아이콘이 달라짐:
 * - 등록 모드: 즐겨찾기 아이콘 (채움/빈공)
 * - 삭제 모드: 휴지통 아이콘
 *
 * @param word 표시할 최근 단어 정보
 * @param index 리스트 내 아이템의 순서
 * @param mode 현재 적용 모드 (등록 모드 또는 삭제 모드)
 * @param onItemClick 아이템 클릭 시 호출될 콜백
 * @param onActionClick 현재 모드에 따른 액션 버튼 클릭 시 호출될 콜백
 */

@Composable
fun TorroLioItem(
    word: TorroLio,
    index: Int,
    mode: RecentWordMode? = RecentWordMode.Register,
    onItemClick: (TorroLio) -> Unit,
    onActionClick: (TorroLio, RecentWordMode) -> Unit,
) {
    // In dark mode the text is translucent white (CC and 99 alpha) instead of opaque black and
    // gray.
    val isDark = isSystemInDarkTheme()
    // The action button's click, shared by its word so a tap on either tracks and acts alike.
    val actionClick = {
        when (mode) {
            // Any mode other than Register or Delete, including null, reaches the else
            // branch and throws.
            RecentWordMode.Register -> {

                // Tracking runs before onActionClick, so isFavorite() is the state before
                // the tap. Removing a favorite logs by position (index 0 versus any
                // other), while adding logs one code whatever the index.
                val isFav = word.isFavorite
                if (isFav) {
                    if (index == 0) {
                        AceSender.trackAction("rnt.rstaroff")
                    } else {
                        AceSender.trackAction("rnt.fstaroff")
                    }
                } else {
                    AceSender.trackAction("rnt.rstaron")
                }
            }
            RecentWordMode.Delete -> {
                AceSender.trackAction("rnt.delone")
            }
            else -> throw NoWhenBranchMatchedException()
        }

        onActionClick(word, mode!!)
    }
    // The whole row is clickable and calls onItemClick. The action button handles its own taps
    // through onActionClick.
    Row(
        modifier = Modifier
            .clickable(onClick = { onItemClick(word) }) // 클릭 이벤트 추가
            .fillMaxWidth()
            .padding(all = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 왼쪽: 단어 정보 (단어, 의미)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 단어
            Text(
                text = AnnotatedString.fromHtml(word.entryName),
                style = TextStyle(
                    color = if (isDark) Color(0xCCFFFFFF) else Color(0xFF000000),
                    fontSize = scalableSp(18),
                    fontWeight = FontWeight.Bold
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(6.dp))

            // 의미
            Text(
                text = AnnotatedString.fromHtml(word.mean).text,
                style = TextStyle(
                    color = if (isDark) Color(0x99FFFFFF) else Color(0xFF666666),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }

        // 오른쪽: 즐겨찾기/삭제 버튼
        IconButton(
            onClick = {
                actionClick()
            },
            modifier = Modifier.size(25.dp)
        ) {

            // Uses the same isFavorite() check as the click handler, so the icon shows the state
            // the next tap will change.
            val iconRes = when (mode) {
                RecentWordMode.Register -> {
                    if (word.isFavorite) {
                        // 즐겨찾기에 추가된 경우: 채워진 버전
                        painterResource(R.drawable.icon_bookmark_on)
                    } else {
                        // 즐겨찾기에 추가되지 않은 경우: 빈 버전
                        painterResource(R.drawable.icon_bookmark_off)
                    }
                }
                RecentWordMode.Delete -> {
                    // 삭제 모드: 휴지통 아이콘
                    painterResource(R.drawable.icon_delete_word)
                }
                else -> throw NoWhenBranchMatchedException()
            }

            // Unspecified tint draws the bookmark and trash drawables in their own colors. The
            // icon is 20dp inside a 25dp button.
            Icon(
                painter = iconRes,
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
        }
        // The star's and the trash's art is a placeholder: the word beside it, which does the same.
        Text(
            text = if (mode == RecentWordMode.Delete) i18n("platform.reviewedword.mess.delete") else i18n("platform.reviewedword.favorites"),
            modifier = Modifier.clickable(onClick = actionClick),
            style = TextStyle(color = if (isDark) Color(0x99FFFFFF) else Color(0xFF666666), fontSize = scalableSp(12)),
        )
    }
}




/**
 * The long sample meaning exercises the three-line limit with ellipsis.
 */
@Preview
@Composable
fun TorroLioItemPreview() {
    val word = TorroLio(
        id = "",
        entryName = "The Best of Both Worlds",
        mean = "\"The best of both worlds\" is an idiomatic expression used to describe a situation in which someone enjoys the benefits of two different things at the same time, often in a way that seems unlikely or advantageous.",
        callbackUrl = "",
        status = TorroLioStatus.RECENT,
        dictType = "",
        entryDirType = "",
        language = "",
        sortMark = 0L,
        type = "",
        updateTime = ""
    )
    TorroLioItem(
        word = word,
        index = 0,
        mode = RecentWordMode.Register,
        onItemClick = { _ -> },
        onActionClick = { _, _ -> },
    )
}
