/*
 * Draws a rounded panel whose background follows the system dark theme and hosts a two-screen
 * navigation graph inside it. Both screens get the same view model and the same local nav
 * controller, so state kept in the view model carries over when moving between them. The caller's
 * click callbacks pass straight through to the screens, and only the second screen gets the close
 * callback.
 */
package menu.firstpage

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.servicesetting.ServiceSettingContent
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import feature.threelinemenu.relatedservices.RelatedServicesContent
import menu.navigation.MenuRoutes

/**
 * 서비스 전체보기 그리기 Compose 함수
 */
@Composable
fun MenuFirstPage(
    viewModel: ThreeLineMenuViewModel = viewModel(),
    onServiceClick: (String, String) -> Unit,
    onSubMenuClick: (String, String) -> Unit,
    onClose: () -> Unit
) {

    // Remembered so recomposition keeps the back stack; both screens use it to move between the
    // FIRST and SECOND routes.
    val navController = rememberNavController() // 네비게이션 호스트 컨트롤러
    // 시스템의 현재 테마를 확인하여 다크 모드 여부를 결정
    val isDarkMode = isSystemInDarkTheme()

    // The graph starts on the FIRST route, so the related-services screen is shown first.
    val from = MenuRoutes.FIRST.route

    // 다크 모드에 따라 배경색 결정
    val backgroundColor = if (isDarkMode) 0xFF363A41 else 0xFFFFFFFF

    // NavHost 설정
    NavHost(
        navController = navController,
        startDestination = from,
        modifier = Modifier
            .background(
                color = Color(backgroundColor),
                shape = RoundedCornerShape(6.dp) // 둥근 모서리 설정
            )
            .clip(RoundedCornerShape(6.dp)) // 배경에 둥근 모서리 클립
    ) {

        // 첫번째 화면(관련된 서비스) 설정
        composable(MenuRoutes.FIRST.route) {
            // Only this screen receives onSubMenuClick.
            RelatedServicesContent(
                navController = navController,
                viewModel = viewModel,
                onServiceClick = onServiceClick,
                onSubMenuClick = onSubMenuClick,
            )
        }
        composable(MenuRoutes.SECOND.route) {
            // onClose reaches only this screen, as closeMenu.
            ServiceSettingContent(
                navController = navController,
                viewModel = viewModel,
                onServiceClick = onServiceClick,
                closeMenu = onClose,
            )
        }
    }
}

@Preview
@Composable
fun MenuFirstPagePreview() {
    // No view model is passed, so the default viewModel() argument supplies it.
    MenuFirstPage(
        onServiceClick = { _, _ -> },
        onSubMenuClick = { _, _ -> },
        onClose = {}
    )
}
