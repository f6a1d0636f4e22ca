package com.nhn.android.naverdic.feature.speechpractice;

import android.content.Context;

import data.DataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import settings.SettingsSource;

/**
 * Builds SpeechPracticeViewModel from the application context, a DataSource and a SettingsSource.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SpeechPracticeFactory implements Factory<SpeechPracticeViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<DataSource> dataProvider;

  public final Provider<SettingsSource> settingsProvider;

  public SpeechPracticeFactory(Provider<Context> contextProvider,
      Provider<DataSource> dataProvider, Provider<SettingsSource> settingsProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Every call asks each provider again and builds a new view model. The factory itself keeps no
   * instance.
   */
  @Override
  public SpeechPracticeViewModel get() {
    return newInstance(contextProvider.get(), dataProvider.get(), settingsProvider.get());
  }

  public static SpeechPracticeFactory create(Provider<Context> contextProvider,
      Provider<DataSource> dataProvider, Provider<SettingsSource> settingsProvider) {
    return new SpeechPracticeFactory(contextProvider, dataProvider, settingsProvider);
  }

  /**
   * The argument order must match the SpeechPracticeViewModel constructor.
   */
  public static SpeechPracticeViewModel newInstance(Context context, DataSource data,
      SettingsSource settings) {
    return new SpeechPracticeViewModel(context, data, settings);
  }
}
