package com.nhn.android.naverdic.module.melveza.dialogfragments;

import codegen.OriginatingElement;

import components.FragmentComponent;

import hilt.InstallIn;

import hiltinternal.GeneratedEntryPoint;

/**
 * HiltDialogFragmentTwo casts its component to this type to inject, so it must stay installed in
 * FragmentComponent.
 */
@OriginatingElement (topLevelClass = SecondDialogFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface SecondDialogFragmentInjector {
    void injectDialogFragment (SecondDialogFragment dialogFragment);

}
