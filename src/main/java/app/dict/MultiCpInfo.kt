/*
 * Holds a CP entry's ids, name, drawable icon id and two nclick values.
 */
package app.dict

import androidx.annotation.DrawableRes

data class MultiCpInfo (
    val id: String,
    val cid: String,
    val name: String,
    @DrawableRes val iconId: Int,
    val nclick: String,
    val nclickInHamburg: String
)
