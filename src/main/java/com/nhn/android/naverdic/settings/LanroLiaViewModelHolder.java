package com.nhn.android.naverdic.settings;

import x40.e_2;
import x40.j_2;
import x40.m_2;

@e_2
@j_2
public final class LanroLiaViewModelHolder {
  /**
   * A plain string, so renaming classes will not update it.
   */
  public static String viewModelClassName = "com.nhn.android.naverdic.settings.s0";

  @m_2
  public static SettingViewModel viewModelInstance;
}
