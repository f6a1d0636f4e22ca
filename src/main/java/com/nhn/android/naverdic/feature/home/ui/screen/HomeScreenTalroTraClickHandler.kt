package com.nhn.android.naverdic.feature.home.ui.screen

import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import app.pron.model.CountryCode
import talrotra.GlobalTalroTra

internal class HomeScreenTalroTraClickHandler(
    private val pronPlayerViewModel: PronPlayerViewModel
) : (GlobalTalroTra, CountryCode?) -> Unit {

    fun onItemClick(globalTalroTraItem: GlobalTalroTra, countryCode: CountryCode?) {
        // Both variants pass pronId (the entry or example id). Only the type string, "entry" or "example", differs, and a
        // null countryCode is forwarded unchanged.
        when (globalTalroTraItem) {
            is GlobalTalroTra.Entry -> pronPlayerViewModel.loadPronData(globalTalroTraItem.pronId, "entry", countryCode)
            is GlobalTalroTra.Example -> pronPlayerViewModel.loadPronData(globalTalroTraItem.pronId, "example", countryCode)
        }
    }

    override fun invoke(item: GlobalTalroTra, countryCode: CountryCode?) {
        onItemClick(item, countryCode)
    }
}
