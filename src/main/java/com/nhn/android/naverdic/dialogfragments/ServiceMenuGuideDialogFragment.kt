/*
 * Shows a translucent guide image for one of two service menu modes and signals the parent
 * fragment manager when it closes. newInstance puts the mode in the arguments and onCreate reads
 * it. onCreateView picks the image, its size and the accessibility text from the mode and the skin
 * language. Any touch dismisses the dialog, and onDismiss then posts an empty fragment result
 * under DISMISSED_REQUEST_KEY.
 */
package com.nhn.android.naverdic.dialogfragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import android.annotation.SuppressLint
import app.binding.GuideServiceMenuBinding
import com.bumptech.glide.Glide
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.BaseUtil

class ServiceMenuGuideDialogFragment : DialogFragment() {
    /**
     * Defaults to the toolbar guide. Any other string from the arguments, not just
     * SERVICE_EDIT_MENU_TYPE_KEY, selects the edit guide.
     */
    private var menuType: String = SERVICE_MENU_TYPE_KEY

    /**
     * Dismisses on any touch event, including a down or move, and returns true so the event is
     * consumed.
     */
    private fun onGuideTouched(view: View, event: MotionEvent): Boolean {
        dismiss()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
        arguments?.apply {
            getString(TYPE_KEY)?.let {
                menuType = it
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GuideServiceMenuBinding.inflate(layoutInflater)
        val context: Context = binding.guideGifLayer.context
        val resId: Int
        val layoutParams: RelativeLayout.LayoutParams
        // Guide image and size depend on the menu type and the skin language
        if (this@ServiceMenuGuideDialogFragment.menuType == SERVICE_MENU_TYPE_KEY) {
            // Any skin language code other than "ko" falls back to the English image; the toolbar
            // guide is 300 by 125 dp in both languages.
            resId = if ("ko" == resources.getString(R.string.skin_lang_code)) {
                R.drawable.service_menu_toolbar_help_ko
            } else {
                R.drawable.service_menu_toolbar_help_en
            }
            layoutParams = RelativeLayout.LayoutParams(
                BaseUtil.dpToPx(context, 300f),
                BaseUtil.dpToPx(context, 125f)
            )
            binding.root.contentDescription = getString(R.string.accessibility_guide_expand_service_menu)
        } else {
            // The edit guide keeps a height of 130 dp in both languages but is 170 dp wide for
            // "ko" and 225 dp wide otherwise.
            if ("ko" == resources.getString(R.string.skin_lang_code)) {
                resId = R.drawable.service_menu_edit_help_move_ko
                layoutParams = RelativeLayout.LayoutParams(
                    BaseUtil.dpToPx(context, 170f),
                    BaseUtil.dpToPx(context, 130f)
                )
            } else {
                resId = R.drawable.service_menu_edit_help_move_en
                layoutParams = RelativeLayout.LayoutParams(
                    BaseUtil.dpToPx(context, 225f),
                    BaseUtil.dpToPx(context, 130f)
                )
            }
            binding.root.contentDescription = getString(R.string.accessibility_guide_service_menu)
        }
        // Centers the sized image inside the root layout whichever branch chose the size.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        binding.guideGifLayer.layoutParams = layoutParams
        // Glide loads the drawable into the image view asynchronously, after the size has been
        // set.
        Glide.with(context).load(resId).into(binding.guideGifLayer)
        binding.root.setOnTouchListener { view, event -> this.onGuideTouched(view, event) }
        return binding.root
    }

    /**
     * Runs on every dismissal, whether by touch or otherwise. A listener registered on the parent
     * fragment manager for DISMISSED_REQUEST_KEY is notified each time, and the result bundle
     * carries no data.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        parentFragmentManager.setFragmentResult(DISMISSED_REQUEST_KEY, Bundle.EMPTY)
    }

    companion object {

        const val TYPE_KEY = "TYPE_TAG"
        const val SERVICE_MENU_GUIDE_TAG = "SERVICE_MENU_GUIDE_FRAGMENT_TAG"
        const val SERVICE_MENU_TYPE_KEY = "SERVICE_MENU_TYPE"
        const val SERVICE_EDIT_MENU_TYPE_KEY = "SERVICE_EDIT_MENU_TYPE"
        const val DISMISSED_REQUEST_KEY = "DISMISSED_REQUEST"

        /**
         * typeTag is stored without checks; menuType shows how it is matched.
         */
        fun newInstance(typeTag: String): ServiceMenuGuideDialogFragment {
            return ServiceMenuGuideDialogFragment().apply {
                arguments = Bundle().run {
                    putString(TYPE_KEY, typeTag)
                    this
                }
            }
        }
    }
}
