package unit

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// A text size given in dp: the same on-screen size whatever the system font scale.
@Composable
fun dpToSp(dp: Int): TextUnit = with(LocalDensity.current) { dp.dp.toSp() }
