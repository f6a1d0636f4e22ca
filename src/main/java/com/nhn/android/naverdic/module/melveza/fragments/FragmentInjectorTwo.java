package com.nhn.android.naverdic.module.melveza.fragments;

import codegen.OriginatingElement;

import components.FragmentComponent;

import hilt.InstallIn;

import hiltinternal.GeneratedEntryPoint;

/**
 * HiltFragmentOther casts its component to this type to inject, so it must stay installed in
 * FragmentComponent.
 */
@OriginatingElement (topLevelClass = OtherFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface FragmentInjectorTwo {
    void injectFragment (OtherFragment fragment);

}
