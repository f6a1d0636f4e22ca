package com.nhn.android.naverdic.feature.lanrolia;

import x40.m_2;

@x40.e_2
@x40.j_2
public final class LanroLiaViewModelRegistry {
    /**
     * This holds the same string as LanroLiaViewModelKeys.viewModelClassName.
     */
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.lanrolia.d";

    @m_2
    public static LanroLiaViewModel viewModel;
}
