/*
 * Shows a notice as a popup built on CommonPopup, with buttons chosen by the notice's type. Normal
 * notices get a close button and, when appLink is not blank, a read-more button. Update notices
 * get an update-now button, plus a later button unless the update is forced. Bold buttons call
 * onConfirm and the others call onClose, so the caller decides what each action does. Dismissal
 * outside the buttons goes through a remembered callback that does nothing for forced updates,
 * which leaves update-now as the only action.
 */
package notice

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import app.notice.NoticeType
import app.notice.LanroLia

import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.feature.lanrolia.R

@Composable
fun NoticePopup(
    notice: LanroLia,
    onConfirm: () -> Unit,
    onClose: () -> Unit
) {
    // Read once, so every button below picks its colours from the same theme state.
    val isDarkTheme = isSystemInDarkTheme()

    val title = notice.title
    val text = notice.popupContent
    // A forced update notice cannot be dismissed
    val onDismissRequest = remember(notice, onClose) {
        {
            // The lambda is rebuilt whenever notice or onClose changes, so this check always sees
            // the current notice.
            if (!notice.isForceUpdate) {
                onClose()
            }
        }
    }

    // The trailing lambda supplies the buttons, which appear in the order they are declared below.
    CommonPopup(
        title = title,
        text = text,
        onDismissRequest = onDismissRequest,
    ) {
        when (notice.noticeType) {
            NoticeType.NORMAL -> {
                CommonPopupButton(
                    text = stringResource(id = R.string.notice_popup_close),
                    color = if (isDarkTheme) {
                        Color(0x80FFFFFF)
                    } else {
                        Color(0xFF666666)
                    },
                    onClick = onClose,
                )

                val appLinkUrl = notice.appLink
                // isBlank treats both an empty link and a whitespace-only link as absent, so no
                // read-more button is shown.
                if (!appLinkUrl.isBlank()) {
                    CommonPopupButton(
                        text = stringResource(id = R.string.notice_popup_readmore),
                        color = if (isDarkTheme) {
                            Color(0xFF87CDF4)
                        } else {
                            Color(0xFF3EA7E3)
                        },
                        style = FontWeight.Bold,
                        onClick = onConfirm,
                    )
                }
            }

            NoticeType.UPDATE -> {
                // This matches the dismissal guard above, so a forced update offers no way to
                // close the popup.
                if (!notice.isForceUpdate) {
                    CommonPopupButton(
                        text = stringResource(id = R.string.notice_popup_later),
                        color = if (isDarkTheme) {
                            Color(0x80FFFFFF)
                        } else {
                            Color(0xFF666666)
                        },
                        onClick = onClose,
                    )
                }

                // Shown for every update notice, forced or not.
                CommonPopupButton(
                    text = stringResource(id = R.string.notice_popup_updatenow),
                    color = if (isDarkTheme) {
                        Color(0xFF87CDF4)
                    } else {
                        Color(0xFF3EA7E3)
                    },
                    style = FontWeight.Bold,
                    onClick = onConfirm,
                )
            }
        }
    }
}

@Preview
@Composable
fun NoticePopupPreview() {
    // A normal-type notice built from positional arguments, used only to render the popup in the
    // preview.
    val notice = LanroLia(
        1,
        "Notice title",
        "Notice content",
        "Notice popup content",
        NoticeType.NORMAL,
        true,
        false,
        "",
        true,
        3,
        "",
    )
    // No-op callbacks let the preview render without side effects.
    val onConfirm = {}
    val onClose = {}

    NoticePopup(
        notice = notice,
        onConfirm = onConfirm,
        onClose = onClose,
    )
}
