/*
 * Hilt base for the app-info settings activity, built the same way as SettingActivityBase. The
 * constructor's context listener triggers injectOnce, which creates the ActivityComponentManager
 * on first use and injects through SettingAppInfoActivityComponent. onCreate stores the manager's
 * SavedStateHandleHolder, and onDestroy clears it if set.
 */
package com.nhn.android.naverdic.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import com.nhn.android.naverdic.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.CallSuper;

public abstract class SettingAppInfoActivityBase extends com.nhn.android.naverdic.base.BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Null until onCreate runs initComponentManager, hence the null check in onDestroy.
     */
    public SavedStateHandleHolder componentManager;
    
    /**
     * Volatile for the double-checked read in componentManager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponent;
    
    public final java.lang.Object componentLock = new Object();
    
    /**
     * Marked true before the injection call, so any later context callback does nothing.
     */
    public boolean injected = false;
    
    public SettingAppInfoActivityBase() {
        // Done in the constructor so injection happens during super.onCreate, before subclass code
        // in onCreate reads injected fields.
        registerContextListener();
    }
    
    @java.lang.Override()
    @CallSuper
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the listener has already created the component manager.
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
        // Lets Hilt view models come from the component, with the platform default as fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @java.lang.Override()
            public void onContextAvailable(Context context) {
                SettingAppInfoActivityBase.this.injectOnce();
            }
        });
    }
    
    private void initComponentManager() {
        componentManager = componentManager().getSavedStateHandleHolder();
        // Extras are only set on a holder that has none, so an existing one keeps its values.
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
            ((SettingAppInfoActivityComponent) generatedComponent()).injectActivity((SettingAppInfoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
