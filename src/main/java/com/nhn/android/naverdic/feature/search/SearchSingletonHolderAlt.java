package com.nhn.android.naverdic.feature.search;

import x40.j_2;
import x40.m_2;

@x40.e_2
@j_2
public final class SearchSingletonHolderAlt {
    /**
     * Separate statics from SearchSingletonHolder, holding the same class-name string.
     */
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.search.c";

    @m_2
    public static SearchViewModel searchViewModel;
}
