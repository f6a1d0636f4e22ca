/*
 * Dagger factory that builds MelveZaMainModel from a Context and a CameraController. The
 * constructor and create() only store the two providers and resolve nothing; get() takes one value
 * from each and passes them to newInstance, which calls the model's constructor.
 */
package com.nhn.android.naverdic.module.melveza.models;

import android.content.Context;

import app.scan.CameraController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is applied, so every get() builds a fresh MelveZaMainModel. The context comes from
 * the application-context binding.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CameraModelFactory implements Factory<MelveZaMainModel> {
    public final Provider<Context> contextProvider;
    public final Provider<CameraController> cameraManagerProvider;

    public CameraModelFactory(Provider<Context> contextProvider,
                              Provider<CameraController> cameraManagerProvider) {
        this.contextProvider = contextProvider;
        this.cameraManagerProvider = cameraManagerProvider;
    }

    @Override
    public MelveZaMainModel get() {
        // Both providers are queried again on each call, so each model gets whatever those
        // bindings yield at that moment.
        return newInstance(contextProvider.get(), cameraManagerProvider.get());
    }

    public static CameraModelFactory create(Provider<Context> contextProvider,
                                            Provider<CameraController> cameraManagerProvider) {
        return new CameraModelFactory(contextProvider, cameraManagerProvider);
    }

    /**
     * Builds the model directly from values the caller already holds, without going through the
     * providers.
     */
    public static MelveZaMainModel newInstance(Context context, CameraController cameraManager) {
        return new MelveZaMainModel(context, cameraManager);
    }
}
