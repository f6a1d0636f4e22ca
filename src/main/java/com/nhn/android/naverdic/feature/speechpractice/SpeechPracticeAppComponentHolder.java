/*
 * Pairs a static SpeechPracticeViewModel field with that view model's fully qualified class name,
 * both under Dagger's keep and identifier-name markers.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@IdentifierNameString
public final class SpeechPracticeAppComponentHolder {
  @KeepFieldType
  public static SpeechPracticeViewModel instance;

  // Runtime name of the view model class.
  public static String componentName = "com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModel";
}
