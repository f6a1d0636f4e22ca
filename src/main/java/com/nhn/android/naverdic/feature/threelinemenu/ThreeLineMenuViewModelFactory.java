/*
 * Dagger's Factory for ThreeLineMenuViewModel, built from eighteen providers: the application
 * context, an IO dispatcher, a dictionary selector, a pronunciation player, string localization,
 * dictionary info, and getter and setter use cases for offline mode, service settings, guide
 * display, recent services, learn languages and native languages. create and the constructor only
 * store the providers. get resolves every provider in declaration order and passes the results
 * positionally to newInstance, which calls the view model constructor in the same order. Only the
 * context and the dispatcher carry qualifiers, as the QualifierMetadata lists.
 */
package com.nhn.android.naverdic.feature.threelinemenu;

import android.content.Context;

import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository;
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetLearnLanguagesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetNativeLanguagesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetRecentServicesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetShouldShowGuideUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetLearnLanguagesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetNativeLanguagesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetRecentServicesUseCase;
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetShouldShowGuideUseCase;
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager;
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

import app.dictionary.selection.DictionarySelector;

/**
 * Names the two qualifiers used among the injected values, so the context and the dispatcher are
 * taken from the ApplicationContext and IoDispatcher bindings.
 */
@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.nhn.android.naverdic.core.common.di.IoDispatcher"
})
@DaggerGenerated
public final class ThreeLineMenuViewModelFactory implements Factory<ThreeLineMenuViewModel> {
  // Yields the Context bound under the ApplicationContext qualifier, not an activity context. It
  // is passed first.
  public final Provider<Context> contextProvider;

  // Dispatcher bound under the IoDispatcher qualifier. The view model receives it as its
  // ioDispatcher argument.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Passed third, after the dispatcher.
  public final Provider<DictionarySelector> dictionarySelectorProvider;

  public final Provider<PronPlayer> pronPlayerProvider;

  public final Provider<I18nStringManager> i18nProvider;

  // Supplies the AllDictInfoRepository, passed sixth as allDictInfo.
  public final Provider<AllDictInfoRepository> allDictInfoProvider;

  // Despite its name, this supplies GetOfflineModeEnabledUseCase, which is passed seventh.
  public final Provider<GetOfflineModeEnabledUseCase> veltaTorUseCaseProvider;

  // Despite its name, this supplies SetOfflineModeEnabledUseCase, which is passed eighth, right
  // after its getter.
  public final Provider<SetOfflineModeEnabledUseCase> veltaTorProvider;

  // In the service-setting pair, Get comes before Save, and they are passed ninth and tenth.
  public final Provider<GetServiceSettingUseCase> getServiceSettingUseCaseProvider;

  public final Provider<SaveServiceSettingUseCase> saveServiceSettingUseCaseProvider;

  // In this pair and the three after it, Set comes before Get. The parameters of the constructor,
  // create and newInstance follow the same order.
  public final Provider<SetShouldShowGuideUseCase> setShouldShowGuideUseCaseProvider;

  public final Provider<GetShouldShowGuideUseCase> getShouldShowGuideUseCaseProvider;

  public final Provider<SetRecentServicesUseCase> setRecentServicesUseCaseProvider;

  public final Provider<GetRecentServicesUseCase> getRecentServicesUseCaseProvider;

  public final Provider<SetLearnLanguagesUseCase> setLearnLanguagesUseCaseProvider;

  public final Provider<GetLearnLanguagesUseCase> getLearnLanguagesUseCaseProvider;

  public final Provider<SetNativeLanguagesUseCase> setNativeLanguagesUseCaseProvider;

  public final Provider<GetNativeLanguagesUseCase> getNativeLanguagesUseCaseProvider;

