package com.nhn.android.naverdic.feature.voicerecognition;

import x40.e_2;
import x40.h_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class VoiceRecognitionKeySetEnabled implements h_2<Boolean> {

    /**
     * The JVM creates INSTANCE lazily, on the first getInstance call, when this holder class
     * loads.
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
        // This is always Boolean.TRUE, since provideFlag has only one return value.
        return Boolean.valueOf(provideEnabled());
    }
}
