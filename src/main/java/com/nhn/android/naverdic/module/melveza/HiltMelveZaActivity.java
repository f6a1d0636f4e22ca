/*
 * Hilt base activity that injects MelveZaActivity once its context is available and serves its
 * activity component. Each constructor registers the injection listener, and componentManager()
 * builds the component manager on first use. onCreate binds the SavedStateHandleHolder to the
 * view-model creation extras, and onDestroy clears it. View models come from Hilt's activity
 * factory, which falls back to the inherited default factory.
 */
package com.nhn.android.naverdic.module.melveza;

import app.hiltdeps.MelveZaActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MelveZaActivity (written after HiltMelveZaActivity): gives the screen the
 * activity component, its view-model factory, and injects it through MelveZaActivityInjector.
 */
public abstract class HiltMelveZaActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
	/**
	 * Volatile plus componentManagerLock give double-checked creation, so every thread sees one
	 * fully built manager.
	 */
	public volatile ActivityComponentManager componentManager;

	public final Object componentManagerLock = new Object();

	public SavedStateHandleHolder savedStateHandleHolder;

	/**
	 * Set before injecting, so a repeated inject() call does nothing.
	 */
	public boolean injected = false;

	/**
	 * Both constructors register the listener, so injection runs whichever one is used.
	 */
	public HiltMelveZaActivity() {
		registerOnContextAvailableListener();
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	public final void registerOnContextAvailableListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	@Override
	public final ActivityComponentManager componentManager() {
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	public final void initSavedStateHandle() {
		savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
		// Only an invalid holder takes the extras; a valid one is kept as it is.
		if (savedStateHandleHolder.isInvalid()) {
			savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
		}
	}

	public void inject() {
		if (!injected) {
			injected = true;
			((MelveZaActivityInjector) generatedComponent()).injectMelveZa((MelveZaActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The default factory passed in handles view models that Hilt does not provide.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@CallSuper
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSavedStateHandle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The holder stays null if onCreate never reached initSavedStateHandle.
		if (savedStateHandleHolder != null) {
			savedStateHandleHolder.clear();
		}
	}

	public HiltMelveZaActivity(int contentLayoutId) {
		super(contentLayoutId);
		registerOnContextAvailableListener();
	}
}
