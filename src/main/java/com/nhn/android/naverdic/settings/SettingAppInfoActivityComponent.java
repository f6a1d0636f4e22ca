/*
 * Hilt entry point in the activity component; injectOnce in SettingAppInfoActivityBase casts the
 * generated component to this type to inject the activity's fields.
 */
package com.nhn.android.naverdic.settings;

import dagger.hilt.internal.GeneratedEntryPoint;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = SettingAppInfoActivity.class
)
@GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface SettingAppInfoActivityComponent {
  /**
   * Injects with field-injection the {@link com.nhn.android.naverdic.settings.SettingAppInfoActivity}.
   */
  void injectActivity(com.nhn.android.naverdic.settings.SettingAppInfoActivity activity);
}
