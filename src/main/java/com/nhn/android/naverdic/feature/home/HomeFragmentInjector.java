/*
 * Declares the entry point through which the fragment component injects a HomeFragment's fields;
 * HiltFragmentBase calls inject() on it once, when the fragment is attached.
 */
package com.nhn.android.naverdic.feature.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeFragmentInjector {
  void inject(HomeFragment homeFragment);
}
