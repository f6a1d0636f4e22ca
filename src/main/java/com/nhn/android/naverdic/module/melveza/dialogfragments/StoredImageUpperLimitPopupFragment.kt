/*
 * Shows a full-screen, portrait-locked dialog warning that the stored images have hit a limit, in
 * one of two wordings chosen by the type string in its arguments. newInstance stores the type, and
 * onCreateView reads it back to set both the body text and the log prefix for that wording.
 * Closing only dismisses the dialog. Clearing dismisses it and posts a StoredImageClearEvent on
 * the default EventBus, leaving the actual cleanup to its subscribers. Each button logs a click
 * made of the prefix plus "n" or "y".
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.module.melveza.R
import app.melveza.binding.PopupStoredImageUpperLimitBinding
import events.StoredImageClearEvent
import org.greenrobot.eventbus.EventBus

class StoredImageUpperLimitPopupFragment : DialogFragment() {

    /**
     * Starts as the max-count prefix; onCreateView replaces it per type, and without arguments it
     * keeps this value.
     */
    private var clickLogPrefix = "ocr3rec.fullimgalert"

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the host activity, not just the dialog, to portrait unless the activity is already
        // finishing.
        activity?.takeIf {
            !it.isFinishing
        }?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // A translucent, titleless full-screen theme, so the popup layout covers the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PopupStoredImageUpperLimitBinding.inflate(inflater,container,false)
        // With no arguments neither branch runs and the layout's own text stays; any type other
        // than the max-count value, including null, gets the storage wording.
        arguments?.let { bundle ->
            if(TYPE_MAX_COUNT_VALUE == bundle.getString(TYPE_TAG_KEY)){
                // the content text takes the maximum number of stored images
                binding.upperLimitContent.setText(Html.fromHtml(getString(R.string.melveza_stored_image_max_count_content).format(100)))
                clickLogPrefix = "ocr3rec.fullimgalert"
            }
            else {
                // Insufficient-storage wording, with its own log prefix.
                binding.upperLimitContent.setText(R.string.melveza_stored_image_insufficient_storage_content)
                clickLogPrefix = "ocr3rec.storagealert"
            }
        }
        binding.upperLimitClose.setOnClickListener {
            onNoButtonClicked(it)
        }
        binding.upperLimitClearBtn.setOnClickListener {
            onYesButtonClicked(it)
        }
        return binding.root
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Applies a custom enter and exit animation to the dialog window.
        dialog.window?.attributes?.windowAnimations =
            R.style.dict_service_selector_popup_anim
        return dialog
    }

    private fun onNoButtonClicked(view: View){
        dismiss()
        // For example, the max-count popup logs "ocr3rec.fullimgalertn".
        AceSender.sendClick(clickLogPrefix + "n")
    }

    private fun onYesButtonClicked(view: View){
        // Dismisses first and then posts the clear request; the clearing itself is left to event
        // subscribers.
        dismiss()
        EventBus.getDefault().post(StoredImageClearEvent())
        AceSender.sendClick(clickLogPrefix + "y")
    }

    companion object{
        const val TYPE_TAG_KEY = "UPPER_LIMIT_TYPE_TAG"
        const val TYPE_MAX_COUNT_VALUE = "UPPER_LIMIT_TYPE_MAX_COUNT"
        const val TYPE_INSUFFICIENT_STORAGE_VALUE = "UPPER_LIMIT_TYPE_INSUFFICIENT_STORAGE"
        /**
         * The type may be null; it is stored as given, and a null type shows the
         * insufficient-storage wording.
         */
        fun newInstance(type: String?): StoredImageUpperLimitPopupFragment {
            val fragment = StoredImageUpperLimitPopupFragment()
            fragment.arguments = Bundle().apply {
                putString(TYPE_TAG_KEY, type)
            }
            return fragment
        }
    }
}
