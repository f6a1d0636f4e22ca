/*
 * Holds SearchViewModel's fully qualified class name as a mutable static string, next to a static
 * SearchViewModel field that starts as null.
 */
package com.nhn.android.naverdic.feature.search;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@dagger.internal.DaggerGenerated
@IdentifierNameString
public final class SearchSingletonHolder {
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.search.SearchViewModel";

    @KeepFieldType
    public static SearchViewModel searchViewModel;
}
