/*
 * Hilt entry point in the fragment component; HiltDialogFragmentTwo casts its generated component
 * to this type to inject an EditorLayerPopupFragment.
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement (topLevelClass = EditorLayerPopupFragment.class)
@GeneratedEntryPoint
@InstallIn (FragmentComponent.class)
public interface EditorLayerPopupFragmentInjector {
    void injectEditorLayerPopupFragment (EditorLayerPopupFragment editorLayerPopupFragment);

}
