package com.nhn.android.naverdic.feature.threelinemenu;

import internal.HolderField;
import internal.HolderMarker;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@HolderMarker
public final class ThreeLineMenuActivityComponentHolder {
  /**
   * Static and not assigned here, so it stays null until something sets it. One reference is
   * shared per process.
   */
  @HolderField
  public static ThreeLineMenuViewModel instance;

  // Name of the view model class, the key of the Hilt view-model maps.
  public static String componentName = "com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel";
}
