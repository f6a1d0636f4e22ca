package com.nhn.android.naverdic.feature.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VeltaTorHolder {
  /**
   * The string is handled as a class name. The instance field keeps VeltaTorViewModel's type referenced.
   */
  public static String className = "com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel";

  @KeepFieldType
  public static VeltaTorViewModel instance;
}
