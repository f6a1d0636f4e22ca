/*
 * Shows a Compose-drawn popup for a restricted age status. `create` maps each `Restriction` case
 * to three string resources and a manager action, and `createDialog` copies these into the
 * dialog's mutable fields. `onCreate` then sets up the window and a `ComposeView` that reads those
 * fields, so they must be set before the dialog is first shown. Pressing confirm runs the action,
 * resets the manager, finishes the activity and dismisses the popup. A dismiss request dismisses
 * the popup and removes the whole task instead.
 */
package com.nhn.android.naverdic.agesignals

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton

/**
 * Compose UI 기반 AgeSignals 팝업 Dialog.
 */
class AgeSignalsComposeDialog(
    private val activity: ComponentActivity,
) : Dialog(activity) {

    /**
     * All behaviour lives in private companion helpers that take the dialog as an explicit
     * argument, and the public entry point is `create`.
     */
    companion object {
        /**
         * Default target for `onConfirm`, so a dialog built without `createDialog` does nothing
         * when confirm is pressed.
         */
        private fun doNothing() = Unit

        /**
         * 팝업을 닫고 Activity가 속한 태스크를 제거합니다.
         */
        private fun dismissAndFinish(dialog: AgeSignalsComposeDialog) {
            // The popup is dismissed before the task is removed, so the window is closed ahead of
            // the activity going away.
            dialog.dismiss()
            dialog.activity.finishAndRemoveTask()
        }

        private fun onConfirmClicked(dialog: AgeSignalsComposeDialog) {
            // The wrapped action, the reset and `activity.finish()` all run before `dismiss()`,
            // while the dialog is still showing.
            dialog.onConfirm()
            dialog.dismiss()
        }

        @Composable
        private fun Content(dialog: AgeSignalsComposeDialog) {
            val isDark = isSystemInDarkTheme()

            // Back press triggers `onDismissRequest` but an outside tap does not, and that path
            // ends the task rather than only closing the popup. The title may be null if it was
            // never set.
            CommonPopup(
                title = dialog.dialogTitle,
                text = dialog.messageText,
                onDismissRequest = { dismissAndFinish(dialog) },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                ),
            ) {
                PopupContent(dialog, isDark)
            }
        }

        @Composable
        private fun RowScope.PopupContent(
            dialog: AgeSignalsComposeDialog,
            isDark: Boolean,
        ) {
            // The button colour follows the system theme, with the lighter blue used in dark mode.
            val confirmColor = if (isDark) Color(0xFF87CDF4) else Color(0xFF3EA7E3)
            CommonPopupButton(
                text = dialog.confirmText,
                color = confirmColor,
                style = FontWeight.Bold,
                onClick = { onConfirmClicked(dialog) },
            )
        }

        /** 앱에서 노출하는 AgeSignals 팝업 Dialog를 생성합니다. */
        fun create(
            activity: ComponentActivity,
            event: AgeSignalsStatus.Restriction,
            manager: AgeSignalsManager,
        ): AgeSignalsComposeDialog =
            when (event) {
                // Pending and Denied both open the consent page and differ only in their strings.
                AgeSignalsStatus.Restriction.ApprovalPending ->
                    createDialog(
                        activity = activity,
                        manager = manager,
                        titleRes = R.string.age_signals_approval_pending_popup_title,
                        messageRes = R.string.age_signals_approval_pending_popup_message,
                        confirmRes = R.string.age_signals_approval_pending_popup_confirm,
                        action = { onPendingConfirm(manager, activity) },
                    )

                AgeSignalsStatus.Restriction.ApprovalDenied ->
                    createDialog(
                        activity = activity,
                        manager = manager,
                        titleRes = R.string.age_signals_approval_denied_popup_title,
                        messageRes = R.string.age_signals_approval_denied_popup_message,
                        confirmRes = R.string.age_signals_approval_denied_popup_confirm,
                        action = { onDeniedConfirm(manager, activity) },
                    )

                // VerificationRequired reuses the "unknown" string set and opens the Play Store
                // instead of the consent page.
                AgeSignalsStatus.Restriction.VerificationRequired ->
                    createDialog(
                        activity = activity,
                        manager = manager,
                        titleRes = R.string.age_signals_unknown_popup_title,
                        messageRes = R.string.age_signals_unknown_popup_message,
                        confirmRes = R.string.age_signals_unknown_popup_confirm,
                        action = { onUnknownConfirm(manager, activity) },
                    )
            }

        /** AgeSignals 팝업 Dialog를 생성합니다. */
        private fun createDialog(
            activity: ComponentActivity,
            manager: AgeSignalsManager,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            @StringRes confirmRes: Int,
            action: () -> Unit,
        ): AgeSignalsComposeDialog =
            AgeSignalsComposeDialog(activity).apply {
                dialogTitle = activity.getString(titleRes)
                messageText = activity.getString(messageRes)
                confirmText = activity.getString(confirmRes)
                // Every confirm is wrapped the same way, so each case runs its own action, then
                // `manager.reset()`, then `activity.finish()`.
                onConfirm = { confirmAndFinish(action, manager, activity) }
            }

        /** 확인 버튼 클릭 시 지정 액션을 실행한 뒤 상태를 초기화하고 Activity를 종료합니다. */
        private fun confirmAndFinish(
            action: () -> Unit,
            manager: AgeSignalsManager,
            activity: ComponentActivity,
        ) {
            // The action runs first, while the activity is not yet finishing, because it receives
            // that activity as its context.
            action()
            manager.reset()
            activity.finish()
        }

        /** Pending 상태 팝업 확인 시 동의 페이지를 엽니다. */
        private fun onPendingConfirm(
            manager: AgeSignalsManager,
            activity: ComponentActivity,
        ) {
            manager.openConsentPage(activity)
        }

        /** Denied 상태 팝업 확인 시 동의 페이지를 엽니다. */
        private fun onDeniedConfirm(
            manager: AgeSignalsManager,
            activity: ComponentActivity,
        ) {
            manager.openConsentPage(activity)
        }

        /** Unknown 상태 팝업 확인 시 Play Store를 엽니다. */
        private fun onUnknownConfirm(
            manager: AgeSignalsManager,
            activity: ComponentActivity,
        ) {
            manager.openPlayStore(activity)
        }
    }

    /**
     * Nullable, although `createDialog` always fills it from a resource.
     */
    var dialogTitle: String? = null
    var messageText: String = ""
    var confirmText: String = ""

    /**
     * Replaced by `createDialog` with the wrapped confirm sequence, and invoked by
     * `onConfirmClicked`.
     */
    var onConfirm: () -> Unit = ::doNothing

    /** 타이틀 없는 전체 너비 창에 Compose 콘텐츠를 설정합니다. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before `setContentView`, which is why it comes
        // ahead of building the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(
            android.view.WindowManager.LayoutParams.MATCH_PARENT,
            android.view.WindowManager.LayoutParams.WRAP_CONTENT,
        )
        // The platform dialog itself never cancels, so back handling depends on the
        // `DialogProperties` passed to `CommonPopup`.
        setCancelable(false)

        val composeView = ComposeView(activity).apply {
            // A `ComposeView` needs a lifecycle owner and a saved-state registry owner in its view
            // tree, and a dialog window has neither by default, so both come from the activity.
            setViewTreeLifecycleOwner(activity)
            setViewTreeSavedStateRegistryOwner(activity)
            // `Content` reads plain fields rather than Compose state, so changing them after the
            // dialog is created will not recompose the popup.
            setContent { Content(this@AgeSignalsComposeDialog) }
        }
        setContentView(composeView)
    }
}
