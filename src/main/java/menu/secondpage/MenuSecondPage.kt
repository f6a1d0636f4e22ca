/*
 * Shows a two-screen navigation graph inside a rounded panel whose background follows the system
 * theme. One remembered nav controller switches between a main page and a detail page. Both pages
 * receive that controller, the same view model and the click callback, so they share state and
 * either page can navigate to the other.
 */
package menu.secondpage

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import ui.expendmore.ExpendMoreServicesContent as MenuDetailPage
import ui.secondpage.recentservices.RecentServicesContent as MenuMainPage
import routes.MenuRoute

@Composable
internal fun MenuSecondPage(
    viewModel: ThreeLineMenuViewModel = viewModel(),
    onServiceClick: (String, String) -> Unit,
) {
    // The controller is remembered so the back stack survives recomposition; creating a new one
    // each time would send the user back to the main page.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = MenuRoute.Main.route,
        modifier = Modifier
            .background(
                color = if (isSystemInDarkTheme()) Color(0xFF363A41) else Color(0xFFFFFFFF),
                shape = RoundedCornerShape(6.dp),
            ),
    ) {
        composable(MenuRoute.Main.route) {
            MenuMainPage(navController, viewModel, onServiceClick)
        }
        composable(MenuRoute.Detail.route) {
            MenuDetailPage(navController, viewModel, onServiceClick)
        }
    }
}

@Preview
@Composable
private fun MenuSecondPagePreview() {
    // The preview passes a no-op callback and uses the default viewModel().
    MenuSecondPage(
        onServiceClick = { _, _ ->
        },
    )
}
