/*
 * Builds a two-field login form (id and password), each with a tappable label area, a clear
 * button, and for the password a show/hide toggle. Both constructors inflate the binding, wire the
 * listeners, then run updateIdLayout and updatePasswordLayout so the empty starting state gets its
 * padding, descriptions and hidden buttons. After that, focus listeners and text watchers re-run
 * the matching update method on each change. The text watchers also tell the Callback whether both
 * fields are filled. The callback is optional and set later through setCallback, so every report
 * uses a null-checked call and is dropped until one is set.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.login.ext.requestFocusTextView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.NidSystemInfo
import resources.DrawableUtil
import app.binding2.LoginFormBinding

internal class NidLoginFormView : LinearLayout {

    /**
     * Assigned in each constructor before bindListeners and the update methods run, since all of
     * them read it.
     */
    private val binding: LoginFormBinding
    private var callback: Callback? = null
    /**
     * NClick codes sent only when a label area is tapped; setNClickCodes replaces these defaults.
     */
    private var idNClickCode = "modallog.inputID"
    private var passwordNClickCode = "modallog.inputPW"


    fun inputId(): String {
        return binding.idText.text.toString()
    }

    fun setId(id: String) {
        binding.idText.setText(id)
    }

    fun inputPassword(): String {
        return binding.passwordText.text.toString()
    }

    /**
     * requestFocusField reports onFieldFocused itself, and the focus listeners report it again
     * when a field gains focus, so a receiver may get the same view more than once.
     */
    internal interface Callback {
        fun onInputComplete()
        fun onInputIncomplete()
        fun onIdFocusChanged(hasFocus: Boolean)
        fun onFieldFocused(view: View)
    }

    companion object {
        const val TAG = "NidLoginFormView"
    }

    /**
     * The order matters: binding must exist before listeners are wired, and the two update calls
     * set the initial empty-field state.
     */
    constructor (context: Context?) : super(context) {
        NidSystemInfo.isDarkMode(this.context)
        NidSystemInfo.isDarkMode(this.context)
        binding = LoginFormBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        bindListeners()
        updateIdLayout()
        updatePasswordLayout()
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        NidSystemInfo.isDarkMode(this.context)
        NidSystemInfo.isDarkMode(this.context)
        binding = LoginFormBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        bindListeners()
        updateIdLayout()
        updatePasswordLayout()
    }

    /**
     * A single PasswordTransformationMethod instance is used both for the initial masking and by
     * the visibility toggle, which puts this same object back when hiding the password again.
     */
    private fun bindListeners() {
        binding.idLayout.setOnClickListener { onIdLabelClick(it) }
        binding.idText.addTextChangedListener(IdTextWatcher(this))
        binding.idText.onFocusChangeListener = OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            this.onIdFocusChange(
                view,
                hasFocus
            )
        }
        // The soft keyboard is not shown automatically when the field takes focus; each text
        // watcher sets this flag to false again after every edit.
        binding.idText.showSoftInputOnFocus = false
        binding.idText.setOnClickListener { onIdFieldClick(it) }
        binding.deleteId.setOnClickListener { onIdClearClick(it) }
        val passwordTransformationMethod = PasswordTransformationMethod()
        binding.passwordLayout.setOnClickListener { onPasswordLabelClick(it) }
        binding.passwordText.addTextChangedListener(PasswordTextWatcher(this))
        binding.passwordText.showSoftInputOnFocus = false
        binding.passwordText.onFocusChangeListener = OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            this.onPasswordFocusChange(
                view,
                hasFocus
            )
        }

        binding.passwordText.transformationMethod = passwordTransformationMethod

        binding.passwordText.setOnClickListener { onPasswordFieldClick(it) }
        binding.deletePassword.setOnClickListener { onPasswordClearClick(it) }
        binding.visiblePassword.setOnClickListener {
            onPasswordVisibilityClick(passwordTransformationMethod, it)
        }
    }

    /**
     * The callback hears about the focus change before any styling. A focused field gets the
     * pressed background and the divider is hidden, and losing focus undoes both. updateIdLayout
     * runs last because its padding branch depends on hasFocus.
     */
    private fun onIdFocusChange(view: View?, hasFocus: Boolean) {
        callback?.onIdFocusChanged(hasFocus)

        if (hasFocus) {
            binding.idLayout.background = DrawableUtil.getDrawable(context, NidResources.Drawable2.nid_edit_text_view_id_press_background)
            binding.idText.isCursorVisible = true
            binding.divider.visibility = INVISIBLE
            callback?.onFieldFocused(binding.idText)
        } else {
            binding.idLayout.background = null
            binding.divider.visibility = VISIBLE
        }
        updateIdLayout()
    }

    /**
     * Mirrors onIdFocusChange, but has no password-specific focus callback; only onFieldFocused is
     * reported.
     */
    private fun onPasswordFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            binding.passwordLayout.background = DrawableUtil.getDrawable(context, NidResources.Drawable2.nid_edit_text_view_pw_press_background)
            binding.passwordText.isCursorVisible = true
            binding.divider.visibility = INVISIBLE
            callback?.onFieldFocused(binding.passwordText)
        } else {
            binding.passwordLayout.background = null
            binding.divider.visibility = VISIBLE
        }
        updatePasswordLayout()
    }

    /**
     * Label taps send the NClick code before moving focus, while taps on the field itself only
     * move focus.
     */
    private fun onIdLabelClick(view: View) {
        NidNClicks.send(idNClickCode)
        requestFocusField(binding.idText)
    }

    private fun onPasswordLabelClick(view: View) {
        NidNClicks.send(passwordNClickCode)
        requestFocusField(binding.passwordText)
    }

    private fun onIdFieldClick(view: View) {
        requestFocusField(binding.idText)
    }

    private fun onPasswordFieldClick(view: View) {
        requestFocusField(binding.passwordText)
    }

    /**
     * Clearing goes through setText, so IdTextWatcher fires: the layout is refreshed and the
     * callback receives onInputIncomplete.
     */
    private fun onIdClearClick(view: View) {
        binding.idText.setText("")
        requestFocusField(binding.idText)
    }

    private fun onPasswordClearClick(view: View) {
        binding.passwordText.setText("")
        requestFocusField(binding.passwordText)
    }

    /**
     * A null transformation means the password is currently shown as plain text, so the saved
     * masking method is restored and the icon set to icon_invisible. Otherwise the masking is
     * removed and the icon set to icon_visible.
     */
    private fun onPasswordVisibilityClick(passwordTransformationMethod: PasswordTransformationMethod, view: View) {
        if (binding.passwordText.transformationMethod == null) {
            binding.passwordText.transformationMethod = passwordTransformationMethod
            binding.visiblePassword.background =
                DrawableUtil.getDrawable(binding.root.context, NidResources.Drawable2.icon_invisible)
        } else {
            binding.passwordText.transformationMethod = null
            binding.visiblePassword.background =
                DrawableUtil.getDrawable(binding.root.context, NidResources.Drawable2.icon_visible)
        }
        // Puts the cursor back at the end of the text after the transformation is swapped.
        binding.passwordText.setSelection(binding.passwordText.text.length)
    }

    private fun requestFocusField(editText: AutoCompleteTextView) {
        editText.requestFocusTextView()
        callback?.onFieldFocused(editText)
    }

    /**
     * When the id is empty and unfocused, the input layout gets bottom padding equal to
     * idInputLayout.top minus idText.top (e.g. 40 - 10 = 30 px) and the field padding is cleared.
     * Otherwise the hint is enabled and the field gets 2dp of top padding. Before the first layout
     * pass both tops are 0, so the constructor call pads by 0. The field's description is the
     * typed id itself, or a fixed empty-id string. The clear button's description is formatted
     * with the id, and the button is shown only when text exists.
     */
    private fun updateIdLayout() {
        val editText: AutoCompleteTextView = binding.idText
        val id = editText.text.toString()
        if (editText.text.toString().isNotEmpty()) {
            editText.contentDescription = id
        } else {
            editText.contentDescription = context.getString(NidResources.StringRes.nid_login_form_view_accessibility_empty_id)
        }

        if (id.isEmpty() && !editText.hasFocus()) {
            val yPosition: Int = binding.idInputLayout.top - binding.idText.top
            binding.idInputLayout.setPadding(0, 0, 0, yPosition)
            editText.setPadding(0, 0, 0, 0)

        } else {
            binding.idInputLayout.isHintEnabled = true
            binding.idInputLayout.setPadding(0, 0, 0, 0)
            editText.setPadding(0, DimensionUtil.INSTANCE.dpToPx(2f), 0, 0)
        }

        val deleteId: View = binding.deleteId
        val descriptionFormat = context.getString(NidResources.StringRes.nid_login_form_view_accessibility_delete_id)
        val descriptionText = String.format(descriptionFormat, id)
        deleteId.contentDescription = descriptionText
        deleteId.visibility = if (editText.text.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Follows the same padding rule as updateIdLayout. The field description is only ever one of
     * two fixed strings, never the typed password. The clear button and the visibility toggle are
     * both shown only when the password is non-empty.
     */
    private fun updatePasswordLayout() {
        val editText: AutoCompleteTextView = binding.passwordText
        if (editText.text.toString().isNotEmpty()) {
            editText.contentDescription = context.getString(NidResources.StringRes.nid_login_form_view_accessibility_full_password)
        } else {
            editText.contentDescription = context.getString(NidResources.StringRes.nid_login_form_view_accessibility_empty_password)
        }

        val password = editText.text

        if (password.isEmpty() && !editText.hasFocus()) {
            val yPosition: Int = binding.passwordInputLayout.top - binding.passwordText.top
            binding.passwordInputLayout.setPadding(0, 0, 0, yPosition)
            editText.setPadding(0, 0, 0, 0)
        } else {
            binding.passwordInputLayout.isHintEnabled = true
            binding.passwordInputLayout.setPadding(0, 0, 0, 0)
            editText.setPadding(0, DimensionUtil.INSTANCE.dpToPx(2f), 0, 0)
        }

        val deletePassword: View = binding.deletePassword
        deletePassword.contentDescription =
            context.getString(NidResources.StringRes.nid_login_form_view_accessibility_delete_password)
        deletePassword.visibility = if (editText.text.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }

        binding.visiblePassword.visibility = if (editText.text.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Triggers PasswordTextWatcher, so the layout refreshes and the callback receives
     * onInputIncomplete.
     */
    fun clearPassword() {
        binding.passwordText.setText("")
    }

    /**
     * The listener is attached only to the password field, so editor actions from the id field do
     * not reach it.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordText.setOnEditorActionListener(listener)
    }

    /**
     * Both values must be non-empty for onInputComplete; e.g. id "abc" with password "" yields
     * onInputIncomplete.
     */
    private fun notifyInputChanged(id: String, password: String) {
        if (id.isNotEmpty() && password.isNotEmpty()) {
            callback?.onInputComplete()
        } else {
            callback?.onInputIncomplete()
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setNClickCodes(idNClicks: String, passwordNClicks: String) {
        this.idNClickCode = idNClicks
        this.passwordNClickCode = passwordNClicks
    }

    /**
     * Covers both label layouts, both fields and both clear buttons; setAccessibilityImportant
     * below reverses exactly the same six views.
     */
    fun setAccessibilityNotImportant() {
        binding.idLayout.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.idText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.deleteId.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.passwordLayout.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.passwordText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.deletePassword.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setAccessibilityImportant() {
        binding.idLayout.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.idText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.deleteId.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.passwordLayout.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.passwordText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.deletePassword.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Makes accessibility traversal visit the password field after the view whose id is passed in.
     */
    fun setAccessibilityTraversalAfterPassword(passwordId: Int) {
        binding.passwordText.accessibilityTraversalAfter = passwordId
    }

    /**
     * Clears the autofill hints and opts both fields out of autofill; enableAutofill restores the
     * "username" and "password" hints.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun disableAutofill() {
        binding.idText.setAutofillHints()
        binding.idText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        binding.passwordText.setAutofillHints()
        binding.passwordText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun enableAutofill() {
        binding.idText.setAutofillHints("username")
        binding.idText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        binding.passwordText.setAutofillHints("password")
        binding.passwordText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    fun sendIdFocusEvent() {
        binding.idText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Holds the form view to reach its private members; only afterTextChanged does any work.
     */
    private class IdTextWatcher(private val formView: NidLoginFormView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            /* unimplemented */
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            /* unimplemented */
        }

        /**
         * First refreshes the id layout, then resets the keyboard flag, then reports completeness
         * using the current text of both fields.
         */
        override fun afterTextChanged(edit: Editable) {
            formView.run {
                updateIdLayout()
                binding.idText.showSoftInputOnFocus = false
                notifyInputChanged(
                    binding.idText.text.toString(),
                    binding.passwordText.text.toString()
                )
            }
        }
    }

    private class PasswordTextWatcher(private val formView: NidLoginFormView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            /* unimplemented */
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            /* unimplemented */
        }

        /**
         * Same sequence as IdTextWatcher, applied to the password field.
         */
        override fun afterTextChanged(edit: Editable) {
            formView.run {
                updatePasswordLayout()
                binding.passwordText.showSoftInputOnFocus = false
                notifyInputChanged(
                    binding.idText.text.toString(),
                    binding.passwordText.text.toString()
                )
            }
        }

    }

    internal fun requestFocusIdLayout() {
        NidLog.d(TAG, "requestFocusIdLayout()")
        requestFocusField(binding.idText)
    }

    internal fun clearFocusIdLayout() {
        NidLog.d(TAG, "clearFocusIdLayout()")
        binding.idText.clearFocus()
    }

    internal fun requestFocusPasswordLayout() {
        NidLog.d(TAG, "requestFocusPasswordLayout()")
        requestFocusField(binding.passwordText)
    }

    /**
     * Applies only on API 27 (O_MR1) and below, where both fields stop taking focus from touch;
     * newer versions are left unchanged.
     */
    fun disableTouchFocusLegacy() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            binding.idText.isFocusableInTouchMode = false
            binding.passwordText.isFocusableInTouchMode = false
        }
    }
}
