/*
 * Supplies the component lookup that a Hilt-injected service needs. The component manager is
 * created lazily, and generatedComponent delegates to it. inject casts that component to the
 * service's injector and performs member injection once per instance.
 */
package com.nhn.android.naverdic.feature.pronplayer.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import app.hiltdeps.AudioPlaybackServiceInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AudioPlaybackService: onCreate injects the service through the service component
 * (AudioPlaybackServiceInjector) before the subclass's onCreate body runs.
 */
public abstract class HiltAudioPlaybackService extends Service implements GeneratedComponentManagerHolder {
	private volatile ServiceComponentManager componentManager;

	private final Object componentManagerLock = new Object();

	private boolean injected = false;

	@CallSuper
	@Override
	public void onCreate() {
		// Injection precedes super.onCreate, so members are already set when the platform's
		// onCreate runs.
		inject();
		super.onCreate();
	}

	protected void inject() {
		// The flag makes repeated calls, for example from an override that calls inject again, a
		// no-op.
		if (!injected) {
			injected = true;
			((AudioPlaybackServiceInjector) generatedComponent())
					.injectAudioPlaybackService(UnsafeCasts.<AudioPlaybackService>unsafeCast(this));
		}
	}

	@Override
	public final ServiceComponentManager componentManager() {
		// The volatile field plus the second null check under the lock make concurrent first
		// callers share one manager.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new ServiceComponentManager(this);
				}
			}
		}
		return componentManager;
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
}
