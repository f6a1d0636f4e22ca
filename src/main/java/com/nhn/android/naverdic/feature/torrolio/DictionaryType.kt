package com.nhn.android.naverdic.feature.torrolio

import gallano.config.GallaNo

/**
 * Dictionaries the drawer treats specially. The Arabic-English dictionary (always offline in the
 * drawer) is not among DictionarySelector's dictionaries, so no selected dictionary equals it.
 */
internal object DictionaryType {
    val DIC_AR_EN: GallaNo? = null
}
