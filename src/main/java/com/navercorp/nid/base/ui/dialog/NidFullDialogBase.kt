package com.navercorp.nid.base.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment

/**
 * 화면 전체에 보여지는 full screen 에 대응되는 Dialog 입니다.
 *
 * 배경색이 투명색이며, 전체 화면의 width 와 height 를 가지고 있습니다.
 *
 * 이 클래스를 상속받아 별도의 dialog 클래스를 만들고 화면 레이아웃을 적용하면 full screen dialog 를 쉽게 만들 수 있습니다.
 *
 */

@Keep
open class NidFullDialogBase : DialogFragment() {
    /**
     * The callback is enabled from the start, so it consumes every back press. The dialog is not
     * cancelled by back unless onBackButtonPressed dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ComponentDialog(requireContext(), theme).apply {
            // The dialog is the lifecycle owner here, so the callback is removed when the dialog
            // is destroyed.
            onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // The default onBackButtonPressed does nothing, so a subclass must
                        // override it for back to have any effect.
                        onBackButtonPressed()
                    }
                })
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // dialog is null when the fragment is not shown as a dialog, and then these window
        // settings are skipped.
        dialog?.window?.run {
            // The window has full width and height, a transparent background and no dimming, so
            // only the layout decides what is visible.
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Back button 이벤트를 받을 수 있습니다.
     *
     */
    open fun onBackButtonPressed() {}


    /**
     * NidFullDialogBase 를 dismiss 시 호출되는 callback 함수를 갖는 클래스 입니다.
     *
     */
    @Keep
    open class DismissCallback : Parcelable {
        /**
         * Dialog 를 dismiss 할 때 호출되는 함수입니다.
         *
         */
        open fun onDismiss() {
        }

        constructor()
        constructor(parcel: Parcel)

        /**
         * No fields are written or read, so a parceled subclass comes back as a plain
         * DismissCallback whose onDismiss does nothing.
         */
        companion object CREATOR : Parcelable.Creator<DismissCallback> {
            override fun createFromParcel(parcel: Parcel): NidFullDialogBase.DismissCallback =
                DismissCallback(parcel)

            override fun newArray(size: Int): Array<NidFullDialogBase.DismissCallback?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
        }
    }
}
