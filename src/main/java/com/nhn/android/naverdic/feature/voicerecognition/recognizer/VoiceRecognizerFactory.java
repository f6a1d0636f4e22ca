package com.nhn.android.naverdic.feature.voicerecognition.recognizer;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.nhn.android.naverdic.core.common.di.IoDispatcher"})
@x_2
public final class VoiceRecognizerFactory implements h_2<VoiceRecognizer> {
    public final t_2<Context> contextProvider;
    public final t_2<CoroutineDispatcher> dispatcherProvider;

    public VoiceRecognizerFactory(t_2<Context> contextProvider, t_2<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static VoiceRecognizerFactory create(t_2<Context> contextProvider, t_2<CoroutineDispatcher> dispatcherProvider) {
        return new VoiceRecognizerFactory(contextProvider, dispatcherProvider);
    }

    public static VoiceRecognizer newInstance(Context context, CoroutineDispatcher dispatcher) {
        return new VoiceRecognizer(context, dispatcher);
    }

    @Override
    public VoiceRecognizer get() {
        return newInstance(contextProvider.get(), dispatcherProvider.get());
    }
}
