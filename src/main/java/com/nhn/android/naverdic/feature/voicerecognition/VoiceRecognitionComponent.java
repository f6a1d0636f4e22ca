package com.nhn.android.naverdic.feature.voicerecognition;

import k40.e_2;

@i40.a_2(topLevelClass = VoiceRecFragment.class)
@e_2
@u30.e_2(w30.c_2.class)
public interface VoiceRecognitionComponent {
    /**
     * VoiceRecognitionBaseFragment.inject calls this once per fragment instance, after casting the
     * fragment to VoiceRecFragment.
     */
    void inject(VoiceRecFragment voiceRecFragment);
}
