/*
 * Hilt base for the settings activity that ties field injection to the lifecycle and supplies a
 * view-model factory backed by the component. The constructor registers a listener, and when it
 * fires injectOnce builds the component through the lazily created ActivityComponentManager and
 * injects the activity. onCreate then caches the manager's SavedStateHandleHolder, and onDestroy
 * clears it.
 */
package com.nhn.android.naverdic.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import com.nhn.android.naverdic.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.CallSuper;

public abstract class SettingActivityBase extends com.nhn.android.naverdic.base.BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Assigned in onCreate and null before then, which is why onDestroy checks it before clearing.
     */
    public SavedStateHandleHolder componentManager;
    
    /**
     * Volatile so the unlocked first read in componentManager sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponent;
    
    public final java.lang.Object componentLock = new Object();
    
    /**
     * Set before injecting, so a repeat listener call skips a second injection.
     */
    public boolean injected = false;
    
    public SettingActivityBase() {
        // Registered in the constructor, so injection runs while super.onCreate dispatches context
        // availability, before this class's onCreate body.
        registerContextListener();
    }
    
    @java.lang.Override()
    @CallSuper
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point the listener has injected the fields and the component manager already
        // exists.
        initComponentManager();
    }
    
    @java.lang.Override()
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder componentManager = this.componentManager;
        if (componentManager != null) {
            componentManager.clear();
        }
    }
    
    @java.lang.Override()
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models are built from the component and others
        // fall back to the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @java.lang.Override()
            public void onContextAvailable(Context context) {
                SettingActivityBase.this.injectOnce();
            }
        });
    }
    
    private void initComponentManager() {
        componentManager = componentManager().getSavedStateHandleHolder();
        // An invalid holder has no creation extras yet, so the default ones are attached before
        // any view model is created.
        if (componentManager.isInvalid()) {
            componentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }
    
    @java.lang.Override()
    public final java.lang.Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    
    /**
     * Lazily creates the component manager, guarded by double-checked locking.
     */
    @java.lang.Override()
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = createComponentManager();
                }
            }
        }
        return generatedComponent;
    }
    
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }
    
    /**
     * Injects the activity's fields the first time a context becomes available.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((SettingActivityComponent) generatedComponent()).injectSettingActivity((SettingActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
