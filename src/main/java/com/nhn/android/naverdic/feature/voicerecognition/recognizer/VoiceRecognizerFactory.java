/*
 * Supplies VoiceRecognizer instances to the dependency graph: get() pulls a Context and a
 * CoroutineDispatcher from the two providers and passes them to the VoiceRecognizer constructor.
 * The qualifier metadata ties the context to the application context and the dispatcher to the
 * IoDispatcher qualifier. The factory holds no instance of its own, so each get() call builds a
 * new recognizer.
 */
package com.nhn.android.naverdic.feature.voicerecognition.recognizer;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.nhn.android.naverdic.core.common.di.IoDispatcher"})
@ScopeMetadata
public final class VoiceRecognizerFactory implements Factory<VoiceRecognizer> {
    public final Provider<Context> contextProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public VoiceRecognizerFactory(Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static VoiceRecognizerFactory create(Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        return new VoiceRecognizerFactory(contextProvider, dispatcherProvider);
    }

    public static VoiceRecognizer newInstance(Context context, CoroutineDispatcher dispatcher) {
        return new VoiceRecognizer(context, dispatcher);
    }

    @Override
    public VoiceRecognizer get() {
        // Both providers are queried again on every call, the context first and then the
        // dispatcher.
        return newInstance(contextProvider.get(), dispatcherProvider.get());
    }
}
