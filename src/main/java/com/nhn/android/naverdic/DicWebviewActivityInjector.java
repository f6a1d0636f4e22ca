/*
 * Declares the method the activity component exposes for injecting a DicWebviewActivity.
 * InjectableBaseActivity casts its generated component to this type and calls that method.
 */
package com.nhn.android.naverdic;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DicWebviewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DicWebviewActivityInjector {
    void injectDicWebviewActivity(DicWebviewActivity activity);
}
