/*
 * Builds a confirm/cancel dialog in which the user chooses between logging out and deleting a
 * saved ID, and reports the choice through LogoutCallback. The logout and open-delete radios act
 * as one exclusive pair. A nested delete view holds a second pair, current ID or all IDs, and is
 * shown only when isDeleteOptionVisible allows it. show resets the selection to logout plus
 * current ID before displaying, so earlier choices do not carry over. Accessibility descriptions
 * are recomputed after each top-level radio change so they announce whether the delete section is
 * open.
 */
package app.login.popup

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.widget.NidRadioButtonView
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidNetworkUtil
import androidx.core.content.ContextCompat
import app.binding2.NidLogoutPopupContentBinding
import com.nhn.android.login.data.NLoginGlobalString

/**
 * 로그아웃 팝업.
 */
class LogoutPopup(context: Context, callback: LogoutCallback) {
    private val binding: NidLogoutPopupContentBinding
    private val popup: NidCustomPopup

    fun show() {
        updateContentDescriptions()

        popup.show(true)
    }

    /**
     * Restores the default selection: logout chosen, delete view hidden, and current ID
     * preselected inside it.
     */
    fun updateContentDescriptions() {
        binding.openDeleteRadio.visibility = View.VISIBLE
        binding.deleteView.visibility = View.GONE
        binding.logoutRadio.check()
        binding.openDeleteRadio.uncheck()
        binding.deleteCurrentRadio.check()
        binding.deleteAllRadio.uncheck()

        // A missing ID becomes an empty string, so the format below never receives null.
        val spaceId = NidLoginManager.getNaverFullId() ?: ""

        binding.logoutRadio.contentDescription = binding.root.context.getString(R.string.nid_logout_popup_logout_radio)
        // Unlike the visible label, the spoken description uses the full, untruncated ID.
        binding.deleteCurrentRadio.contentDescription = String.format(binding.root.context.getString(R.string.nid_logout_popup_delete_current_id_radio), spaceId)
        binding.deleteAllRadio.contentDescription = binding.root.context.getString(R.string.nid_logout_popup_delete_all_id_radio)
        updateDeleteRadioDescription()
    }

    fun updateDeleteRadioDescription() {
        // The first branch is taken when delete is chosen and expanded. The second applies when
        // the section could open but is not open. When only the current ID is stored, the plain
        // label is used.
        binding.openDeleteRadio.contentDescription = when {
            binding.openDeleteRadio.isChecked && (binding.deleteView.visibility == View.VISIBLE) -> binding.root.context.getString(R.string.nid_logout_popup_delete_radio_is_open)
            isDeleteOptionVisible() -> binding.root.context.getString(R.string.nid_logout_popup_delete_radio_is_close)
            else -> binding.root.context.getString(R.string.nid_logout_popup_delete_radio)
        }
    }

    interface LogoutCallback {
        fun onClickLogout()
        fun onDeleteAll()
        fun onDeleteCurrentId()
        fun onCancel()
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = NidLogoutPopupContentBinding.inflate(inflater)
        popup = NidCustomPopup.Builder(context)
            .setPositiveButton(R.string.nid_logout_popup_positive) { view -> onPositiveClick(context, callback, view) }
            .setNegativeButton(R.string.nid_logout_popup_negative) { view -> onNegativeClick(callback, view) }
            .build()

        popup.setView(binding.root)

        // Masking drops the alpha byte so "#%06x" always yields six hex digits. For example,
        // 0xFF00C73C becomes 0x00C73C and formats as "#00c73c".
        val color = ContextCompat.getColor(binding.root.context, R.color.nid_logout_popup_highlight) and 0xffffff
        val htmlColor = String.format("#%06x", color)
        val messageResId = if (AppUtil.isNaverApp()) R.string.nid_logout_popup_message_naverapp_only else R.string.nid_logout_popup_message
        var message = binding.root.context.resources.getString(messageResId)
        // The message resource holds an HTML template that receives the color, and Html.fromHtml
        // then renders it as styled text.
        message = String.format(message, htmlColor)
        val text = Html.fromHtml(message)
        binding.descriptionText.text = text

