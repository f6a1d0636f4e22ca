/*
 * Hilt entry point, installed in the activity component, through which that component injects
 * members into a WelcomeActivity.
 */
package com.nhn.android.naverdic;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WelcomeActivity.class
)
public interface WelcomeActivityInjector {
  void injectWelcomeActivity(WelcomeActivity unused);
}
