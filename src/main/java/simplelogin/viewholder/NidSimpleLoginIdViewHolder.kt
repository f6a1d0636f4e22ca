/*
 * Renders one saved simple-login id as a RecyclerView row. bind sets the id text, chooses the
 * background and which of the logged, delete and menu icons show from the global login state and
 * the id's own flags, and attaches one click handler to buttonLayout. The companion handlers open
 * NidSimpleMenuPopupWindow with a menu type, switch the menu icon to its "on" drawable and set its
 * description to "open". PopupCallback forwards popup events to the caller's Callback and, on
 * dismiss, restores the icon and the "close" description.
 */
package simplelogin.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow.Callback
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import nid.login.NidSimpleLoginId
import resources.DrawableUtil

/**
 * A recycled holder keeps whatever the previous item set, so every branch of bind sets the
 * background, each icon's visibility and the buttonLayout listener again.
 */
class NidSimpleLoginIdViewHolder(
    val binding: NidSimpleLoginIdItemViewBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        simpleLoginId: NidSimpleLoginId,
        callback: Callback,
    ) {
        val context = binding.root.context
        // One PopupCallback is built per bind and shared by whichever handler is attached below,
        // so dismissing a popup restores this row's icon and description for this id.
        val popupCallback = PopupCallback(callback, this, context, simpleLoginId)

        binding.idText.text = simpleLoginId.fullId

        // Three cases. If the app and this id are both logged in, the row shows the logged icon
        // and menu, and a click opens the LOGIN or NON_TOKEN menu. If the app is logged in but the
        // id is not, only the menu shows and a click opens the LOGOUT menu. If the app is logged
        // out, only the delete icon shows and a click deletes the id.
        if (NidLoginManager.isLoggedIn() && simpleLoginId.isLoggedIn) {
            binding.rootLayout.background =
                DrawableUtil.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_in)
            binding.loggedIcon.visibility = View.VISIBLE
            binding.deleteIcon.visibility = View.INVISIBLE
            binding.menuIcon.visibility = View.VISIBLE

            // The token flag only picks the popup's menu type: LOGIN with a token, NON_TOKEN
            // without.
            if (simpleLoginId.hasSimpleLoginToken) {
                binding.buttonLayout.setOnClickListener {
                    handleMenuOpenClick(this, context, simpleLoginId, popupCallback, it)
                }
            } else {
                binding.buttonLayout.setOnClickListener {
                    handleMenuNonTokenClick(this, context, simpleLoginId, popupCallback, it)
                }
            }
        } else {
            binding.rootLayout.background =
                DrawableUtil.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_out)
            binding.loggedIcon.visibility = View.INVISIBLE
            // The icon chosen here also decides what a click does later, because
            // handleMenuDeleteClick branches on menuIcon's visibility at click time.
            if (NidLoginManager.isLoggedIn()) {
                binding.deleteIcon.visibility = View.INVISIBLE
                binding.menuIcon.visibility = View.VISIBLE
            } else {
                binding.deleteIcon.visibility = View.VISIBLE
                binding.menuIcon.visibility = View.INVISIBLE
            }

            binding.buttonLayout.setOnClickListener {
                handleMenuDeleteClick(this, context, simpleLoginId, popupCallback, callback, it)
            }
        }

        // The row description keys off the id's own isLoggedIn flag alone, not the global login
        // state used for the visuals above.
        if (simpleLoginId.isLoggedIn) {
            binding.root.contentDescription = String.format(
                context.getString(R.string.nid_simple_login_modal_accessibility_login_id),
                simpleLoginId.fullId,
            )
        } else {
            binding.root.contentDescription = String.format(
                context.getString(R.string.nid_simple_login_modal_accessibility_id),
                simpleLoginId.fullId,
            )
        }
        binding.root.setAccessibilityButtonInfo()
        // The menu icon starts with the "close" description. The click handlers switch it to
        // "open", and PopupCallback.onDismiss switches it back.
        binding.menuIcon.contentDescription = String.format(
            context.getString(R.string.nid_simple_login_modal_accessibility_menu_close),
            simpleLoginId.fullId,
        )
        binding.menuIcon.setAccessibilityButtonInfo()
        binding.deleteIcon.contentDescription = String.format(
            context.getString(R.string.nid_simple_login_modal_accessibility_delete_id),
            simpleLoginId.fullId,
        )
        binding.deleteIcon.setAccessibilityButtonInfo()
    }

    /**
     * Passes each menu event straight through to the caller's Callback. onDismiss also resets the
     * menu icon drawable and description that the click handlers changed when the popup opened.
     */
    internal class PopupCallback(
        val callback: Callback,
        val holder: NidSimpleLoginIdViewHolder,
        val context: Context,
        val simpleLoginId: NidSimpleLoginId,
    ) : Callback {
        override fun onDismiss() {
            callback.onDismiss()
            holder.binding.menuIcon.background =
                DrawableUtil.getDrawable(context, R.drawable.icon_menu_account)
            holder.binding.menuIcon.contentDescription = String.format(
                context.getString(R.string.nid_simple_login_modal_accessibility_menu_close),
                simpleLoginId.fullId,
            )
        }

        override fun onClickLogout() {
            callback.onClickLogout()
        }

        override fun onClickOTN() {
            callback.onClickOTN()
        }

        override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
            callback.onClickDelete(simpleLoginId)
        }

        override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
            callback.onClickAccount(simpleLoginId)
        }
    }

    /**
     * All three handlers share the same opening sequence: send the click event, switch the menu
     * icon to its "on" drawable, show the popup anchored below the clicked view with fixed
     * offsets, and mark the icon as open. Only the MenuType differs.
     */
    companion object {
        private fun handleMenuNonTokenClick(
            holder: NidSimpleLoginIdViewHolder,
            context: Context,
            simpleLoginId: NidSimpleLoginId,
            popupCallback: PopupCallback,
            view: View,
        ) {
            // The same event name is sent for every menu type, so the event alone does not tell
            // which menu opened.
            NidNClicks.send("modalsso.kebabmenu")
            holder.binding.menuIcon.background =
                DrawableUtil.getDrawable(context, R.drawable.icon_menu_account_on)

            NidSimpleMenuPopupWindow(
                context,
                NidSimpleMenuPopupWindow.MenuType.NON_TOKEN,
                simpleLoginId,
                popupCallback,
            ).showAsDropDown(view, -102f, -0.5f)
            holder.binding.menuIcon.contentDescription = String.format(
                context.getString(R.string.nid_simple_login_modal_accessibility_menu_open),
                simpleLoginId.fullId,
            )
        }

        private fun handleMenuOpenClick(
            holder: NidSimpleLoginIdViewHolder,
            context: Context,
            simpleLoginId: NidSimpleLoginId,
            popupCallback: PopupCallback,
            view: View,
        ) {
            NidNClicks.send("modalsso.kebabmenu")
            holder.binding.menuIcon.background =
                DrawableUtil.getDrawable(context, R.drawable.icon_menu_account_on)

            // Used only for a logged-in id that has a simple-login token.
            NidSimpleMenuPopupWindow(
                context,
                NidSimpleMenuPopupWindow.MenuType.LOGIN,
                simpleLoginId,
                popupCallback,
            ).showAsDropDown(view, -102f, -0.5f)
            holder.binding.menuIcon.contentDescription = String.format(
                context.getString(R.string.nid_simple_login_modal_accessibility_menu_open),
                simpleLoginId.fullId,
            )
        }

        /**
         * Here callback is the caller's own Callback, so the delete path skips PopupCallback and
         * leaves the menu icon as it is.
         */
        private fun handleMenuDeleteClick(
            holder: NidSimpleLoginIdViewHolder,
            context: Context,
            simpleLoginId: NidSimpleLoginId,
            popupCallback: PopupCallback,
            callback: Callback,
            view: View,
        ) {
            // With the menu shown the logout menu opens, otherwise the id is deleted
            if (holder.binding.menuIcon.visibility == View.VISIBLE) {
                NidNClicks.send("modalsso.kebabmenu")
                holder.binding.menuIcon.background =
                    DrawableUtil.getDrawable(context, R.drawable.icon_menu_account_on)
                // Reached when the app is logged in but this id is not, which is the only case in
                // which bind shows the menu icon and attaches this handler.
                NidSimpleMenuPopupWindow(
                    context,
                    NidSimpleMenuPopupWindow.MenuType.LOGOUT,
                    simpleLoginId,
                    popupCallback,
                ).showAsDropDown(view, -102f, -0.5f)
                holder.binding.menuIcon.contentDescription = String.format(
                    context.getString(R.string.nid_simple_login_modal_accessibility_menu_open),
                    simpleLoginId.fullId,
                )
            } else {
                callback.onClickDelete(simpleLoginId)
            }
        }
    }
}
