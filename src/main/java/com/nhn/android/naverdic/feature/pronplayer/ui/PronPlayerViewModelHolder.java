package com.nhn.android.naverdic.feature.pronplayer.ui;

import x40.j_2;
import x40.m_2;

// Holds the class name used as the lazy map key of the view model.
@x40.e_2
@j_2
public final class PronPlayerViewModelHolder {
    /**
     * Same string as PronPlayerViewModelRegistry.viewModelKey.
     */
    public static String viewModelKey = "com.nhn.android.naverdic.feature.pronplayer.ui.q1";

    @m_2
    public static PronPlayerViewModel viewModel;
}
