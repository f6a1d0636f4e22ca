/*
 * Declares the method the singleton component exposes for injecting DictApplication.
 * InjectableBaseApplication casts its generated component to this type and calls it.
 */
package com.nhn.android.naverdic;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DictApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface DictApplicationComponent {
    void injectDictApplication(DictApplication application);
}
