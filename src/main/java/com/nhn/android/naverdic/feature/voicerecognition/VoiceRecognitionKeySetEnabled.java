/*
 * Dagger factory answering whether VoiceRecognitionViewModel's key is in Hilt's view-model key
 * set; the answer is always true, taken from VoiceRecognitionFlagModule.provideFlag().
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class VoiceRecognitionKeySetEnabled implements Factory<Boolean> {

    /**
     * The holder class defers creating the single shared instance until getInstance() first
     * touches it.
     */
    public static final class VoiceRecognitionKeySetHolder {
        public static final VoiceRecognitionKeySetEnabled INSTANCE = new VoiceRecognitionKeySetEnabled();
    }

    public static VoiceRecognitionKeySetEnabled getInstance() {
        return VoiceRecognitionKeySetHolder.INSTANCE;
    }

    public static boolean provideEnabled() {
        return VoiceRecognitionModule.VoiceRecognitionFlagModule.provideFlag();
    }

    @Override
    public Boolean get() {
        // Boxes the primitive result because Factory<Boolean> must return an object.
        return Boolean.valueOf(provideEnabled());
    }
}
