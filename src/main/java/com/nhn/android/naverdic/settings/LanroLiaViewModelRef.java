/*
 * Same shape as LanroLiaViewModelHolder: a string naming SettingViewModel and a static field of
 * that type, with no logic.
 */
package com.nhn.android.naverdic.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class LanroLiaViewModelRef {
  public static String viewModelClassName = "com.nhn.android.naverdic.settings.SettingViewModel";

  @KeepFieldType
  public static SettingViewModel viewModelInstance;
}
