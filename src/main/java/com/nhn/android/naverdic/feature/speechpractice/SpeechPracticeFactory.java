/*
 * Dagger's Factory for SpeechPracticeViewModel. create stores three providers, get resolves them
 * on each request, and newInstance calls the view model constructor. The context comes through the
 * ApplicationContext qualifier listed on the class.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import android.content.Context;

import player.SpeechPracticePlayer;
import recorder.SpeechPracticeRecorder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds SpeechPracticeViewModel from the application context, a SpeechPracticeRecorder and a SpeechPracticePlayer.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SpeechPracticeFactory implements Factory<SpeechPracticeViewModel> {
  public final Provider<Context> contextProvider;

  /**
   * Despite its name, this supplies the SpeechPracticeRecorder, which is passed as the second
   * constructor argument.
   */
  public final Provider<SpeechPracticeRecorder> dataProvider;

  /**
   * Despite its name, this supplies the SpeechPracticePlayer, which is passed third.
   */
  public final Provider<SpeechPracticePlayer> settingsProvider;

  public SpeechPracticeFactory(Provider<Context> contextProvider,
      Provider<SpeechPracticeRecorder> dataProvider, Provider<SpeechPracticePlayer> settingsProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SpeechPracticeViewModel get() {
    // Every provider is asked again on each call and nothing is cached here. Whether calls share a
    // recorder or player depends on those providers' own scopes.
    return newInstance(contextProvider.get(), dataProvider.get(), settingsProvider.get());
  }

  public static SpeechPracticeFactory create(Provider<Context> contextProvider,
      Provider<SpeechPracticeRecorder> dataProvider, Provider<SpeechPracticePlayer> settingsProvider) {
    return new SpeechPracticeFactory(contextProvider, dataProvider, settingsProvider);
  }

  /**
   * Builds from values that are already resolved and bypasses the providers.
   */
  public static SpeechPracticeViewModel newInstance(Context context, SpeechPracticeRecorder data,
      SpeechPracticePlayer settings) {
    return new SpeechPracticeViewModel(context, data, settings);
  }
}
