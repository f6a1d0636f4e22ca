/*
 * A ConstraintLayout that fills itself with the AddOtherIdViewBinding layout as soon as it is
 * created; both constructors inflate with attachToParent true, so the inflated views become its
 * own children.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.AddOtherIdViewBinding

internal class NidAddOtherIdView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        AddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Two-argument form is the one layout inflation calls when this view appears in XML.
     */
    @Suppress("UNUSED")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
