/*
 * Binds one saved login ID to a RecyclerView row and wires up its taps. bindLoggedOutItem draws a
 * row in the delete style. bindItem picks the row's look and handlers from two facts: whether the
 * ID is a shared login ID, and whether it is the effective ID of a current login. The row's button
 * opens a NidSimpleMenuPopupWindow whose menu type follows that state. Its choices come back
 * through PopupCallback, which logs out, deletes the ID or opens a web screen. Each show method
 * switches the menu icon to its "on" image, and PopupCallback.onDismiss switches it back.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.SimpleIdCallback
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import app.binding2.NidSimpleLoginIdItemViewBinding
import nid.login.NidSimpleLoginId
import resources.DrawableUtil

/**
 * A holder is reused for different IDs, so each bind sets the visibility, background and listeners
 * its case depends on, and nothing from an earlier bind should be relied on.
 */
internal class SimpleLoginViewHolder(private val binding: NidSimpleLoginIdItemViewBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    /**
     * Used for a shared ID that is the current login: logs the tap, lights the menu icon and opens
     * the LOGIN menu for an ID carrying its token creation time from NidAccountManager.
     */
    private fun showLoginPopup(
        item: String,
        effectiveId: String?,
        activity: Activity,
        popupCallback: PopupCallback,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menuIcon.setImageResource(NidResources.Drawable2.icon_menu_account_on)
        // The second argument is true only when this row's ID equals the effective ID that
        // bindItem read.
        val simpleLoginId = NidSimpleLoginId(
            item,
            effectiveId == item,
            true,
            NidAccountManager.getTokenCreatedTimeStamp(item)
        )
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.LOGIN,
            simpleLoginId,
            popupCallback
        ).showAsDropDown(
            binding.buttonLayout,
            -139.0f,
            -10.0f
        )
    }

    /**
     * Same steps as showLoginPopup with MenuType.LOGOUT; bindItem uses it for a shared ID that is
     * not the current login.
     */
    private fun showLogoutPopup(
        item: String,
        effectiveId: String?,
        activity: Activity,
        popupCallback: PopupCallback,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menuIcon.setImageResource(NidResources.Drawable2.icon_menu_account_on)
        val simpleLoginId = NidSimpleLoginId(
            item,
            effectiveId == item,
            true,
            NidAccountManager.getTokenCreatedTimeStamp(item)
        )
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.LOGOUT,
            simpleLoginId,
            popupCallback
        ).showAsDropDown(
            binding.buttonLayout,
            -139.0f,
            -10.0f
        )
    }

    /**
     * Used for a non-shared ID that is the current login: the ID is built with false and a zero
     * time stamp instead of a token time, and the menu type is NON_TOKEN.
     */
    private fun showMoreMenu(
        item: String,
        effectiveId: String?,
        activity: Activity,
        popupCallback: PopupCallback,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menuIcon.setImageResource(NidResources.Drawable2.icon_menu_account_on)
        val simpleLoginId = NidSimpleLoginId(
            item,
            effectiveId == item,
            false,
            0L
        )
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.NON_TOKEN,
            simpleLoginId,
            popupCallback
        ).showAsDropDown(
            binding.buttonLayout,
            -139.0f,
            -10.0f
        )
    }

    /**
     * Row tap on the shared ID that is already logged in: logs the tap and shows a toast, and no
     * login is started.
     */
    private fun showAlreadyLoggedInToast(view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        NidAppContext.toast(NidResources.StringRes.nid_simple_login_popup_already_login)
    }

    /**
     * Row tap on a shared ID that is not the current login: logs the tap and hands the ID to the
     * callback's onSelectId.
     */
    private fun onSimpleIdSelected(
        simpleIdCallback: SimpleIdCallback,
        item: String,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        simpleIdCallback.onSelectId(item)
    }

    /**
     * Draws the row without checking login state: delete icon instead of menu icon, logged-out
     * background and hidden logged icon. The delete button is shown only for shared IDs. For other
     * IDs it is GONE and only the row tap remains. Both listeners are set on every bind, which
     * replaces those left from a reused row.
     */
    fun bindLoggedOutItem(activity: Activity, item: String, simpleIdCallback: SimpleIdCallback) {
        binding.idText.text = item
        binding.menuIcon.visibility = View.GONE
        binding.deleteIcon.visibility = View.VISIBLE
        binding.buttonLayout.contentDescription = "아이디 삭제 버튼"
        if (!NidAccountManager.isSharedLoginId(item)) {
            binding.buttonLayout.visibility = View.GONE
        } else {
            binding.buttonLayout.visibility = View.VISIBLE
        }
        binding.rootLayout.background =
            DrawableUtil.getDrawable(
                activity,
                NidResources.Drawable2.nid_simple_login_item_logout_background
            )
        binding.loggedIcon.visibility = View.INVISIBLE
        // Checked once per bind; the two click handlers use it to choose between the SSI and SSO
        // click codes.
        val isNidLoginActivity = activity is NidLoginActivity
        binding.rootLayout.setOnClickListener {
            onLoginIdClick(isNidLoginActivity, simpleIdCallback, item, it)
        }
        binding.buttonLayout.setOnClickListener {
            onDeleteClick(isNidLoginActivity, simpleIdCallback, item, it)
        }
    }

    /**
     * Example: on NidLoginActivity a tap sends SSI_ACCOUNT_LIST, and on any other activity it
     * sends SSO_ACCOUNT_LIST; in both cases the ID then goes to onSelectId.
     */
    private fun onLoginIdClick(
        isNidLoginActivity: Boolean,
        simpleIdCallback: SimpleIdCallback,
        item: String,
        it: View
    ) {
        val sendCode = if (isNidLoginActivity) NClickCode.SSI_ACCOUNT_LIST else NClickCode.SSO_ACCOUNT_LIST
        NidNClicks.send(sendCode)
        simpleIdCallback.onSelectId(item)
    }

    /**
     * Passes false as the second argument to onDeleteId, while a delete from the popup passes the
     * popup ID's isLoggedIn value.
     */
    private fun onDeleteClick(
        isNidLoginActivity: Boolean,
        simpleIdCallback: SimpleIdCallback,
        item: String,
        it: View
    ) {
        val sendCode = if (isNidLoginActivity) NClickCode.SSI_ACCOUNT_DELETE else NClickCode.SSO_ACCOUNT_DELETE
        NidNClicks.send(sendCode)
        simpleIdCallback.onDeleteId(item, false)
    }

    /**
     * Example with the user logged in as "a". A shared row "a" gets the logged-in background, the
     * logged icon, the LOGIN menu and the already-logged-in toast. A shared row "b" gets the
     * logged-out background, the LOGOUT menu, and a row tap that selects "b". A non-shared row "c"
     * gets the logged-out background, a hidden button and no row tap. With nobody logged in, every
     * row takes the logged-out path and shows the delete icon.
     */
    fun bindItem(
        activity: Activity,
        item: String,
        simpleIdCallback: SimpleIdCallback,
        logoutCallback: LogoutEventCallback
    ) {
        binding.idText.text = item
        // Set back to visible because the non-shared logged-out path below hides it, and this
        // holder may be reused for another ID.
        binding.buttonLayout.visibility = View.VISIBLE
        // Login state here only chooses between the menu icon and the delete icon and their
        // matching content description; the listeners are chosen further down.
        if (NidLoginManager.isLoggedIn()) {
            binding.menuIcon.visibility = View.VISIBLE
            binding.deleteIcon.visibility = View.GONE
            binding.buttonLayout.contentDescription = "더보기 버튼"
        } else {
            binding.menuIcon.visibility = View.GONE
            binding.deleteIcon.visibility = View.VISIBLE
            binding.buttonLayout.contentDescription = "아이디 삭제 버튼"
        }
        // Read once and captured by the click lambdas, so the popup's flag reflects the effective
        // ID at bind time, not at tap time.
        val effectiveId = NidLoginManager.getEffectiveId()
        // One callback per bind, tied to this row's ID and to this holder so that dismissing the
        // popup can reset this row's menu icon.
        val popupCallback = PopupCallback(activity, logoutCallback, simpleIdCallback, item, this)
        if (NidAccountManager.isSharedLoginId(item)) {
            // No login, or a different ID is logged in: this shared row is drawn as logged out.
            if (!NidLoginManager.isLoggedIn() || item != NidLoginManager.getEffectiveId()) {
                binding.rootLayout.background = DrawableUtil.getDrawable(activity, NidResources.Drawable2.nid_simple_login_id_item_background_logged_out)
                binding.loggedIcon.visibility = View.INVISIBLE
                binding.buttonLayout.setOnClickListener {
                    showLogoutPopup(item, effectiveId, activity, popupCallback, it)
                }
                binding.rootLayout.setOnClickListener {
                    onSimpleIdSelected(simpleIdCallback, item, it)
                }
                return
            }
            binding.rootLayout.background = DrawableUtil.getDrawable(activity, NidResources.Drawable2.nid_simple_login_id_item_background_logged_in)
            binding.loggedIcon.visibility = View.VISIBLE
            binding.buttonLayout.setOnClickListener {
                showLoginPopup(item, effectiveId, activity, popupCallback, it)
            }
            binding.rootLayout.setOnClickListener {
                showAlreadyLoggedInToast(it)
            }
            return
        }
        // Non-shared rows get no row tap; clearing it removes a listener left from an earlier bind
        // of this reused holder.
        binding.rootLayout.setOnClickListener(null)
        // Non-shared and not the current login: the button is hidden and the row has no action.
        if (!NidLoginManager.isLoggedIn() || item != NidLoginManager.getEffectiveId()) {
            binding.rootLayout.background = DrawableUtil.getDrawable(activity, NidResources.Drawable2.nid_simple_login_id_item_background_logged_out)
            binding.loggedIcon.visibility = View.INVISIBLE
            binding.buttonLayout.visibility = View.GONE
            return
        }
        // Non-shared ID that is the current login: only the button acts, and it opens the
        // NON_TOKEN menu.
        binding.rootLayout.background = DrawableUtil.getDrawable(activity, NidResources.Drawable2.nid_simple_login_id_item_background_logged_in)
        binding.loggedIcon.visibility = View.VISIBLE
        binding.buttonLayout.setOnClickListener {
            showMoreMenu(item, effectiveId, activity, popupCallback, it)
        }
    }

    /**
     * Receives the popup's choices for one row, using the activity and the callbacks that were
     * passed to bindItem.
     */
    private class PopupCallback(
        private val activity: Activity,
        private val logoutCallback: LogoutEventCallback,
        private val simpleIdCallback: SimpleIdCallback,
        private val item: String,
        private val holder: SimpleLoginViewHolder
    ) : NidSimpleMenuPopupWindow.Callback {
        /**
         * Logs the tap and starts a non-blocking logout that reports to logoutCallback; this row's
         * ID is not passed to the logout call.
         */
        override fun onClickLogout() {
            NidNClicks.send(NClickCode.SSO_SIGN_OUT)
            NidLoginManager.nonBlockingLogout(
                activity,
                true,
                logoutCallback
            )
        }

        /**
         * Deletes this row's ID and passes along the isLoggedIn value of the ID that the popup was
         * opened with.
         */
        override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
            NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)
            this.simpleIdCallback.onDeleteId(
                item,
                simpleLoginId.isLoggedIn
            )
        }

        /**
         * Restores the normal menu icon, since each show method switched it to the "on" image when
         * the popup opened.
         */
        override fun onDismiss() {
            holder.binding.menuIcon.setImageResource(NidResources.Drawable2.icon_menu_account)
        }

        /**
         * Builds the account-info URL by formatting the string resource with the locale and unique
         * device ID from DeviceUtil, then opens that URL in a web view screen.
         */
        override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
            val locale = DeviceUtil.getLocale(activity)
            val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(activity)
            val string = holder.binding.root.context.getString(NidResources.StringRes.nid_url_account_info)
            val url = string.format(locale, deviceId)
            NLoginGlobalUIManager.startWebviewActivity(activity, url, false)
        }

        override fun onClickOTN() {
            NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)
            NLoginGlobalUIManager.startOtnViewActivity(activity)
        }
    }

    companion object {
        const val TAG = "SimpleLoginViewHolder"
    }
}
