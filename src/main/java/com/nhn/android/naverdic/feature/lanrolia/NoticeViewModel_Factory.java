/*
 * Builds NoticeViewModel for the dependency graph. create only stores a NoticeManager provider;
 * get resolves it and hands the result to newInstance, which calls the constructor. No scope or
 * qualifier is declared.
 */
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
public final class NoticeViewModel_Factory implements dagger.internal.Factory<NoticeViewModel> {
    public final Provider<NoticeManager> dependencyProvider;

    public NoticeViewModel_Factory(Provider<NoticeManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static NoticeViewModel_Factory create(Provider<NoticeManager> dependencyProvider) {
        return new NoticeViewModel_Factory(dependencyProvider);
    }

    /**
     * Direct construction path that skips the provider, for callers that already hold a manager.
     */
    public static NoticeViewModel newInstance(NoticeManager noticeManager) {
        return new NoticeViewModel(noticeManager);
    }

    @Override
    public NoticeViewModel get() {
        return newInstance(this.dependencyProvider.get());
    }
}
