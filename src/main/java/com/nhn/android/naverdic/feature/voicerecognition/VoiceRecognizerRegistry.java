package com.nhn.android.naverdic.feature.voicerecognition;

import x40.e_2;
import x40.j_2;
import x40.m_2;

@e_2
@j_2
public final class VoiceRecognizerRegistry {
    /**
     * This holds the same string as VoiceRecognizerKeys.viewModelClassName.
     */
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.voicerecognition.q";

    @m_2
    public static VoiceRecognitionViewModel viewModel;
}
