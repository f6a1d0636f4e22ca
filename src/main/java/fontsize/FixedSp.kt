package fontsize

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// A text size that stays as given: the app's font size setting does not shift it (see
// fontsize.compose.scalableSp for the size that follows the setting).
fun fixedSp(int: Int): TextUnit = int.sp
