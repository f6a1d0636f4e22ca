package com.nhn.android.naverdic.feature.veltator;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VeltaTorStore {
  /**
   * The string is read as a class name. The field keeps the VeltaTorViewModel type referenced.
   */
  public static String className = "com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel";

  @KeepFieldType
  public static VeltaTorViewModel instance;
}
