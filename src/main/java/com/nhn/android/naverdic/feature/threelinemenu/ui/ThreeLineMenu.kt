/*
 * Renders a full-screen hamburger menu over a blurred, darkened backdrop, with a header row, a
 * two-page pager of service entries, page dots and a login/logout row. User state comes from the
 * view model's uiStateFlow, collected here and read both while composing (label text, guide) and
 * inside click handlers at click time (wordbook and logout checks). URL loads go through the
 * optional webNavigator, and most actions end by calling onClose, so removing the menu is left to
 * the host. The only local state is the logout-confirmation flag, and loadAll starts after the
 * first composition.
 */
package com.nhn.android.naverdic.feature.threelinemenu.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.threelinemenu.R
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.rememberHazeState
import menu.firstpage.MenuFirstPage
import fontsize.compose.scalableSp
import i18n.compose.i18n
import i18n.compose.i18nFromAllDictInfo
import app.web.WebNavigator
import menu.secondpage.MenuSecondPage

/**
 * Sets both the pager's page count and the number of indicator dots; keep it in step with the when
 * branches below, which build only pages 0 and 1.
 */
const val PAGE_COUNT = 2
/**
 * Matched as a substring with contains, so any service code that includes this text gets the login
 * check, not only an exact match.
 */
const val WORDBOOK_CODE = "wordbook"
/**
 * Home address loaded by the all-services button in the header.
 */
const val DICT_URL = "https://dict.example/"

@Preview
@Composable
fun ThreeLineMenuPreview() {
    // webNavigator stays null here, so every loadUrl call in the menu is skipped by its safe call
    // and the preview only renders layout.
    ThreeLineMenu(
        modifier = Modifier,
        hazeState = rememberHazeState(),
        onSubMenuClick = { _, _ -> },
        onLoginClick = {},
        onClose = {},
    )
}

/**
 * 햄버거 메뉴 화면 컴포넌트.
 *
 * 구조:
 * - 상단: 전체 서비스 버튼 + 닫기 버튼
 * - 중앙: 2페이지 HorizontalPager
 * - 하단: 페이지 인디케이터 + 로그인/로그아웃 버튼
 *
 * 동작:
 * - 배경 터치 차단 (preventDispatchTouch)
 * - 백 버튼 = 닫기
 * - 전체 서비스 클릭: 사전 홈 URL 로드 후 닫기
 * - 로그인 클릭: 미로그인 시 onLoginClick 호출, 로그인 상태면 로그아웃 확인 팝업
 * - 서브메뉴 클릭: 단어장이고 미로그인이면 onLoginClick 호출, 그 외에는 해당 URL 로드. 이후 닫기
 * - 로그인 상태면 로그아웃 문구, 아니면 로그인 문구 표시
 *
 * 상태:
 * - showLogoutTip: 로그아웃 확인 팝업 표시 여부 (remember)
 *
 * @param modifier Composable modifier
 * @param webNavigator WebView 내비게이터 (URL 로드용)
 * @param viewModel 메뉴 ViewModel
 * @param hazeState 블러 효과 상태
 * @param onSubMenuClick 첫 페이지에 전달되는 서브메뉴 코드/URL 콜백
 * @param onLoginClick 로그인 버튼 클릭 콜백
 * @param onClose 메뉴 닫기 콜백
 */
