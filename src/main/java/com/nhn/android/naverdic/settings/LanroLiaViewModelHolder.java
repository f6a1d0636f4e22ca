/*
 * Pairs the SettingViewModel class name, kept as a string, with a static field of that type;
 * neither has any logic.
 */
package com.nhn.android.naverdic.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class LanroLiaViewModelHolder {
  public static String viewModelClassName = "com.nhn.android.naverdic.settings.SettingViewModel";

  @KeepFieldType
  public static SettingViewModel viewModelInstance;
}
