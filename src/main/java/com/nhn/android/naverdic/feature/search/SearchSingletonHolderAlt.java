/*
 * Same shape as SearchSingletonHolder: a mutable static string naming SearchViewModel and a static
 * SearchViewModel field that stays null until assigned.
 */
package com.nhn.android.naverdic.feature.search;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@dagger.internal.DaggerGenerated
@IdentifierNameString
public final class SearchSingletonHolderAlt {
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.search.SearchViewModel";

    @KeepFieldType
    public static SearchViewModel searchViewModel;
}
