/*
 * Declares a static HomeViewModel field that this class leaves null, alongside a static string
 * holding HomeViewModel's fully qualified class name.
 */
package com.nhn.android.naverdic.feature.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class HomeViewModelRegistry {
  @KeepFieldType
  public static HomeViewModel registeredViewModel;

  public static String registeredViewModelName = "com.nhn.android.naverdic.feature.home.HomeViewModel";
}
