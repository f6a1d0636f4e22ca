/*
 * Assembles a FontSizeManager from a dispatcher marked with the DefaultDispatcher qualifier, a
 * DictionarySelector and a GetServiceSettingUseCase. The constructor stores the three providers,
 * get() reads them in declaration order, and newInstance() forwards the values by position to the
 * FontSizeManager constructor.
 */
package com.nhn.android.naverdic.feature.commonconfig.fontsize;

import app.dictionary.selection.DictionarySelector;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope is only recorded as metadata here; get() itself still constructs a new
 * FontSizeManager on each call, so this class by itself does not keep a single instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.DefaultDispatcher")
@DaggerGenerated
public final class FontSizeManagerFactory implements Factory<FontSizeManager> {
  public final Provider<CoroutineDispatcher> dispatcher;

  /**
   * Yields a DictionarySelector, which is passed as the manager's second constructor argument.
   */
  public final Provider<DictionarySelector> settingsRepository;

  public final Provider<GetServiceSettingUseCase> settingsUseCase;

  public FontSizeManagerFactory(Provider<CoroutineDispatcher> dispatcher,
      Provider<DictionarySelector> settingsRepository,
      Provider<GetServiceSettingUseCase> settingsUseCase) {
    this.dispatcher = dispatcher;
    this.settingsRepository = settingsRepository;
    this.settingsUseCase = settingsUseCase;
  }

  @Override
  public FontSizeManager get() {
    return newInstance(dispatcher.get(), settingsRepository.get(), settingsUseCase.get());
  }

  public static FontSizeManagerFactory create(Provider<CoroutineDispatcher> dispatcher,
      Provider<DictionarySelector> settingsRepository,
      Provider<GetServiceSettingUseCase> settingsUseCase) {
    return new FontSizeManagerFactory(dispatcher, settingsRepository, settingsUseCase);
  }

  public static FontSizeManager newInstance(CoroutineDispatcher dispatcher, DictionarySelector settingsRepository,
      GetServiceSettingUseCase settingsUseCase) {
    return new FontSizeManager(dispatcher, settingsRepository, settingsUseCase);
  }
}
