/*
 * Hilt entry point in the fragment component; VoiceRecognitionBaseFragment.inject casts
 * generatedComponent() to this type and calls inject to fill VoiceRecFragment.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import dagger.hilt.internal.GeneratedEntryPoint;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = VoiceRecFragment.class)
@GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface VoiceRecognitionComponent {
    void inject(VoiceRecFragment voiceRecFragment);
}
