/*
 * Two-choice consent dialog for pronunciation evaluation. onCreateView reads the stored status and
 * preselects Yes when it is 1, otherwise No. The Save button stays disabled until the user taps a
 * choice. On Save, the visible check icon decides whether 1 or 0 is stored. An icon-prefixed
 * message is then posted on the default EventBus as a PronEvalToastEvent, and the dialog closes.
 * All handlers depend on the binding created in onCreateView, so none of them can run before it.
 */
package app.lanrarex.ui

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.pron.eval.PronEvalAgreementDialogBinding
import com.nhn.android.naverdic.R
import app.lanrarex.event.PronEvalToastEvent

import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.module.lanrarex.model.PronEvalPrefs

import org.greenrobot.eventbus.EventBus

import androidx.core.content.ContextCompat

class AgreementDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView, and read by every handler and by both show methods.
     */
    private lateinit var pronEvalAgreementDialogFragmentBinding: PronEvalAgreementDialogBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the no-title style and theme apply before onCreateDialog builds the
        // dialog.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialogTheme);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it; the close button and Save do.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.pronEvalAgreementDialogFragmentBinding = PronEvalAgreementDialogBinding.inflate(this.layoutInflater);
        // Disabled until a Yes or No tap enables it, so the stored status is only rewritten after
        // an explicit choice.
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogSaveBtn.isEnabled = false;

        val status = PronEvalPrefs.getAgreementStatus(this.requireContext());

        // 1 means Yes was saved before. Any other value, including 0, shows No as selected.
        if (status == 1) {
            this.showSecondStep();
        } else {
            this.showFirstStep();
        }

        this.pronEvalAgreementDialogFragmentBinding.agreementDialogCloseBtn.setOnClickListener(this::onCloseClicked);
        // The No button selects No through showFirstStep, and the Yes button selects Yes through
        // showSecondStep.
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoBtn.setOnClickListener(this::onFirstStepClicked);
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesBtn.setOnClickListener(this::onSecondStepClicked);
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogSaveBtn.setOnClickListener(this::onConfirmClicked);

        val noticeText = this.getString(R.string.zh_pron_agreement_content_02);
        val ic = ContextCompat.getDrawable(this.requireContext(), R.drawable.zh_pron_impove_info_ic);
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogInfoText.text = createIconText(noticeText, ic);

        return this.pronEvalAgreementDialogFragmentBinding.root;
    }

    private fun onCloseClicked(view: View) {
        this.dismiss();
    }

    private fun onFirstStepClicked(view: View) {
        this.showFirstStep();
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogSaveBtn.isEnabled = true;
    }

    private fun onSecondStepClicked(view: View) {
        this.showSecondStep();
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogSaveBtn.isEnabled = true;
    }

    private fun onConfirmClicked(view: View) {
        val text: String;

        // The Yes check icon's visibility is the only record of the current choice. showSecondStep
        // makes it visible and showFirstStep hides it.
        if (this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesCheckIc.visibility == View.VISIBLE) {
            text = this.getString(R.string.zh_pron_agreement_btn_yes_hint);
            PronEvalPrefs.setAgreementStatus(this.requireContext(), 1);
        } else {
            text = this.getString(R.string.zh_pron_agreement_btn_no_hint);
            PronEvalPrefs.setAgreementStatus(this.requireContext(), 0);
        }

        val drawable = ContextCompat.getDrawable(this.requireContext(), R.drawable.zh_pron_improve_toast_ic);
        // The toast is not shown here. The styled text is handed to whichever EventBus subscriber
        // handles PronEvalToastEvent.
        EventBus.getDefault().post(PronEvalToastEvent(createIconText(text, drawable)));
        this.dismiss();
    }

    /**
     * Marks No as chosen. The No controls are disabled so they cannot be tapped again, and its
     * check is shown. The Yes controls are re-enabled and the Yes check is hidden.
     */
    private fun showFirstStep() {
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoBtn.isEnabled = false;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoText.isEnabled = false;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoCheckIc.visibility = View.VISIBLE;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesBtn.isEnabled = true;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesText.isEnabled = true;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesCheckIc.visibility = View.GONE;
    }

    /**
     * Mirror of showFirstStep: Yes is marked chosen and the No controls become tappable again.
     */
    private fun showSecondStep() {
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesBtn.isEnabled = false;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesText.isEnabled = false;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogYesCheckIc.visibility = View.VISIBLE;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoBtn.isEnabled = true;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoText.isEnabled = true;
        this.pronEvalAgreementDialogFragmentBinding.agreementDialogNoCheckIc.visibility = View.GONE;
    }

    /**
     * Prefixes two spaces and puts an ImageSpan over the first one, so the icon sits before the
     * text with the second space as a gap.
     */
    private fun createIconText(text: String, drawable: Drawable?): SpannableString {
        val content = SpannableString("  ".plus(text));

        if (drawable != null) {
            val top = BaseUtil.dpToPx(this.requireContext(), 1.0F);
            val imageWidth = drawable.intrinsicWidth / 1;
            val left = BaseUtil.dpToPx(this.requireContext(), 1.0F);
            // The bounds start 1dp down and are 1dp wider than the icon. For a 24px-wide icon at
            // 3px per dp, the result is (0, 3, 27, intrinsicHeight).
            drawable.setBounds(0, top, imageWidth + left, drawable.intrinsicHeight / 1);
        }

        // The alignment value 1 is ImageSpan's baseline alignment.
        content.setSpan(if (drawable != null) ImageSpan(drawable, 1) else null, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return content;
    }
}
