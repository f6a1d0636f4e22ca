/*
 * Dagger Factory that supplies the Boolean entry placing SpeechPracticeViewModel in Hilt's
 * view-model key set. It takes the value from ViewModelFlagModule.isEnabled, which returns true.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SpeechPracticeViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive flag for the Factory<Boolean> contract.
    return provideKeySetFlag();
  }

  public static SpeechPracticeViewModelKeySetFactory create() {
    // The factory holds no state, so one instance is shared. It is built when InstanceHolder first
    // loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetFlag() {
    boolean result = SpeechPracticeViewModelModule.ViewModelFlagModule.isEnabled();
    return result;
  }

  public static final class InstanceHolder {
    public static final SpeechPracticeViewModelKeySetFactory INSTANCE = new SpeechPracticeViewModelKeySetFactory();
  }
}
