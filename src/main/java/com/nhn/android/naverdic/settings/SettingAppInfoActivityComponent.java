package com.nhn.android.naverdic.settings;

import k40.e_2;

/**
 * Its method is injectActivity, the name SettingAppInfoActivityBase.injectOnce calls.
 */
@i40.a_2(
    topLevelClass = SettingAppInfoActivity.class
)
@e_2
@u30.e_2(w30.a_2.class)
public interface SettingAppInfoActivityComponent {
  /**
   * Injects with field-injection the {@link com.nhn.android.naverdic.settings.SettingAppInfoActivity}.
   */
  void injectActivity(com.nhn.android.naverdic.settings.SettingAppInfoActivity activity);
}
