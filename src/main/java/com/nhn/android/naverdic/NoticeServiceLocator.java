package com.nhn.android.naverdic;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the class name used as a lazy map key
@DaggerGenerated
@IdentifierNameString
public final class NoticeServiceLocator {
  /**
   * Holds the same name string as NoticeServiceHolder, so change both together.
   */
  public static String serviceClassName = "com.nhn.android.naverdic.MainViewModel";

  @KeepFieldType
  public static MainViewModel service;
}
