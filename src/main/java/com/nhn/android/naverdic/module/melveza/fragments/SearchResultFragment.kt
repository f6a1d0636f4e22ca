package com.nhn.android.naverdic.module.melveza.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.melveza.binding.SearchResultBinding
import app.ocr.picker.SearchResultAdapter
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
import events.SearchResultLayerEvent
import org.greenrobot.eventbus.EventBus

/**
 * The result layer of the camera text search: the text recognised in the scratched area and its
 * dictionary entries (the view model's search result). IS_SUCCESS_KEY false shows the no-result
 * row. Tapping outside the result panel closes the layer.
 */
class SearchResultFragment : HiltFragmentOther() {

    private val viewModel: MelveZaMainModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SearchResultBinding.inflate(inflater, container, false)
        val recognizedText = viewModel.selectedItem?.text ?: ""
        val success = arguments?.getBoolean(IS_SUCCESS_KEY, false) ?: false
        val items = if (success) viewModel.searchResult?.items ?: emptyList() else emptyList()

        binding.searchResultRecognizedText.text = recognizedText
        binding.searchResultContentRv.layoutManager = LinearLayoutManager(inflater.context)
        binding.searchResultContentRv.adapter = SearchResultAdapter(recognizedText, viewModel.currentServiceCode, items)

        binding.root.setOnClickListener {
            EventBus.getDefault().post(SearchResultLayerEvent(SearchResultLayerEvent.Action.DISMISS))
        }
        // Taps on the panel itself stay in the panel.
        binding.searchResultLayer.setOnClickListener { }
        return binding.root
    }

    companion object {
        const val IS_SUCCESS_KEY = "IS_SUCCESS_KEY"
    }
}
