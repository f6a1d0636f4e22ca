/*
 * Hilt base for the web-view activity, layered over BaseWebviewActivity. Its constructor registers
 * a context-available listener that injects once through DicWebviewActivityInjector. A lazily
 * created, lock-guarded activity component manager backs injection, SavedStateHandle setup in
 * onCreate and the default view model factory. onDestroy releases the saved-state holder.
 */
package com.nhn.android.naverdic;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.nhn.android.naverdic.base.BaseWebviewActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableBaseActivity extends BaseWebviewActivity implements GeneratedComponentManagerHolder {
	/**
	 * Volatile to make the double-checked initialization in componentManager() publish a fully
	 * built manager.
	 */
	public volatile ActivityComponentManager componentManager;

	public final Object componentManagerLock = new Object();

	public SavedStateHandleHolder savedStateHandleHolder;

	/**
	 * Stays true after the first inject, so repeated context callbacks leave the fields untouched.
	 */
	public boolean injected = false;

	public InjectableBaseActivity() {
		// Only a no-arg constructor exists, so every subclass instance registers the injection
		// listener here.
		this.registerOnContextAvailableListener();
	}

	private void registerOnContextAvailableListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	/**
	 * Called from onCreate after super.onCreate. It fills the holder's extras only when the holder
	 * reports itself invalid.
	 */
	private void initSavedStateHandle() {
		savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
		if (savedStateHandleHolder.isInvalid()) {
			savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public final ActivityComponentManager componentManager() {
		// The outer check avoids locking once the manager exists. The inner check keeps two racing
		// threads from building two managers.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * Creates the manager tied to this activity. componentManager() calls it at most once.
	 */
	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	public void inject() {
		// The cast below requires the runtime object to be a DicWebviewActivity. Any other
		// subclass fails when injection runs.
		if (!injected) {
			injected = true;
			((DicWebviewActivityInjector) generatedComponent()).injectDicWebviewActivity((DicWebviewActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Hilt's activity factory wraps the superclass factory, so non-Hilt view models still
		// resolve.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By now injection has run through the context listener, so the component manager already
		// exists.
		initSavedStateHandle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreate did not get as far as initSavedStateHandle.
		if (savedStateHandleHolder != null) {
			savedStateHandleHolder.clear();
		}
	}


}
