/*
 * A LinearLayout that inflates FindAndSignUpBinding into itself and keeps that binding, so callers
 * can rotate its icon after construction.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding2.FindAndSignUpBinding

internal class NidFindAndSignUpView : LinearLayout {

    /**
     * Assigned in each constructor, so it is always set before setIconRotation can run.
     */
    private val binding: FindAndSignUpBinding

    constructor(context: Context?) : super(context) {
        binding = FindAndSignUpBinding.inflateWithParent(LayoutInflater.from(context), this, true)
    }

    fun setIconRotation(rotation: Float) {
        // View rotation is in degrees, around the icon's pivot point.
        binding.icon.rotation = rotation
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = FindAndSignUpBinding.inflateWithParent(LayoutInflater.from(context), this, true)
    }
}
