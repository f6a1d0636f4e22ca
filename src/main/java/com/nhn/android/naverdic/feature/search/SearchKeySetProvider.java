package com.nhn.android.naverdic.feature.search;

import x40.w_2;
import x40.x_2;

@x40.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class SearchKeySetProvider implements x40.h_2<Boolean> {

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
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
        // Always Boolean.TRUE, because provideSearchEnabled returns true.
        return Boolean.valueOf(isKeySetEnabled());
    }
}
