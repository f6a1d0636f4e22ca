package com.nhn.android.naverdic.feature.lanrolia;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Each get() wraps whatever NoticeManager the provider returns at that moment in a new
 * LanroLiaViewModel.
 */
@x40.e_2
@w_2
@x_2
public final class LanroLiaStoreFactory implements x40.h_2<LanroLiaViewModel> {
    public final t_2<NoticeManager> dependencyProvider;

    public LanroLiaStoreFactory(t_2<NoticeManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static LanroLiaStoreFactory create(t_2<NoticeManager> dependencyProvider) {
        return new LanroLiaStoreFactory(dependencyProvider);
    }

    public static LanroLiaViewModel newInstance(NoticeManager noticeManager) {
        return new LanroLiaViewModel(noticeManager);
    }

    @Override
    public LanroLiaViewModel get() {
        return newInstance(this.dependencyProvider.get());
    }
}