@Composable
fun ThreeLineMenu(
    modifier: Modifier = Modifier,
    webNavigator: WebNavigator? = null,
    viewModel: ThreeLineMenuViewModel = viewModel(),
    hazeState: HazeState,
    onSubMenuClick: (code: String, url: String) -> Unit,
    onLoginClick: () -> Unit,
    onClose: () -> Unit,
) {
    // The page count is passed as a lambda, so the pager reads PAGE_COUNT each time it asks rather
    // than once.
    val pagerState = rememberPagerState(pageCount = { PAGE_COUNT })
    // Kept as a State rather than a delegate so the click handlers below can read userState.value
    // at click time and see the latest login status, not the value from the last composition.
    val userState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Plain remember, not rememberSaveable, so an open confirmation popup is dropped if the menu
    // leaves composition or the activity is recreated.
    var showLogoutTip by remember { mutableStateOf(false) }

    // While the menu is composed, a back press closes it instead of reaching the screen
    // underneath.
    BackHandler(onBack = { onClose() })

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
            modifier
                .fillMaxSize()
                .preventDispatchTouch()
                .hazeEffect(state = hazeState) {
                    // The tint is black with alpha 0xB3, about 70 percent, over a 20 dp blur with
                    // noise turned off.
                    blurRadius = 20.dp
                    noiseFactor = 0f
                    tints = listOf(HazeTint(Color(0xB3000000)))
                    // Uses the same 70 percent black as the tint, so the backdrop stays equally
                    // dark where the blur itself is not drawn.
                    fallbackTint = HazeTint(Color(0xB3000000))
                    blurredEdgeTreatment = BlurredEdgeTreatment.Unbounded
                },
    ) {
        // 상단: 전체 서비스 버튼 + 닫기 버튼
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, top = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 전체 서비스
            Row(
                modifier =
                    Modifier.clickable {
                        // Order is load, log, close: the page starts loading before the host
                        // removes the menu, and nothing happens to the page when webNavigator is
                        // null.
                        webNavigator?.loadUrl(DICT_URL, false)
                        AceSender.sendACE("hbg.dic")
                        onClose()
                    },
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_all_services),
                    contentDescription = "",
                    tint = Color.White,
                    modifier =
                        Modifier
                            .size(20.dp),
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = i18nFromAllDictInfo("ham_all_service"),
                    style =
                        TextStyle(
                            color = Color.White,
                            fontSize = scalableSp(16),
                            fontWeight = FontWeight.Bold,
                        ),
                )
            }
            // Takes all leftover width in the header row, pushing the close button and its label
            // to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // 닫기 버튼
            IconButton(
                onClick = {
                    AceSender.sendACE("hbg.close")
                    onClose()
                },
                modifier = Modifier.size(20.dp),
            ) {
                closeMenuIcon()
            }
            // The close button's art is a placeholder: its word beside it.
            Text(
                text = i18n("close"),
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(color = Color.White, fontSize = scalableSp(12)),
            )
        }

        // Fixed gap between the header and the pager; the pager below takes whatever height is
        // left.
        Spacer(modifier = Modifier.height(16.dp))

        // 중앙: HorizontalPager (2 페이지)
        HorizontalPager(
            state = pagerState,
            pageSpacing = 10.dp,
            contentPadding = PaddingValues(horizontal = 20.dp),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
        ) { page ->
            when (page) {
                // Only service clicks pass through the wordbook login check; onSubMenuClick is
                // handed on to the parent unchanged, so those clicks skip it.
                0 ->
                    MenuFirstPage(
                        onServiceClick = { code, url ->
                            if (code.contains(WORDBOOK_CODE) && !userState.value.isLoggedIn) {
                                onLoginClick()
                                onClose()
                            } else {
                                webNavigator?.loadUrl(url, false)
                                onClose()
                            }
                        },
                        onSubMenuClick = onSubMenuClick,
                        onClose = onClose,
                    )
                // Same login rule as page 0, but this page receives neither a submenu callback nor
                // onClose.
                1 ->
                    MenuSecondPage(
                        onServiceClick = { code, url ->
                            if (code.contains(WORDBOOK_CODE) && !userState.value.isLoggedIn) {
                                onLoginClick()
                                onClose()
                            } else {
                                webNavigator?.loadUrl(url, false)
                                onClose()
                            }
                        },
                    )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // 하단 페이지 인디케이터
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // One dot per page: with 2 pages on page 1, the second dot is solid white and the
            // first is white at alpha 0x4D, about 30 percent.
            repeat(pagerState.pageCount) { iteration ->
                Box(
                    modifier =
                        Modifier
                            .size(6.dp)
                            .background(
                                if (pagerState.currentPage == iteration) Color.White else Color(0x4DFFFFFF),
                                CircleShape,
                            ),
                )
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        // 하단: 로그인/로그아웃 버튼
        Row(
            modifier = Modifier
                .clickable {
                    // Logged-in users get a confirmation popup first; logged-out users go straight
                    // to the login callback and the menu stays open.
                    if (userState.value.isLoggedIn) {
                        showLogoutTip = true
                    } else {
                        AceSender.sendACE("ham_login")
                        onLoginClick()
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_logout),
                contentDescription = "",
                tint = Color.White,
            )
            // Reading userState.value here recomposes the label when the login status changes.
            Text(
                text = if (userState.value.isLoggedIn) {
                    i18nFromAllDictInfo("ham_logout")
                } else {
                    i18nFromAllDictInfo("ham_login")
                },
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(15),
                    fontWeight = FontWeight.Medium,
                ),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
    }

    // Drawn after the menu column so it sits on top; dismissing asks the view model to clear the
    // flag, and the guide stays until uiState reports false.
    if (userState.value.shouldShowGuide) {
        GuideAnimation(
            onDismiss = { viewModel.setShouldShowGuide(shouldShow = false) },
        )
    }

    // 로그아웃 확인 팝업
    if (showLogoutTip) {
        // Dismissing the popup from outside or tapping cancel only clears the flag, leaving the
        // login state unchanged.
        CommonPopup(
            text = i18nFromAllDictInfo("ham_logout_tip"),
            onDismissRequest = { showLogoutTip = false },
            actions = {
                CommonPopupButton(text = stringResource(android.R.string.ok)) {
                    // Logs the logout event, then calls onLoginClick, the same callback the login
                    // path uses, and finally closes the popup.
                    AceSender.sendACE("ham_logout")
                    onLoginClick()
                    showLogoutTip = false
                }
                CommonPopupButton(text = stringResource(android.R.string.cancel)) {
                    showLogoutTip = false
                }
            },
        )
    }

    // Keyed on Unit, so loadAll runs once each time the menu enters composition; the first frame
    // shows whatever uiState the view model starts with.
    LaunchedEffect(Unit) {
        viewModel.loadAll()
    }
}
