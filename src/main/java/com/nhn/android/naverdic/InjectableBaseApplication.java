/*
 * Base application that owns the singleton Hilt component. The component manager's supplier builds
 * DaggerAppComponent with an ApplicationContextModule wrapping this application. onCreate then
 * injects DictApplication's fields once through the DictApplicationComponent cast, before the
 * platform's own onCreate runs.
 */
package com.nhn.android.naverdic;

import androidx.annotation.CallSuper;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableBaseApplication extends Application implements GeneratedComponentManagerHolder {
	/**
	 * The supplier only builds the component. The manager calls it when the component is first
	 * requested through generatedComponent().
	 */
	public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
		@Override
		public Object get() {
			return DaggerAppComponent.builder()
					.setApplicationContextModule(new ApplicationContextModule(InjectableBaseApplication.this))
					.build();
		}
	});

	public boolean injected = false;


	@Override
	@CallSuper
	public void onCreate() {
		// Injects before super.onCreate, so the fields are set before anything that runs later in
		// the application's startup.
		injectIfNecessary();
		super.onCreate();
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public final ApplicationComponentManager componentManager() {
		return componentManager;
	}

	/**
	 * The flag keeps a second call from injecting again. The cast below requires the runtime
	 * object to be a DictApplication.
	 */
	public void injectIfNecessary() {
		if (!injected) {
			injected = true;
			((DictApplicationComponent) generatedComponent()).injectDictApplication((DictApplication) UnsafeCasts.unsafeCast(this));
		}
	}
}
