package com.nhn.android.naverdic.feature.threelinemenu;

import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@IdentifierNameString
public final class ThreeLineMenuActivityComponentHolder {
  /**
   * Static and not assigned here, so it stays null until something sets it. One reference is
   * shared per process.
   */
  @KeepFieldType
  public static ThreeLineMenuViewModel instance;

  // Name of the view model class, the key of the Hilt view-model maps.
  public static String componentName = "com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel";
}
