/*
 * Shows a navigation bar for a web page with back, forward, refresh and exit buttons, each
 * forwarding its click to one method of a NavigationCallback. The callback is optional: until
 * setCallback is called, clicks do nothing because each handler makes a null-checked call.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.NidWebBrowserNavigationBinding

/**
 * Since attrs is non-null, every constructor generated by JvmOverloads needs an AttributeSet, as
 * supplied when the view is inflated from XML.
 */
internal class NidWebBrowserNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface NavigationCallback {
        fun onHomeClicked()

        fun onMenuToggled()

        fun onBackClicked()

        fun onExitClicked()
    }

    /**
     * This is declared before the init block, so the binding already exists when the listeners are
     * attached there.
     */
    private val binding: NidWebBrowserNavigationBinding =
        NidWebBrowserNavigationBinding.inflate(LayoutInflater.from(context), this, true)

    private var callback: NavigationCallback? = null

    init {
        binding.backButton.setOnClickListener { v -> handleHomeClick(v) }
        binding.forwardButton.rotation = 180f
        binding.forwardButton.setOnClickListener { v -> handleMenuToggle(v) }
        binding.refreshButton.setOnClickListener { v -> handleBackClick(v) }
        binding.exitButton.setOnClickListener { v -> handleExitClick(v) }
    }

    fun setCallback(callback: NavigationCallback) {
        this.callback = callback
    }

    /**
     * Keep holds this method through code shrinking even if nothing in the code calls it directly.
     */
    @Keep
    fun showOnlyExitButton() {
        // INVISIBLE rather than GONE keeps the space of the hidden buttons, so the exit button
        // does not move.
        binding.backButton.visibility = INVISIBLE
        binding.forwardButton.visibility = INVISIBLE
        binding.refreshButton.visibility = INVISIBLE
        binding.exitButton.visibility = VISIBLE
    }

    private fun handleHomeClick(v: View) {
        callback?.onHomeClicked()
    }

    private fun handleMenuToggle(v: View) {
        callback?.onMenuToggled()
    }

    private fun handleBackClick(v: View) {
        callback?.onBackClicked()
    }

    private fun handleExitClick(v: View) {
        callback?.onExitClicked()
    }

}
