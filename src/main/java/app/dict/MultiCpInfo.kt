package app.dict

import resource.IconRes

/**
 * Holds two separate nclick codes, nclick and nclickInHamburg.
 */
data class MultiCpInfo (
    val id: String,
    val cid: String,
    val name: String,
    @IconRes val iconId: Int,
    val nclick: String,
    val nclickInHamburg: String
)
