/*
 * Shows the text of the shared model's selected item in an editable field, inside a fullscreen
 * dialog. Searching from the keyboard or pressing Enter posts the trimmed text as a
 * SearchTextEvent. The copy layer puts the current text on the clipboard and logs a click. The
 * fragment only sends events and never changes the model; the activity handles every outcome,
 * including the dismissal event.
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.melveza.binding.FloatingEditorBinding
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
import events.EditorLayerEvent
import events.SearchTextEvent
import org.greenrobot.eventbus.EventBus

/**
 * The editor layer of the camera text search: the recognised text in an editable field. The
 * keyboard's search action searches the edited text (SearchTextEvent), the copy layer copies it;
 * closing posts EditorLayerEvent DISMISS.
 */
class EditorLayerPopupFragment : HiltDialogFragmentTwo() {

    /**
     * Shared with the activity, so selectedItem is the item chosen on the camera screen.
     */
    private val viewModel: MelveZaMainModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog exists, so that the style takes effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FloatingEditorBinding.inflate(inflater, container, false)
        val editArea = binding.floatingEditorEditArea
        // Shows "" when there is no selected item or its text is null.
        editArea.setText(viewModel.selectedItem?.text ?: "")
        // Makes the keyboard's action key a search key, which the listener below handles.
        editArea.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editArea.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // For example, "  apple " is sent as "apple".
                val text = editArea.text?.toString()?.trim() ?: ""
                // Blank or whitespace-only text posts nothing, but the action is still consumed
                // below.
                if (text.isNotEmpty()) {
                    EventBus.getDefault().post(SearchTextEvent(text))
                }
                // Returning true stops the default action, such as moving focus or closing the
                // keyboard, for both search and Enter.
                true
            } else {
                false
            }
        }
        binding.floatingEditorCopyLayer.setOnClickListener {
            // Copies the text as it is now, including edits and untrimmed spaces, not the original
            // recognised text.
            BaseUtil.copyToClipboard(it.context, editArea.text?.toString())
            // Logged as "ocr3.copy" on every tap, even when the field is empty.
            AceSender.sendClick("ocr3.copy")
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted on every dismissal so the camera screen can restore itself after the editor
        // closes.
        EventBus.getDefault().post(EditorLayerEvent(EditorLayerEvent.Action.DISMISS))
    }
}
