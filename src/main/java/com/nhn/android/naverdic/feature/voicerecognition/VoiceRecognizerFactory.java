package com.nhn.android.naverdic.feature.voicerecognition;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Each get() builds a new VoiceRecognitionViewModel. The recognizer is fetched from the provider
 * again on every call and is not cached here.
 */
@e_2
@w_2
@x_2
public final class VoiceRecognizerFactory implements h_2<VoiceRecognitionViewModel> {
    public final t_2<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider;

    public VoiceRecognizerFactory(t_2<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider) {
        this.recognizerProvider = recognizerProvider;
    }

    public static VoiceRecognizerFactory create(t_2<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider) {
        return new VoiceRecognizerFactory(recognizerProvider);
    }

    public static VoiceRecognitionViewModel newInstance(com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer recognizer) {
        // This passes the recognizer straight to the constructor, so a null value is not rejected
        // here.
        return new VoiceRecognitionViewModel(recognizer);
    }

    @Override
    public VoiceRecognitionViewModel get() {
        return newInstance(this.recognizerProvider.get());
    }
}
