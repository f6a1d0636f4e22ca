package com.nhn.android.naverdic.module.melveza.fragments;

import codegen.OriginatingElement;

import components.FragmentComponent;

import hilt.InstallIn;

import hiltinternal.GeneratedEntryPoint;

/**
 * HiltFragmentBase casts its component to this type to inject, so it must stay installed in
 * FragmentComponent.
 */
@OriginatingElement (topLevelClass = HistoryFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface FragmentInjectorOne {
    void injectFragment (HistoryFragment fragment);

}