  // Only stores the providers and resolves none of them, so no dependency is created until get
  // runs. No argument is checked for null here.
  public ThreeLineMenuViewModelFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DictionarySelector> dictionarySelectorProvider, Provider<PronPlayer> pronPlayerProvider,
      Provider<I18nStringManager> i18nProvider,
      Provider<AllDictInfoRepository> allDictInfoProvider,
      Provider<GetOfflineModeEnabledUseCase> veltaTorUseCaseProvider,
      Provider<SetOfflineModeEnabledUseCase> veltaTorProvider,
      Provider<GetServiceSettingUseCase> getServiceSettingUseCaseProvider,
      Provider<SaveServiceSettingUseCase> saveServiceSettingUseCaseProvider,
      Provider<SetShouldShowGuideUseCase> setShouldShowGuideUseCaseProvider,
      Provider<GetShouldShowGuideUseCase> getShouldShowGuideUseCaseProvider,
      Provider<SetRecentServicesUseCase> setRecentServicesUseCaseProvider,
      Provider<GetRecentServicesUseCase> getRecentServicesUseCaseProvider,
      Provider<SetLearnLanguagesUseCase> setLearnLanguagesUseCaseProvider,
      Provider<GetLearnLanguagesUseCase> getLearnLanguagesUseCaseProvider,
      Provider<SetNativeLanguagesUseCase> setNativeLanguagesUseCaseProvider,
      Provider<GetNativeLanguagesUseCase> getNativeLanguagesUseCaseProvider) {
    // All fields are final and set once here, so a factory's providers never change after
    // construction.
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.dictionarySelectorProvider = dictionarySelectorProvider;
    this.pronPlayerProvider = pronPlayerProvider;
    this.i18nProvider = i18nProvider;
    this.allDictInfoProvider = allDictInfoProvider;
    this.veltaTorUseCaseProvider = veltaTorUseCaseProvider;
    this.veltaTorProvider = veltaTorProvider;
    this.getServiceSettingUseCaseProvider = getServiceSettingUseCaseProvider;
    this.saveServiceSettingUseCaseProvider = saveServiceSettingUseCaseProvider;
    this.setShouldShowGuideUseCaseProvider = setShouldShowGuideUseCaseProvider;
    this.getShouldShowGuideUseCaseProvider = getShouldShowGuideUseCaseProvider;
    this.setRecentServicesUseCaseProvider = setRecentServicesUseCaseProvider;
    this.getRecentServicesUseCaseProvider = getRecentServicesUseCaseProvider;
    this.setLearnLanguagesUseCaseProvider = setLearnLanguagesUseCaseProvider;
    this.getLearnLanguagesUseCaseProvider = getLearnLanguagesUseCaseProvider;
    this.setNativeLanguagesUseCaseProvider = setNativeLanguagesUseCaseProvider;
    this.getNativeLanguagesUseCaseProvider = getNativeLanguagesUseCaseProvider;
  }

  @Override
  public ThreeLineMenuViewModel get() {
    // Builds a fresh view model on every call and caches none. Whether calls share a dependency
    // depends on each provider's own scope. Every newInstance parameter has a distinct type, so a
    // misplaced argument here fails to compile instead of being swapped silently.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), dictionarySelectorProvider.get(), pronPlayerProvider.get(), i18nProvider.get(), allDictInfoProvider.get(), veltaTorUseCaseProvider.get(), veltaTorProvider.get(), getServiceSettingUseCaseProvider.get(), saveServiceSettingUseCaseProvider.get(), setShouldShowGuideUseCaseProvider.get(), getShouldShowGuideUseCaseProvider.get(), setRecentServicesUseCaseProvider.get(), getRecentServicesUseCaseProvider.get(), setLearnLanguagesUseCaseProvider.get(), getLearnLanguagesUseCaseProvider.get(), setNativeLanguagesUseCaseProvider.get(), getNativeLanguagesUseCaseProvider.get());
  }

  // Static entry that only forwards to the constructor with the same eighteen providers in the
  // same order.
  public static ThreeLineMenuViewModelFactory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DictionarySelector> dictionarySelectorProvider, Provider<PronPlayer> pronPlayerProvider,
      Provider<I18nStringManager> i18nProvider,
      Provider<AllDictInfoRepository> allDictInfoProvider,
      Provider<GetOfflineModeEnabledUseCase> veltaTorUseCaseProvider,
      Provider<SetOfflineModeEnabledUseCase> veltaTorProvider,
      Provider<GetServiceSettingUseCase> getServiceSettingUseCaseProvider,
      Provider<SaveServiceSettingUseCase> saveServiceSettingUseCaseProvider,
      Provider<SetShouldShowGuideUseCase> setShouldShowGuideUseCaseProvider,
      Provider<GetShouldShowGuideUseCase> getShouldShowGuideUseCaseProvider,
      Provider<SetRecentServicesUseCase> setRecentServicesUseCaseProvider,
      Provider<GetRecentServicesUseCase> getRecentServicesUseCaseProvider,
      Provider<SetLearnLanguagesUseCase> setLearnLanguagesUseCaseProvider,
      Provider<GetLearnLanguagesUseCase> getLearnLanguagesUseCaseProvider,
      Provider<SetNativeLanguagesUseCase> setNativeLanguagesUseCaseProvider,
      Provider<GetNativeLanguagesUseCase> getNativeLanguagesUseCaseProvider) {
    return new ThreeLineMenuViewModelFactory(contextProvider, ioDispatcherProvider, dictionarySelectorProvider, pronPlayerProvider, i18nProvider, allDictInfoProvider, veltaTorUseCaseProvider, veltaTorProvider, getServiceSettingUseCaseProvider, saveServiceSettingUseCaseProvider, setShouldShowGuideUseCaseProvider, getShouldShowGuideUseCaseProvider, setRecentServicesUseCaseProvider, getRecentServicesUseCaseProvider, setLearnLanguagesUseCaseProvider, getLearnLanguagesUseCaseProvider, setNativeLanguagesUseCaseProvider, getNativeLanguagesUseCaseProvider);
  }

  // Builds the view model from already resolved values and bypasses the providers. get depends on
  // it, and any caller can pass instances of its own.
  public static ThreeLineMenuViewModel newInstance(Context context,
      CoroutineDispatcher ioDispatcher, DictionarySelector dictionarySelector, PronPlayer pronPlayer,
      I18nStringManager i18n, AllDictInfoRepository allDictInfo,
      GetOfflineModeEnabledUseCase veltaTorUseCase,
      SetOfflineModeEnabledUseCase veltaTor, GetServiceSettingUseCase getServiceSettingUseCase,
      SaveServiceSettingUseCase saveServiceSettingUseCase,
      SetShouldShowGuideUseCase setShouldShowGuideUseCase,
      GetShouldShowGuideUseCase getShouldShowGuideUseCase,
      SetRecentServicesUseCase setRecentServicesUseCase,
      GetRecentServicesUseCase getRecentServicesUseCase,
      SetLearnLanguagesUseCase setLearnLanguagesUseCase,
      GetLearnLanguagesUseCase getLearnLanguagesUseCase,
      SetNativeLanguagesUseCase setNativeLanguagesUseCase,
      GetNativeLanguagesUseCase getNativeLanguagesUseCase) {
    // Argument order matches the parameter list exactly, so any change to the view model
    // constructor must be mirrored here, in get, and in create's parameter list.
    return new ThreeLineMenuViewModel(context, ioDispatcher, dictionarySelector, pronPlayer, i18n, allDictInfo, veltaTorUseCase, veltaTor, getServiceSettingUseCase, saveServiceSettingUseCase, setShouldShowGuideUseCase, getShouldShowGuideUseCase, setRecentServicesUseCase, getRecentServicesUseCase, setLearnLanguagesUseCase, getLearnLanguagesUseCase, setNativeLanguagesUseCase, getNativeLanguagesUseCase);
  }
}
