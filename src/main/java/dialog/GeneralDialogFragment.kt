/*
 * Shows a message dialog with one or two buttons and reports what the user did through the default
 * EventBus. Builder puts the message, type, title, button texts and outside-touch flag into an
 * arguments Bundle. onCreate copies them into the public fields, onCreateDialog applies the
 * outside-touch flag, and onCreateView binds the texts and click handlers. Each posted DialogEvent
 * carries the dialogType given to the Builder, so subscribers can tell dialogs apart, and its
 * state marks either a button click or a dismissal.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import databinding.GeneralDialogBinding
import org.greenrobot.eventbus.EventBus
import sessionstate.DialogEvent
import com.nhn.android.naverdic.R

class GeneralDialogFragment : DialogFragment() {
    @JvmField
    var dialogType = 0

    @JvmField
    var title: String? = null

    @JvmField
    var content: String? = null

    @JvmField
    var firstButtonText: String? = null

    @JvmField
    var secondButtonText: String? = null

    @JvmField
    var outsideTouchCanceled = false

    /**
     * Fields are read back from the arguments here, so values set through the Builder are restored
     * when the fragment is recreated; with no arguments the fields keep their defaults (type 0, no
     * outside-touch cancel).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.GeneralDialogTheme)
        val arguments = getArguments()
        if (arguments != null) {
            title = arguments.getString(TITLE_KEY)
            content = arguments.getString(CONTENT_KEY)
            firstButtonText = arguments.getString(FIRST_BTN_TEXT_KEY)
            secondButtonText = arguments.getString(SECOND_BTN_TEXT_KEY)
            outsideTouchCanceled = arguments.getBoolean(OUTSIDE_TOUCH_CANCELED_KEY, false)
            dialogType = arguments.getInt(DIALOG_TYPE_KEY)
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // With no arguments this stays false, so by default a touch outside the dialog does not
        // cancel it.
        dialog.setCanceledOnTouchOutside(outsideTouchCanceled)
        return dialog
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: GeneralDialogBinding = GeneralDialogBinding.inflate(inflater, container, false)
        // A null title or content shows as empty text.
        binding.titleText.setText(title)
        binding.contentText.setText(content)
        // Two buttons appear only when both texts are non-empty; for example, setting only the
        // second text still hides the second button and labels the first with the platform OK
        // string.
        if (TextUtils.isEmpty(firstButtonText) || TextUtils.isEmpty(secondButtonText)) {
            binding.secondButton.setVisibility(View.GONE)
            binding.buttonDivider.setVisibility(View.GONE)
            if (TextUtils.isEmpty(firstButtonText)) {
                firstButtonText = getResources().getString(android.R.string.ok)
            }
        } else {
            binding.secondButton.setText(secondButtonText)
            binding.secondButton.setOnClickListener(this::onSecondButtonClick)
        }
        binding.firstButton.setText(firstButtonText)
        binding.firstButton.setOnClickListener(this::onFirstButtonClick)
        return binding.getRoot()
    }

    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, so a button click, which calls dismiss, also produces a
        // DISMISS_TYPE event besides its own click event.
        EventBus.getDefault().post(DialogEvent(dialogType).also { it.state = DialogEvent.DISMISS_TYPE })
    }

    fun onSecondButtonClick(view: View?) {
        dismiss()
        EventBus.getDefault().post(DialogEvent(dialogType).also { it.state = DialogEvent.SECOND_BUTTON_CLICK_TYPE })
    }

    fun onFirstButtonClick(view: View?) {
        dismiss()
        EventBus.getDefault().post(DialogEvent(dialogType).also { it.state = DialogEvent.FIRST_BUTTON_CLICK_TYPE })
    }

    /**
     * Collects settings into args: message and dialogType are required constructor values stored
     * by init, and the rest are optional, chainable setters.
     */
    class Builder(message: String?, dialogType: Int) {
        @JvmField
        val args: Bundle = Bundle()
        fun build(): GeneralDialogFragment {
            val generalDialogFragment = GeneralDialogFragment()
            generalDialogFragment.setArguments(args)
            return generalDialogFragment
        }

        fun setOutsideTouchCanceled(outsideTouchCanceled: Boolean): Builder {
            args.putBoolean(OUTSIDE_TOUCH_CANCELED_KEY, outsideTouchCanceled)
            return this
        }

        fun setFirstButtonText(buttonText: String?): Builder {
            args.putString(FIRST_BTN_TEXT_KEY, buttonText)
            return this
        }

        fun setSecondButtonText(buttonText: String?): Builder {
            args.putString(SECOND_BTN_TEXT_KEY, buttonText)
            return this
        }

        fun setTitle(title: String?): Builder {
            args.putString(TITLE_KEY, title)
            return this
        }

        init {
            args.putString(CONTENT_KEY, message)
            args.putInt(DIALOG_TYPE_KEY, dialogType)
        }
    }

    /**
     * Bundle keys shared by the Builder, which writes them, and onCreate, which reads them.
     */
    companion object {
        const val TAG = "GeneralDialogFragment"
        const val TITLE_KEY = "TITLE_TAG"
        const val CONTENT_KEY = "CONTENT_TAG"
        const val FIRST_BTN_TEXT_KEY = "FIRST_BTN_TEXT_TAG"
        const val SECOND_BTN_TEXT_KEY = "SECOND_BTN_TEXT_TAG"
        const val OUTSIDE_TOUCH_CANCELED_KEY = "OUTSIDE_TOUCH_CANCELED_TAG"
        const val DIALOG_TYPE_KEY = "DIALOG_TYPE_TAG"
    }
}
