/*
 * Creates VoiceRecognitionViewModel from one VoiceRecognizer provider; get() resolves the
 * recognizer and hands it to newInstance, which calls the constructor.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class VoiceRecognitionViewModel_Factory implements Factory<VoiceRecognitionViewModel> {
    public final Provider<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider;

    /**
     * Keeps the provider unresolved, so the recognizer is fetched only when get() runs.
     */
    public VoiceRecognitionViewModel_Factory(Provider<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider) {
        this.recognizerProvider = recognizerProvider;
    }

    public static VoiceRecognitionViewModel_Factory create(Provider<com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer> recognizerProvider) {
        return new VoiceRecognitionViewModel_Factory(recognizerProvider);
    }

    /**
     * Static path for callers that already hold a recognizer and need no provider.
     */
    public static VoiceRecognitionViewModel newInstance(com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer recognizer) {
        return new VoiceRecognitionViewModel(recognizer);
    }

    @Override
    public VoiceRecognitionViewModel get() {
        // Asks the provider on every call, so each call builds a new view model around whatever
        // recognizer the provider returns at that moment.
        return newInstance(this.recognizerProvider.get());
    }
}
