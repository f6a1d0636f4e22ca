package com.nhn.android.naverdic.feature.lanrolia;

import x40.m_2;

@x40.e_2
@x40.j_2
public final class LanroLiaViewModelKeys {
    /**
     * This holds the same string as LanroLiaViewModelRegistry.viewModelClassName.
     */
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.lanrolia.d";

    @m_2
    public static LanroLiaViewModel viewModel;
}
