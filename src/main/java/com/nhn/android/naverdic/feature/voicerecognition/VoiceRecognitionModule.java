package com.nhn.android.naverdic.feature.voicerecognition;

import androidx.lifecycle.l2_2;

import s30.h_2;
import s30.i_2;

import u30.e_2;

import z40.d_2;
import z40.f_2;

@i40.a_2(topLevelClass = VoiceRecognitionViewModel.class)
public final class VoiceRecognitionModule {

    @h_2
    @e_2(w30.f_2.class)
    public abstract static class VoiceRecognitionBindingModule {
        /**
         * This binds VoiceRecognitionViewModel into a map keyed by its class, and is matched by
         * the flag under the same key.
         */
        @s30.a_2
        @d_2
        @f_2(VoiceRecognitionViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f_2
        public abstract l2_2 bindViewModel(VoiceRecognitionViewModel viewModel);
    }

    @h_2
    @e_2(w30.b_2.class)
    public static final class VoiceRecognitionFlagModule {
        @i_2
        @d_2
        @f_2(VoiceRecognitionViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f_2.a_2
        public static boolean provideFlag() {
            // This always returns true, and VoiceRecognitionKeySetEnabled forwards exactly this
            // value.
            return true;
        }
    }
}
