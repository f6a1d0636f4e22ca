package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding2.SimpleMenuPopupBinding
import nid.login.NidSimpleLoginId

/**
 * The menu of one saved-ID row. LOGIN (the signed-in shared ID): account page, one-time number,
 * sign-out and delete; LOGOUT (a shared ID not signed in): delete; NON_TOKEN (the signed-in ID
 * without a saved token): account page, one-time number and sign-out.
 */
class NidSimpleMenuPopupWindow(
    activity: Context,
    menuType: MenuType,
    private val simpleLoginId: NidSimpleLoginId,
    private val callback: Callback,
) : PopupWindow(activity) {

    enum class MenuType { LOGIN, LOGOUT, NON_TOKEN }

    interface Callback {
        fun onClickLogout()
        fun onClickDelete(simpleLoginId: NidSimpleLoginId)
        fun onDismiss()
        fun onClickAccount(simpleLoginId: NidSimpleLoginId)
        fun onClickOTN()
    }

    private val binding = SimpleMenuPopupBinding.inflate(LayoutInflater.from(activity))

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        val signedIn = menuType != MenuType.LOGOUT
        binding.account.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.otn.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.logout.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.divider1.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.delete.visibility = if (menuType != MenuType.NON_TOKEN) View.VISIBLE else View.GONE
        binding.divider2.visibility = if (menuType == MenuType.LOGIN) View.VISIBLE else View.GONE
        binding.account.setOnClickListener { dismiss(); callback.onClickAccount(simpleLoginId) }
        binding.otn.setOnClickListener { dismiss(); callback.onClickOTN() }
        binding.logout.setOnClickListener { dismiss(); callback.onClickLogout() }
        binding.delete.setOnClickListener { dismiss(); callback.onClickDelete(simpleLoginId) }
        setOnDismissListener { callback.onDismiss() }
    }

    /** Drops the menu below the anchor, moved by the given offsets in dp. */
    fun showAsDropDown(anchor: View, xOffDp: Float, yOffDp: Float) {
        val density = anchor.resources.displayMetrics.density
        showAsDropDown(anchor, (xOffDp * density).toInt(), (yOffDp * density).toInt())
    }
}
