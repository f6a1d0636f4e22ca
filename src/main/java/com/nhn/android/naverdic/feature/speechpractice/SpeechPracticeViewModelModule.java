/*
 * Holds two Hilt modules that register SpeechPracticeViewModel under the same class key.
 * ViewModelBindsModule, installed in ActivityRetainedComponent, binds the view model into the
 * HiltViewModelMap. ViewModelFlagModule, installed in SingletonComponent, adds a true flag to the
 * HiltViewModelMap.KeySet map. LazyClassKey keys both entries by class.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.components.SingletonComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = SpeechPracticeViewModel.class
)
public final class SpeechPracticeViewModelModule {

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class ViewModelBindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SpeechPracticeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModelFactory(SpeechPracticeViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class ViewModelFlagModule {
    @Provides
    @IntoMap
    @LazyClassKey(SpeechPracticeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // Constant. SpeechPracticeViewModelKeySetFactory reads it to produce its map entry.
      return true;
    }
  }
}
