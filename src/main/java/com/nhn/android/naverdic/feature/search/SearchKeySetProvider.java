/*
 * Produces a boxed Boolean flag for the SearchViewModel key set by calling
 * SearchFlagModule.provideSearchEnabled, which returns true. One shared instance sits in a nested
 * holder class, so it is created the first time that class is used.
 */
package com.nhn.android.naverdic.feature.search;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SearchKeySetProvider implements dagger.internal.Factory<Boolean> {

    public static final class SearchKeySetProviderHolder {
        public static final SearchKeySetProvider INSTANCE = new SearchKeySetProvider();
    }

    public static SearchKeySetProvider getInstance() {
        return SearchKeySetProviderHolder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return SearchViewModelModule.SearchFlagModule.provideSearchEnabled();
    }

    @Override
    public Boolean get() {
        // Boxes the flag; since provideSearchEnabled returns true, this is Boolean.TRUE.
        return Boolean.valueOf(isKeySetEnabled());
    }
}
