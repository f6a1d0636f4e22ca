/*
 * Holds a static HomeViewModel field that this class never assigns, so it stays null here, next to
 * a string giving HomeViewModel's fully qualified class name.
 */
package com.nhn.android.naverdic.feature.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class HomeViewModelHolder {
  @KeepFieldType
  public static HomeViewModel registeredViewModel;

  public static String registeredViewModelName = "com.nhn.android.naverdic.feature.home.HomeViewModel";
}
