/*
 * A modal's handle strip that inflates its layout into itself. The handle's accessibility
 * importance can be turned on or off. setAccessibility marks the handle as a button, gives it a
 * description and attaches a click listener.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import app.binding2.ModalHandleBinding

internal class NidModalHandleView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val binding = ModalHandleBinding.inflate(LayoutInflater.from(context), this, true)


    fun enableAccessibility() {
        binding.handle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun disableAccessibility() {
        binding.handle.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    @Keep
    fun setAccessibility(description: String, listener: OnClickListener) {
        binding.handle.setAccessibilityButtonInfo()
        binding.handle.contentDescription = description
        binding.handle.setOnClickListener { onHandleClick(listener, it) }
    }

    /**
     * Forwards the tap only while NidSystemInfo reports accessibility enabled; otherwise the click
     * is dropped.
     */
    private fun onHandleClick(listener: OnClickListener, v: View) {
        if (NidSystemInfo.isAccessibilityEnabled()) {
            listener.onClick(v)
        }
    }
}
