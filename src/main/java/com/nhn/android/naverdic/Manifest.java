/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.nhn.android.naverdic;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.nhn.android.naverdic.permission.C2D_MESSAGE";
    public static final String NNI_MESSAGE="com.nhn.android.naverdic.permission.NNI_MESSAGE";
  }
}
