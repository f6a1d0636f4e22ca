package com.nhn.android.naverdic.feature.search;

import android.content.Context;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase;
import com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase;
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager;

import app.dictionary.selection.DictionarySelector;

import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Builds SearchViewModel from eight providers; nothing is resolved until get() runs, so
 * construction does no dependency work.
 */
@x40.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class SearchComponentFactory implements x40.h_2<SearchViewModel> {
    public final t_2<Context> contextProvider;
    public final t_2<GetServiceSettingUseCase> commonUseCaseProvider;
    public final t_2<VeltaTorManager> dictManagerProvider;
    public final t_2<DictionarySelector> dictionaryProvider;
    public final t_2<GetAutoCompleteUseCase> autoCompleteUseCaseProvider;
    public final t_2<GetOfflineModeEnabledUseCase> veltaTorUseCaseProvider;
    public final t_2<SetSearchConfigUseCase> searchConfigUseCaseProvider;
    public final t_2<GetDictionaryConfigUseCase> dictionaryConfigUseCaseProvider;

    /**
     * Field declaration order differs from parameter order; the assignments follow the parameters.
     * All eight types are distinct, so a misplaced argument fails to compile.
     */
    public SearchComponentFactory(t_2<Context> provider, t_2<DictionarySelector> provider2, t_2<VeltaTorManager> provider3, t_2<GetAutoCompleteUseCase> provider4, t_2<GetOfflineModeEnabledUseCase> provider5, t_2<GetDictionaryConfigUseCase> provider6, t_2<SetSearchConfigUseCase> provider7, t_2<GetServiceSettingUseCase> provider8) {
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
        // Every call resolves all eight providers again and returns a new SearchViewModel. A null
        // provider fails here, not in the constructor, since none is checked when stored.
        return newInstance(this.contextProvider.get(), this.dictionaryProvider.get(), this.dictManagerProvider.get(), this.autoCompleteUseCaseProvider.get(), this.veltaTorUseCaseProvider.get(), this.dictionaryConfigUseCaseProvider.get(), this.searchConfigUseCaseProvider.get(), this.commonUseCaseProvider.get());
    }

    /**
     * Same parameter order as the constructor; it only forwards.
     */
    public static SearchComponentFactory create(t_2<Context> provider, t_2<DictionarySelector> provider2, t_2<VeltaTorManager> provider3, t_2<GetAutoCompleteUseCase> provider4, t_2<GetOfflineModeEnabledUseCase> provider5, t_2<GetDictionaryConfigUseCase> provider6, t_2<SetSearchConfigUseCase> provider7, t_2<GetServiceSettingUseCase> provider8) {
        return new SearchComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Argument order mirrors SearchViewModel's constructor: context, selector, offline manager,
     * then the five use cases.
     */
    public static SearchViewModel newInstance(Context context, DictionarySelector dictionarySelector, VeltaTorManager veltaTorManager, GetAutoCompleteUseCase getAutoCompleteUseCase, GetOfflineModeEnabledUseCase getOfflineModeEnabledUseCase, GetDictionaryConfigUseCase getDictionaryConfigUseCase, SetSearchConfigUseCase setSearchConfigUseCase, GetServiceSettingUseCase getServiceSettingUseCase) {
        return new SearchViewModel(context, dictionarySelector, veltaTorManager, getAutoCompleteUseCase, getOfflineModeEnabledUseCase, getDictionaryConfigUseCase, setSearchConfigUseCase, getServiceSettingUseCase);
    }
}
