package com.nhn.android.naverdic.feature.lanrolia;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() wraps whatever NoticeManager the provider returns at that moment in a new
 * NoticeViewModel.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LanroLiaStoreFactory implements dagger.internal.Factory<NoticeViewModel> {
    public final Provider<NoticeManager> dependencyProvider;

    public LanroLiaStoreFactory(Provider<NoticeManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static LanroLiaStoreFactory create(Provider<NoticeManager> dependencyProvider) {
        return new LanroLiaStoreFactory(dependencyProvider);
    }

    public static NoticeViewModel newInstance(NoticeManager noticeManager) {
        return new NoticeViewModel(noticeManager);
    }

    @Override
    public NoticeViewModel get() {
        return newInstance(this.dependencyProvider.get());
    }
}
