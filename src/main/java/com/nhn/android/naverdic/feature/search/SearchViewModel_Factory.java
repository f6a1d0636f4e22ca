/*
 * Builds SearchViewModel instances from eight providers, one for each constructor dependency. The
 * constructor and create only store the providers. Each get call then pulls one value from every
 * provider and hands them to newInstance, which calls the SearchViewModel constructor. Some field
 * names do not match the types they hold; for example, veltaTorUseCaseProvider holds
 * GetOfflineModeEnabledUseCase. The constructor's parameter positions, not the names, decide which
 * provider feeds which argument.
 */
package com.nhn.android.naverdic.feature.search;

import android.content.Context;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase;
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager;

import app.dictionary.selection.DictionarySelector;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class SearchViewModel_Factory implements dagger.internal.Factory<SearchViewModel> {
    public final Provider<Context> contextProvider;
    public final Provider<GetServiceSettingUseCase> commonUseCaseProvider;
    public final Provider<VeltaTorManager> dictManagerProvider;
    public final Provider<DictionarySelector> dictionaryProvider;
    public final Provider<GetAutoCompleteUseCase> autoCompleteUseCaseProvider;
    public final Provider<GetOfflineModeEnabledUseCase> veltaTorUseCaseProvider;
    public final Provider<SetSearchConfigUseCase> searchConfigUseCaseProvider;
    public final Provider<GetDictionaryConfigUseCase> dictionaryConfigUseCaseProvider;

    /**
     * The order here is Context, DictionarySelector, VeltaTorManager, GetAutoCompleteUseCase,
     * GetOfflineModeEnabledUseCase, GetDictionaryConfigUseCase, SetSearchConfigUseCase,
     * GetServiceSettingUseCase. This differs from the field declaration order, so callers must
     * pass providers in this order, or values of the same type could end up in the wrong place.
     */
    public SearchViewModel_Factory(Provider<Context> provider, Provider<DictionarySelector> provider2, Provider<VeltaTorManager> provider3, Provider<GetAutoCompleteUseCase> provider4, Provider<GetOfflineModeEnabledUseCase> provider5, Provider<GetDictionaryConfigUseCase> provider6, Provider<SetSearchConfigUseCase> provider7, Provider<GetServiceSettingUseCase> provider8) {
        this.contextProvider = provider;
        this.dictionaryProvider = provider2;
        this.dictManagerProvider = provider3;
        this.autoCompleteUseCaseProvider = provider4;
        this.veltaTorUseCaseProvider = provider5;
        this.dictionaryConfigUseCaseProvider = provider6;
        this.searchConfigUseCaseProvider = provider7;
        this.commonUseCaseProvider = provider8;
    }

    @Override
    public SearchViewModel get() {
        // Nothing is cached here, so every call builds a new SearchViewModel. Whether its
        // dependencies are shared or new depends on what each provider's get returns.
        return newInstance(this.contextProvider.get(), this.dictionaryProvider.get(), this.dictManagerProvider.get(), this.autoCompleteUseCaseProvider.get(), this.veltaTorUseCaseProvider.get(), this.dictionaryConfigUseCaseProvider.get(), this.searchConfigUseCaseProvider.get(), this.commonUseCaseProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, with the same parameter order.
     */
    public static SearchViewModel_Factory create(Provider<Context> provider, Provider<DictionarySelector> provider2, Provider<VeltaTorManager> provider3, Provider<GetAutoCompleteUseCase> provider4, Provider<GetOfflineModeEnabledUseCase> provider5, Provider<GetDictionaryConfigUseCase> provider6, Provider<SetSearchConfigUseCase> provider7, Provider<GetServiceSettingUseCase> provider8) {
        return new SearchViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Builds the view model from dependencies that are already resolved, bypassing the providers.
     * The argument order matches the order that get passes them in.
     */
    public static SearchViewModel newInstance(Context context, DictionarySelector dictionarySelector, VeltaTorManager veltaTorManager, GetAutoCompleteUseCase getAutoCompleteUseCase, GetOfflineModeEnabledUseCase getOfflineModeEnabledUseCase, GetDictionaryConfigUseCase getDictionaryConfigUseCase, SetSearchConfigUseCase setSearchConfigUseCase, GetServiceSettingUseCase getServiceSettingUseCase) {
        return new SearchViewModel(context, dictionarySelector, veltaTorManager, getAutoCompleteUseCase, getOfflineModeEnabledUseCase, getDictionaryConfigUseCase, setSearchConfigUseCase, getServiceSettingUseCase);
    }
}
