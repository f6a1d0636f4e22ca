/*
 * Draws a two-tab row whose selection lives with the caller: taps go out through onTabChange, and
 * a tab only shows as selected once the caller passes back the new index. ServiceTab draws each
 * tab, picking background and text color from its selected flag.
 */
package ui.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import fontsize.compose.scalableSp
import i18n.compose.i18n

@Composable
fun HomeServiceTab(
	modifier: Modifier,
	selectedTabIndex: Int,
	onTabChange: (Int) -> Unit
) {
	// Empty indicator and divider remove TabRow's default underline and bottom line, so only the
	// tab colors mark the selection.
	TabRow(selectedTabIndex = selectedTabIndex,
		modifier = modifier.fillMaxWidth(),
		indicator = { },
		divider = { }
	) {
		// An index other than 0 or 1 leaves both tabs unselected.
		ServiceTab(selectedTabIndex == 0, i18n("globaldict.header.tooltip.dict"), {
			onTabChange(0)
		})
		ServiceTab(selectedTabIndex == 1, i18n("globaldict.header.tooltip.thesaurus"), {
			onTabChange(1)
		})
	}
}

@Preview
@Composable
fun HomeServiceTabPreview() {
	HomeServiceTab(modifier = Modifier, selectedTabIndex = 0, onTabChange = {})
}

@Composable
fun ServiceTab(
	selected: Boolean,
	text: AnnotatedString,
	onClick: () -> Unit
) {
	// Tab height is fixed at 50dp while text sizes go through scalableSp, so large scaled text may
	// not fit.
	Tab(
		selected = selected, onClick = onClick,
		modifier = Modifier.height(50.dp).background(
			color = if (selected)
				Color(0xFF0C378A)
			else
				Color(0xFF06143C)
		),
		content = {
			val color = if (selected) Color(0xFFFFFFFF) else Color(0x59FFFFFF)
			Text(
				text = text,
				color = color,
				style = TextStyle(
					fontSize = scalableSp(16),
					fontWeight = FontWeight.Bold,
					lineHeight = scalableSp(19)
				)
			)
		}
	)
}
