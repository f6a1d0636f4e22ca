/*
 * Custom ConstraintLayout for the passkey bridge top bar. It inflates its binding into itself and
 * exposes only the exit control's click, which is wired through handleThrottledClick.
 */
package com.navercorp.nid.login.passkey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.PasskeyBridgeNavigationBinding
import com.navercorp.nid.core.ext.handleThrottledClick
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor used by XML inflation. Since
 * attrs is non-null, no Context-only constructor exists.
 */
internal class PasskeyBridgeNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: PasskeyBridgeNavigationBinding =
        PasskeyBridgeNavigationBinding.inflate(LayoutInflater.from(context), this, true)

    fun setExitClickListener(action: (View) -> Unit) {
        binding.exit.handleThrottledClick(action = action)
    }
}
