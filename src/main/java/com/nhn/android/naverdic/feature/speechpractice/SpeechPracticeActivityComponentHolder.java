package com.nhn.android.naverdic.feature.speechpractice;

import internal.HolderField;
import internal.HolderMarker;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@HolderMarker
public final class SpeechPracticeActivityComponentHolder {
  /**
   * Static and not assigned here, so it stays null until something sets it. One reference is
   * shared per process.
   */
  @HolderField
  public static SpeechPracticeViewModel instance;

  // Runtime name of the view model class.
  public static String componentName = "com.nhn.android.naverdic.feature.speechpractice.c";
}
