package com.navercorp.nid.idp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a social sign-in provider shows on its round button: the icon and its description.
 */
class IDPInfo(
    @DrawableRes private val iconResourceIdForRoundedButton: Int,
    @StringRes private val iconDescription: Int,
) {
    fun getIconResourceIdForRoundedButton(): Int = iconResourceIdForRoundedButton

    fun getIconDescription(): Int = iconDescription
}
