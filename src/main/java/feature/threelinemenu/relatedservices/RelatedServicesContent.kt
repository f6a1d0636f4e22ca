/*
 * Renders the three-line menu's related-services list from the view model's UI state.
 * RelatedServicesContent collects uiStateFlow and passes the resulting State to a LazyListScope
 * extension. That extension emits one row per service, choosing the row composable by
 * RelatedService subtype and drawing dividers between rows. Clicks go to the caller's callbacks,
 * except the sub-menu row's trailing lambda, which navigates to the SECOND menu route.
 */
package feature.threelinemenu.relatedservices

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import app.menu.RelatedService
import app.menu.component.RelatedServiceBilingualItem
import app.menu.component.RelatedServiceNormalItem
import app.menu.component.RelatedServiceWithSubMenuItem
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import com.nhn.android.naverdic.feature.threelinemenu.ui.MenuUiState
import menu.navigation.MenuRoutes

@Composable
fun RelatedServicesContent(
    navController: NavController,
    viewModel: ThreeLineMenuViewModel = viewModel(),
    onServiceClick: (String, String) -> Unit,
    onSubMenuClick: (String, String) -> Unit
) {
    // The State object itself is passed down, not its value, so the item lambdas read the current
    // list each time they run.
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val isDarkTheme = isSystemInDarkTheme()

    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        relatedServices(uiState, onServiceClick, onSubMenuClick, navController, isDarkTheme)
    }
}

private fun LazyListScope.relatedServices(
    uiState: State<MenuUiState>,
    onServiceClick: (String, String) -> Unit,
    onSubMenuClick: (String, String) -> Unit,
    navController: NavController,
    isDarkTheme: Boolean
) {
    // Service codes serve as item keys so a row keeps its identity when the list changes, which
    // means each code must be unique within the list.
    items(
        count = uiState.value.relatedServices.size,
        key = { index ->
            uiState.value.relatedServices[index].code
        }
    ) { index ->
        val item = uiState.value.relatedServices[index]
        when (item) {
            is RelatedService.WithSubMenu -> {
                RelatedServiceWithSubMenuItem(
                    withSubMenu = item,
                    onItemClick = onServiceClick,
                    onSubMenuClick = onSubMenuClick,
                ) {
                    // The sub-menu row's trailing lambda navigates to the SECOND route, while
                    // service and sub-menu clicks use the passed callbacks.
                    navController.navigate(MenuRoutes.SECOND.route)
                }
            }
            is RelatedService.Normal -> {
                RelatedServiceNormalItem(
                    relatedService = item,
                    onServiceClick = onServiceClick,
                )
            }
            is RelatedService.Bilingual -> {
                RelatedServiceBilingualItem(
                    relatedService = item,
                    onServiceClick = onServiceClick
                )
            }
        }
        // Dividers go only between rows: with three services, indices 0 and 1 get one and index 2
        // does not. The divider colour depends on the system dark theme.
        if (index != uiState.value.relatedServices.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 1.dp,
                color = if (isDarkTheme) Color(0x1AFFFFFF) else Color(0xFFF2F4F6)
            )
        }
    }
}

@Preview
@Composable
fun RelatedServicesContentPreview() {
    // No view model is passed, so the default viewModel() supplies one, and the callbacks do
    // nothing.
    RelatedServicesContent(
        navController = rememberNavController(),
        onServiceClick = { _, _ -> },
        onSubMenuClick = { _, _ -> },
    )
}
