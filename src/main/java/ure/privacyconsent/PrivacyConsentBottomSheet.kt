/*
 * Shows a privacy consent bottom sheet that can't be cancelled and opens fully expanded, then
 * reports the user's choice through ConsentCallback. After the view is created, setupTermsLink
 * builds the styled policy link and wires skip and agree, and setupViews adds content descriptions
 * and a left/right focus ring. Agree reports true, while skip, the handle and the back key report
 * false, each after asking for a dismiss. The policy screen opens from the link span through a
 * throttle, or from a click on the whole text view when accessibility is on.
 */
package ure.privacyconsent

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ure.ui.activity.NidUrePrivacyPolicyActivity
import com.navercorp.nid.utils.EventListener
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.ThrottleUtil
import app.binding2.PrivacyConsentModalBinding

/**
 * Every close path calls the callback right after requesting the dismiss; the sheet itself keeps
 * no record of the choice.
 */
class PrivacyConsentBottomSheet(val callback: ConsentCallback) : BottomSheetDialogFragment() {

    /**
     * The fragment manager recreates a shown sheet (after rotation or a process restore) through
     * this constructor; a callback is not kept across that, so such a sheet's close reports to no
     * one.
     */
    constructor() : this(object : ConsentCallback {
        override fun onConsentResult(agreed: Boolean) = Unit
    })

    companion object {
        const val TAG = "NidUrePrivacyConsentModalView"
    }

    interface ConsentCallback {
        fun onConsentResult(agreed: Boolean)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in setupViews,
     * setupTermsLink and onResume depend on running inside that window.
     */
    private var binding: PrivacyConsentModalBinding? = null
    /**
     * Wraps openPrivacyPolicy in ThrottleUtil with an interval of 1_000; PrivacyTermSpan calls
     * invoke() on this rather than opening the policy directly, which is why it is internal and
     * not private.
     */
    internal val throttle = ThrottleUtil(1_000, object : EventListener {
        override fun invoke() {
            openPrivacyPolicy()
        }
    })
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; openPrivacyPolicy launches through it.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    private fun onActivityResult(result: ActivityResult) {
        // The result of the policy screen is not used.
    }

    /**
     * Runs from a delayed post, so the ?. skips the request when the binding was cleared before
     * the post fired.
     */
    private fun focusSkipButton() {
        binding?.skip?.requestFocus()
    }

