/*
 * Shows a confirm-style popup whose body is drawn with Compose inside a platform Dialog. create
 * fills the text and callback properties, and onCreate builds a ComposeView that reads them
 * through ComposeContent and PopupContent. Each button or dismiss request calls one of the invoke
 * methods, which runs the caller's callback and then closes the dialog.
 */
package dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

@Composable
private fun ComposeContent(dialog: CommonComposeDialog) {
    // Read once here and passed down, so both buttons pick their dark or light color from the same
    // value.
    val isDark = isSystemInDarkTheme()
    // invokeDismissAction is handed to CommonPopup as onDismissRequest, so that path runs
    // onDismissAction before closing, like the buttons do.
    CommonPopup(title = dialog.title, text = dialog.messageText,
        onDismissRequest = {
            dialog.invokeDismissAction()
        },
        actions = {
            PopupContent(dialog, isDark, this)
        }
    )
}

@Composable
private fun PopupContent(dialog: CommonComposeDialog, isDark: Boolean, scope: RowScope) = with(scope) {
    // The secondary button appears only when subTitle is set; subTitle is a mutable property, so
    // Kotlin can't smart-cast it after this check, and the elvis below only satisfies the type.
    if (dialog.subTitle != null) {
        CommonPopupButton(
            text = dialog.subTitle ?: "",
            color = Color(
                if (isDark)  0x80FFFFFF  else 0xFF666666
            )
        ) {
            dialog.invokeDismissActionFromPopup()
        }
    }
    CommonPopupButton(
        text = dialog.confirmBtnText,
        color = Color(
            if (isDark)  0xFF87CDF4  else 0xFF3EA7E3
        ),
        style = FontWeight.Bold
    ) {
        dialog.invokeConfirmAction()
    }
}

class CommonComposeDialog private constructor(
    private val activity: ComponentActivity
) : Dialog(activity) {
    /**
     * These are plain properties, not Compose state, so changing them after the content is
     * composed doesn't by itself redraw the popup.
     */
    var title: String? = null
    var subTitle: String? = null
    var messageText: String = ""
    var confirmBtnText: String = ""
    var onConfirmAction: () -> Unit = {}
    var onDismissAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val composeView = ComposeView(activity)
        // A dialog's window isn't attached to the activity's view tree, so the ComposeView is
        // given the activity as lifecycle and saved-state owner; Compose needs a lifecycle owner
        // to compose.
        composeView.setViewTreeSavedStateRegistryOwner(activity)
        composeView.setViewTreeLifecycleOwner(activity)

        composeView.setContent {
            ComposeContent(this@CommonComposeDialog)
        }
        setContentView(composeView)
    }

    /**
     * The callback runs first, while the dialog is still showing, and then the dialog closes.
     */
    internal fun invokeDismissAction() {
        onDismissAction.invoke()
        dismiss()
    }

    /**
     * Runs the same two steps as invokeDismissAction, for the sub-title button.
     */
    internal fun invokeDismissActionFromPopup() {
        onDismissAction.invoke()
        dismiss()
    }

    internal fun invokeConfirmAction() {
        onConfirmAction.invoke()
        dismiss()
    }

    companion object {
        fun create(
            activity: ComponentActivity,
            title: String? = null,
            messageText: String,
            confirmBtnText: String,
            onConfirmAction: () -> Unit,
            subTitle: String? = null,
            onDismissAction: () -> Unit
        ): CommonComposeDialog {
            val dialog = CommonComposeDialog(activity)
            dialog.title = title
            dialog.messageText = messageText
            dialog.confirmBtnText = confirmBtnText
            dialog.onConfirmAction = onConfirmAction
            dialog.subTitle = subTitle
            dialog.onDismissAction = onDismissAction
            return dialog
        }
    }
}
