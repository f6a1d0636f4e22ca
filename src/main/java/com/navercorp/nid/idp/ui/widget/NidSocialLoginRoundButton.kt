/*
 * A round social-login button that inflates its layout into itself. Setters give it a logo
 * drawable, a description and a click listener on the binding root, and its accessibility mode is
 * copied down to the inner views.
 */
package com.navercorp.nid.idp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.SocialLoginRoundButtonBinding

internal class NidSocialLoginRoundButton : ConstraintLayout {
    private val binding: SocialLoginRoundButtonBinding

    /**
     * Both constructors inflate the same layout after super returns; neither takes style
     * arguments, so ConstraintLayout gets only its defaults.
     */
    constructor(context: Context) : super(context) {
        binding = SocialLoginRoundButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SocialLoginRoundButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    fun setIconAndDescription(
        @DrawableRes logoIconRes: Int,
        @StringRes logoDescriptionRes: Int
    ) {
        // The drawable becomes the logo's background rather than its image, and getString throws
        // if the description id is not a string resource.
        binding.logo.background = AppCompatResources.getDrawable(binding.root.context, logoIconRes)
        binding.logo.contentDescription = binding.root.context.getString(logoDescriptionRes)
    }

    fun setClickListener(listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setImportantForAccessibility(mode: Int) {
        super.setImportantForAccessibility(mode)
        // The super constructor may call this before binding is assigned.
        if (binding == null) return
        binding.root.setImportantForAccessibility(mode)
        binding.logo.setImportantForAccessibility(mode)
    }
}
