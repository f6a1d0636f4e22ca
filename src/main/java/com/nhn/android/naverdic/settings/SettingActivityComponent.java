/*
 * Hilt entry point installed in the activity component; casting the generated component to it
 * gives SettingActivityBase.injectOnce the call that fills the activity's fields.
 */
package com.nhn.android.naverdic.settings;

import dagger.hilt.internal.GeneratedEntryPoint;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = SettingActivity.class
)
@GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface SettingActivityComponent {
  /**
   * Injects with field-injection the {@link com.nhn.android.naverdic.settings.SettingActivity}.
   */
  void injectSettingActivity(com.nhn.android.naverdic.settings.SettingActivity activity);
}