        binding.logoutRadio.apply {
            setText(binding.root.context.getString(R.string.nid_logout_popup_logout))
            setOnClickListener { view -> onLogoutRadioClick(this, view) }
        }
        binding.openDeleteRadio.apply {
            setText(binding.root.context.getString(R.string.nid_logout_popup_delete))
            setOnClickListener { view -> onDeleteRadioClick(this, view) }
        }
        binding.deleteCurrentRadio.apply {
            // 아이디가 12자를 넘으면 앞 12자까지 잘라서 '...'을 붙인다.
            val spaceId = (NidLoginManager.getNaverFullId() ?: "").let {
                // Example: a 14-character ID "abcdefghijklmn" becomes "abcdefghijkl...".
                if (it.length > 12) {
                    val shortenedSpaceId = it.substring(0, 12)
                    shortenedSpaceId + "..."
                } else {
                    it
                }
            }
            val currentIdDeleteMessage = binding.root.context.resources.getString(R.string.nid_logout_popup_delete_current_id)
            setText(String.format(currentIdDeleteMessage, spaceId))
            // Highlights the same shortened string that was inserted into the text, so the match
            // succeeds.
            setHighlight(spaceId, ContextCompat.getColor(binding.root.context, R.color.nid_logout_popup_highlight))
            setOnClickListener { view -> onIdRowClick(view) }
        }
        binding.deleteAllRadio.apply {
            setText(binding.root.context.getString(R.string.nid_logout_popup_delete_all_id))
            setOnClickListener { view -> onDeleteAllRowClick(view) }
        }

        updateContentDescriptions()
    }

    private fun onPositiveClick(context: Context, callback: LogoutCallback, view: View?) {
        // When there is no data connection, only a toast is shown and no callback runs.
        if (!NidNetworkUtil.isDataConnected()) {
            val value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(context)
            NidAppContext.toast(value!!)
            return
        }
        when {
            binding.logoutRadio.isChecked -> callback.onClickLogout()
            binding.deleteCurrentRadio.isChecked -> callback.onDeleteCurrentId()
            binding.deleteAllRadio.isChecked -> callback.onDeleteAll()
            binding.openDeleteRadio.isChecked -> callback.onDeleteCurrentId()
        }
    }

    private fun onNegativeClick(callback: LogoutCallback, view: View?) {
        callback.onCancel()
    }

    /**
     * Keeps the inner pair exclusive. Tapping the already checked row changes nothing.
     */
    private fun onIdRowClick(view: View) {
        if (!binding.deleteCurrentRadio.isChecked) {
            binding.deleteCurrentRadio.check()
            binding.deleteAllRadio.uncheck()
        }
    }

    private fun onDeleteAllRowClick(view: View) {
        if (!binding.deleteAllRadio.isChecked) {
            binding.deleteCurrentRadio.uncheck()
            binding.deleteAllRadio.check()
        }
    }

    /**
     * A checked radio is never toggled off by tapping it again. Choosing logout also collapses the
     * delete view.
     */
    private fun onLogoutRadioClick(radio: NidRadioButtonView, view: View?) {
        if (!radio.isChecked) {
            binding.logoutRadio.check()
            binding.openDeleteRadio.uncheck()
            binding.deleteView.visibility = View.GONE
        }

        updateDeleteRadioDescription()
    }

    private fun onDeleteRadioClick(radio: NidRadioButtonView, view: View?) {
        if (!radio.isChecked) {
            binding.logoutRadio.uncheck()
            binding.openDeleteRadio.check()
            // 현재 등록되어 있는 id만 있는 경우는 삭제 라디오 메뉴가 없어야 함
            if (isDeleteOptionVisible()) {
                binding.deleteView.visibility = View.VISIBLE
            } else {
                binding.deleteView.visibility = View.GONE
            }
        }

        updateDeleteRadioDescription()
    }

    /**
     * Returns false only when the effective ID is non-empty, is in the account list, and the list
     * has exactly one entry. For example, ["a"] with ID "a" gives false, ["a","b"] gives true, and
     * a null ID gives true.
     */
    private fun isDeleteOptionVisible(): Boolean {
        val myId = NidLoginManager.getEffectiveId()
        val listId = NidAccountManager.getAccountList() ?: emptyList<String>()
        return !(!myId.isNullOrEmpty() && listId.contains(myId) && listId.size == 1)
    }
}
