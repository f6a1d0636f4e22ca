package com.nhn.android.naverdic.settings;

import k40.e_2;

/**
 * Tied to SettingActivity; SettingActivityBase.injectOnce casts its component to this interface.
 */
@i40.a_2(
    topLevelClass = SettingActivity.class
)
@e_2
@u30.e_2(w30.a_2.class)
public interface SettingActivityComponent {
  /**
   * Injects with field-injection the {@link com.nhn.android.naverdic.settings.SettingActivity}.
   */
  void injectSettingActivity(com.nhn.android.naverdic.settings.SettingActivity activity);
}
