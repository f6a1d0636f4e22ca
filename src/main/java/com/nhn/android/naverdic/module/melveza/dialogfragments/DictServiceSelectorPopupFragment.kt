/*
 * Fills a fullscreen dialog with a list of dictionaries taken from the activity's
 * MelveZaMainModel. The list gets a DictInfoAdapter with a placeholder tag string. Picks are
 * handled inside that adapter, and this fragment only reports dismissal, by posting on EventBus.
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.melveza.binding.DictServiceSelectorBinding
import app.ocr.picker.DictInfoAdapter
import com.nhn.android.naverdic.module.melveza.R
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
import events.DictSelectorEvent
import org.greenrobot.eventbus.EventBus

/**
 * The dictionary selector of the camera text search: recently used dictionaries under their
 * header, then every dictionary. A pick posts DictServiceSelectedEvent (DictInfoAdapter); closing
 * posts DictSelectorEvent DISMISS.
 */
class DictServiceSelectorPopupFragment : HiltDialogFragmentOne() {

    /**
     * activityViewModels gives the instance owned by the activity, so the options listed here are
     * the ones the camera screen holds.
     */
    private val viewModel: MelveZaMainModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, so that it opens as a
        // translucent fullscreen window with no title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the dialog fragment adds the returned root view itself.
        val binding = DictServiceSelectorBinding.inflate(inflater, container, false)
        binding.dictSelectorServiceList.layoutManager = LinearLayoutManager(inflater.context)
        // The options are read once when the view is created, so a later change in the model does
        // not reach an open list.
        binding.dictSelectorServiceList.adapter =
            DictInfoAdapter(viewModel.getDictionaryOptions(), getString(R.string.service_code_place_holder_tag))
        // Closing by this button goes through dismiss, so it also reaches onDismiss and posts the
        // event.
        binding.dictServiceSelectorClose.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted after any dismissal, by the close button or by any other path, so the screen can
        // react once per close.
        EventBus.getDefault().post(DictSelectorEvent(DictSelectorEvent.Action.DISMISS))
    }
}
