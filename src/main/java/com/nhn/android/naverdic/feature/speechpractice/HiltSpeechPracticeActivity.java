/*
 * Base activity that injects the concrete activity, treated as a SpeechPracticeWebViewActivity,
 * through Hilt once its context becomes available, and ties a retained saved-state holder to the
 * activity lifecycle. Both constructors register the listener that calls injectActivity. That
 * method gets the activity component from a lazily built ActivityComponentManager and runs the
 * entry point's inject on this instance. onCreate fetches the holder from the same manager after
 * super.onCreate, and onDestroy clears it.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltSpeechPracticeActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /**
   * Written once under componentManagerLock. It is volatile, so a thread that sees it non-null
   * also sees the fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder retainedComponentHolder;

  /**
   * Set before the inject call, so any later or re-entrant call to injectActivity skips injection.
   */
  public boolean injected = false;

  public HiltSpeechPracticeActivity() {

    registerInjectionListener();
  }

  public HiltSpeechPracticeActivity(int contentLayoutId) {
    super(contentLayoutId);

    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {

        injectActivity();
      }
    });
  }

  private void initRetainedComponent() {
    retainedComponentHolder = componentManager().getSavedStateHandleHolder();
    if (retainedComponentHolder.isInvalid()) {
      // Only an invalid holder receives this activity's default ViewModel creation extras. A valid
      // one is left as it is.
      retainedComponentHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a manager. The lock is taken only while the manager is still missing.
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

  // Injects the activity's members once, when its context first becomes available.
  public void injectActivity() {
    if (!injected) {

      injected = true;
      ((SpeechPracticeWebViewActivityComponent) generatedComponent()).inject(
          UnsafeCasts.<SpeechPracticeWebViewActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRetainedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreate never reached initRetainedComponent.
    if (retainedComponentHolder != null) {
      retainedComponentHolder.clear();
    }
  }
}
