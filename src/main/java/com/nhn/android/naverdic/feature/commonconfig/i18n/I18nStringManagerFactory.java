/*
 * Produces I18nStringManager objects from four providers: the application Context, the IO
 * dispatcher, a DictionarySelector and a GetServiceSettingUseCase. get() reads each provider once,
 * and newInstance() forwards the four values in the same positions to the I18nStringManager
 * constructor. create() is a static alias for the constructor.
 */
package com.nhn.android.naverdic.feature.commonconfig.i18n;

import android.content.Context;

import app.dictionary.selection.DictionarySelector;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Two qualifiers are listed because two inputs need them: the Context must be the application one,
 * and the dispatcher the IO-qualified one. The Singleton scope is metadata only, and get() does
 * not cache.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.nhn.android.naverdic.core.common.di.IoDispatcher"
})
@DaggerGenerated
public final class I18nStringManagerFactory implements Factory<I18nStringManager> {
  public final Provider<Context> context;

  public final Provider<CoroutineDispatcher> dispatcher;

  public final Provider<DictionarySelector> settingsRepository;

  public final Provider<GetServiceSettingUseCase> settingsUseCase;

  public I18nStringManagerFactory(Provider<Context> context, Provider<CoroutineDispatcher> dispatcher,
      Provider<DictionarySelector> settingsRepository,
      Provider<GetServiceSettingUseCase> settingsUseCase) {
    this.context = context;
    this.dispatcher = dispatcher;
    this.settingsRepository = settingsRepository;
    this.settingsUseCase = settingsUseCase;
  }

  @Override
  public I18nStringManager get() {
    // Java evaluates these arguments left to right, so the context provider is always asked first
    // and the settings use case last.
    return newInstance(context.get(), dispatcher.get(), settingsRepository.get(), settingsUseCase.get());
  }

  public static I18nStringManagerFactory create(Provider<Context> context,
      Provider<CoroutineDispatcher> dispatcher, Provider<DictionarySelector> settingsRepository,
      Provider<GetServiceSettingUseCase> settingsUseCase) {
    return new I18nStringManagerFactory(context, dispatcher, settingsRepository, settingsUseCase);
  }

  public static I18nStringManager newInstance(Context context, CoroutineDispatcher dispatcher,
      DictionarySelector settingsRepository, GetServiceSettingUseCase settingsUseCase) {
    return new I18nStringManager(context, dispatcher, settingsRepository, settingsUseCase);
  }
}
