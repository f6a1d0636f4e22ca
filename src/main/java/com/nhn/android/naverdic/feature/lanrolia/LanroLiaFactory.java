package com.nhn.android.naverdic.feature.lanrolia;

import android.content.ComponentName;
import android.content.Context;

import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences;

import kotlinx.coroutines.n0_2;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Each get() builds a new NoticeManager. Nothing here caches one, so sharing a single instance
 * depends on whoever holds this factory.
 */
@x40.e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.nhn.android.naverdic.core.common.di.IoDispatcher", "com.nhn.android.naverdic.core.common.di.CompactBrowserActivityComponent"})
@x_2("javax.inject.Singleton")
public final class LanroLiaFactory implements x40.h_2<NoticeManager> {
    public final t_2<ComponentName> componentNameProvider;
    public final t_2<Context> contextProvider;
    public final t_2<n0_2> dispatcherProvider;
    public final t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider;
    public final t_2<LanroLiaPreferences> preferencesProvider;
    public final t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider;

    // create and newInstance pass their arguments in this same positional order. Changing the
    // parameter order means changing all three together.
    public LanroLiaFactory(t_2<Context> contextProvider, t_2<n0_2> dispatcherProvider, t_2<ComponentName> componentNameProvider, t_2<LanroLiaPreferences> preferencesProvider, t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider, t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.componentNameProvider = componentNameProvider;
        this.preferencesProvider = preferencesProvider;
        this.noticeUseCaseProvider = noticeUseCaseProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static LanroLiaFactory create(t_2<Context> contextProvider, t_2<n0_2> dispatcherProvider, t_2<ComponentName> componentNameProvider, t_2<LanroLiaPreferences> preferencesProvider, t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider, t_2<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider) {
        return new LanroLiaFactory(contextProvider, dispatcherProvider, componentNameProvider, preferencesProvider, noticeUseCaseProvider, useCaseProvider);
    }

    // This performs no validation, so it builds the same object as get() from caller-supplied
    // values.
    public static NoticeManager newInstance(Context context, n0_2 dispatcher, ComponentName componentName, LanroLiaPreferences lanroLiaPreferences, com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase getLatestNoticeUseCase, com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase getPopupNoticesUseCase) {
        return new NoticeManager(context, dispatcher, componentName, lanroLiaPreferences, getLatestNoticeUseCase, getPopupNoticesUseCase);
    }

    @Override
    public NoticeManager get() {
        // Every dependency is fetched again from its provider on each call. A null from any
        // provider reaches the NoticeManager constructor unchecked.
        return newInstance(this.contextProvider.get(), this.dispatcherProvider.get(), this.componentNameProvider.get(), this.preferencesProvider.get(), this.noticeUseCaseProvider.get(), this.useCaseProvider.get());
    }
}