    /**
     * Any BACK key event closes the sheet as a refusal and is consumed by returning true; other
     * keys return false and reach the dialog's default handling.
     */
    fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAllowingStateLoss()
            callback.onConsentResult(false)
            return true
        }
        return false
    }

    /**
     * requireContext throws if the fragment is not attached; the policy activity's result comes
     * back to onActivityResult.
     */
    private fun openPrivacyPolicy() {
        val context = requireContext()
        val intent = NidUrePrivacyPolicyActivity.createIntent(context)
        intentLauncher.launch(intent)
    }

    /**
     * Moving right cycles skip → title → open term → button → handle → skip, and moving left runs
     * the same ring in reverse, so focus wraps in both directions.
     */
    private fun setupViews() {
        val viewBinding = binding!!

        // region handle
        val handle = viewBinding.handle
        // The lambda passed here sends activation of the handle to onHandleClick, which closes the
        // sheet as a refusal.
        viewBinding.handle.setAccessibility(
            getString(R.string.nid_ure_privacy_consent_modal_view_handle_description),
            { onHandleClick(it) },
        )
        // endregion

        // region skip
        val skip = viewBinding.skip
        skip.setContentDescription(getString(R.string.nid_ure_privacy_consent_modal_view_skip_description))
        // endregion

        // region title
        val title = viewBinding.title
        // endregion

        // region open_term
        val openTerm = viewBinding.openTerm
        openTerm.setContentDescription(getString(R.string.nid_ure_privacy_consent_modal_view_open_term_description))
        openTerm.setOnClickListener { onOpenTermClick(it) }
        // endregion

        // region button
        val button = viewBinding.button
        button.setAccessibility(getString(R.string.nid_ure_privacy_consent_modal_view_button_description))
        // endregion

        // region focus
        skip.setNextFocusRightId(title.id)
        title.setNextFocusRightId(openTerm.id)
        openTerm.setNextFocusRightId(button.id)
        button.setNextFocusRightId(handle.id)
        handle.setNextFocusRightId(skip.id)

        handle.setNextFocusLeftId(button.id)
        button.setNextFocusLeftId(openTerm.id)
        openTerm.setNextFocusLeftId(title.id)
        title.setNextFocusLeftId(skip.id)
        skip.setNextFocusLeftId(handle.id)
        // endregion
    }

    /**
     * Spans cover indices 0 until highlight.length of highlight + suffix; for a 6-character
     * highlight, characters 0–5 become clickable, underlined and green while the suffix stays
     * plain.
     */
    private fun setupTermsLink() {
        val viewBinding = binding!!
        viewBinding.skip.setOnClickListener { onSkipClick(it) }

        val highlight = requireContext().resources.getString(
            R.string.nid_ure_privacy_consent_modal_view_open_term_highlight
        )
        val suffix = requireContext().resources.getString(
            R.string.nid_ure_privacy_consent_modal_view_open_term_suffix
        )

        val spannableString = SpannableString(highlight + suffix)
        // PrivacyTermSpan only receives taps because LinkMovementMethod is set on the text view
        // below.
        spannableString.setSpan(
            PrivacyTermSpan(this),
            0,
            highlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            highlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#09AA5C")),
            0,
            highlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        viewBinding.openTerm.setText(spannableString)
        // Without this movement method the TextView would not dispatch taps to the ClickableSpan.
        viewBinding.openTerm.setMovementMethod(LinkMovementMethod.getInstance())
        viewBinding.button.setEnabled(true)
        viewBinding.button.setText(R.string.nid_ure_privacy_consent_modal_view_agree)
        viewBinding.button.setOnClickListener { onAgreeClick(it) }
    }

    /**
     * With accessibility on, the whole view is the click target and calls openPrivacyPolicy
     * directly rather than through throttle.
     */
    fun onOpenTermClick(v: View) {
        // Without accessibility the link span handles the click.
        if (NidSystemInfo.isAccessibilityEnabled()) {
            openPrivacyPolicy()
        }
    }

    fun onSkipClick(v: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(false)
    }

    /**
     * The only path that reports true.
     */
    fun onAgreeClick(v: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(true)
    }

    fun onHandleClick(v: View) {
        dismissAllowingStateLoss()
        callback.onConsentResult(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before onCreateDialog reads it back through getTheme().
        setStyle(STYLE_NORMAL, R.style.Nid_Theme_BottomSheet_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not draggable, not hideable and started expanded, so swiping can't close the sheet;
        // setCancelable(false) also blocks outside taps and the default back cancel.
        val dialog = BottomSheetDialog(requireContext(), getTheme())
        dialog.getBehavior().setDraggable(false)
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog.getBehavior().setHideable(false)
        setCancelable(false)

        val window = dialog.getWindow()
        if (window != null) {
            window.setDimAmount(0.6f)
        }

        dialog.setOnKeyListener { dialog, keyCode, event -> onDialogKey(dialog, keyCode, event) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = PrivacyConsentModalBinding.inflateWithParent(inflater, container, false)
        this.binding = viewBinding
        return viewBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any focusSkipButton post that runs after this finds null and does nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val viewBinding = binding
        // The focus request is posted 100 ms later instead of made directly, so it runs after this
        // resume pass; each resume posts it again.
        viewBinding!!.root.postDelayed({ focusSkipButton() }, 100)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Neither setup method depends on the other's output; both need the binding set in
        // onCreateView.
        setupTermsLink()
        setupViews()
    }
}
