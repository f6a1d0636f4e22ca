/*
 * Hilt entry point in the fragment component; HiltDialogFragmentOne casts its generated component
 * to this type and calls the method to inject a DictServiceSelectorPopupFragment.
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement (topLevelClass = DictServiceSelectorPopupFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface DialogFragmentInjector {
    void injectDictServiceSelectorPopupFragment (DictServiceSelectorPopupFragment dictServiceSelectorPopupFragment);

}
