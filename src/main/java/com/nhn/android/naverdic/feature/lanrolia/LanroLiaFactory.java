/*
 * Builds NoticeManager objects for Dagger from six providers: a context, a coroutine dispatcher, a
 * component name, the LanroLia preferences, and the latest-notice and popup-notices use cases.
 * get() pulls one value from each provider and passes them to newInstance, which calls the
 * NoticeManager constructor in that fixed order. create is a static alternative to the constructor
 * for callers that already hold the providers.
 */
package com.nhn.android.naverdic.feature.lanrolia;

import android.content.ComponentName;
import android.content.Context;

import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata lists three qualifier names used on this binding's dependencies, and the
 * scope metadata records singleton scope; get() itself keeps nothing, so each call returns a new
 * NoticeManager.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.nhn.android.naverdic.core.common.di.IoDispatcher", "com.nhn.android.naverdic.core.common.di.CompactBrowserActivityComponent"})
@ScopeMetadata("javax.inject.Singleton")
public final class LanroLiaFactory implements dagger.internal.Factory<NoticeManager> {
    // Fields are declared in a different order from the constructor parameters; only the
    // constructor and get() order matters, and both follow newInstance's parameter order.
    public final Provider<ComponentName> componentNameProvider;
    public final Provider<Context> contextProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    // noticeUseCaseProvider supplies GetLatestNoticeUseCase while useCaseProvider below supplies
    // GetPopupNoticesUseCase, so the field names alone don't tell the two apart.
    public final Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider;
    public final Provider<LanroLiaPreferences> preferencesProvider;
    public final Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider;

    // Only stores the providers without calling them, so no dependency is created until get()
    // runs.
    public LanroLiaFactory(Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<ComponentName> componentNameProvider, Provider<LanroLiaPreferences> preferencesProvider, Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider, Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.componentNameProvider = componentNameProvider;
        this.preferencesProvider = preferencesProvider;
        this.noticeUseCaseProvider = noticeUseCaseProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static LanroLiaFactory create(Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<ComponentName> componentNameProvider, Provider<LanroLiaPreferences> preferencesProvider, Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase> noticeUseCaseProvider, Provider<com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase> useCaseProvider) {
        return new LanroLiaFactory(contextProvider, dispatcherProvider, componentNameProvider, preferencesProvider, noticeUseCaseProvider, useCaseProvider);
    }

    // Takes values that are already resolved; the two use cases have distinct types, so swapping
    // their arguments fails to compile rather than passing silently.
    public static NoticeManager newInstance(Context context, CoroutineDispatcher dispatcher, ComponentName componentName, LanroLiaPreferences lanroLiaPreferences, com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase getLatestNoticeUseCase, com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase getPopupNoticesUseCase) {
        return new NoticeManager(context, dispatcher, componentName, lanroLiaPreferences, getLatestNoticeUseCase, getPopupNoticesUseCase);
    }

    @Override
    public NoticeManager get() {
        // Calls each provider once per get(), from left to right; if a provider throws, no
        // NoticeManager is constructed.
        return newInstance(this.contextProvider.get(), this.dispatcherProvider.get(), this.componentNameProvider.get(), this.preferencesProvider.get(), this.noticeUseCaseProvider.get(), this.useCaseProvider.get());
    }
}
