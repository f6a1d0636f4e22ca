/*
 * Registers VoiceRecognitionViewModel with Hilt in two maps keyed by the same class. One binding,
 * in the view-model component, maps the key to the instance. The other, in the activity-retained
 * component, adds a boolean entry marking the key as present.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import androidx.lifecycle.ViewModel;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = VoiceRecognitionViewModel.class)
public final class VoiceRecognitionModule {

    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class VoiceRecognitionBindingModule {
        /**
         * Binds rather than provides, so the map entry is the VoiceRecognitionViewModel instance
         * itself, seen as a ViewModel.
         */
        @dagger.Binds
        @IntoMap
        @LazyClassKey(VoiceRecognitionViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(VoiceRecognitionViewModel viewModel);
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class VoiceRecognitionFlagModule {
        @Provides
        @IntoMap
        @LazyClassKey(VoiceRecognitionViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            // Constant true; VoiceRecognitionKeySetEnabled.provideEnabled() returns exactly this
            // value.
            return true;
        }
    }
}
