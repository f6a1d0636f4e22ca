/*
 * Hilt entry point in the fragment component; HiltFragmentBase casts its component to this type
 * and calls injectFragment to inject a HistoryFragment.
 */
package com.nhn.android.naverdic.module.melveza.fragments;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement (topLevelClass = HistoryFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface HistoryFragmentInjector {
    void injectFragment (HistoryFragment fragment);

}
