/*
 * Makes a fragment injectable by Hilt. On attach it wraps the host context in a component-aware
 * wrapper, lazily creates one FragmentComponentManager, and injects the fragment once through
 * VoiceRecognitionComponent. getContext, the layout inflater and the default view-model factory
 * are routed through that wrapper or Hilt's factory, so views and view models see this fragment's
 * component.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import androidx.annotation.MainThread;

// Base fragment that wires Hilt injection into the voice recognition fragment.
public abstract class VoiceRecognitionBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once per fragment instance and then reused; the check in onAttach(Activity) rejects
     * reuse with a different activity.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so the unlocked first read in componentManager() sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Read from the plain context when the wrapper is first built; when true, getContext() still
     * returns the wrapper after detach.
     */
    public boolean disableGetContextFix = false;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so injection runs at most once even though both onAttach overloads
     * call inject().
     */
    public boolean injected = false;

    public VoiceRecognitionBaseFragment() {
    }

    public VoiceRecognitionBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The cast needs this object to be a VoiceRecFragment; any other subclass fails here with
        // ClassCastException.
        this.injected = true;
        ((VoiceRecognitionComponent) generatedComponent()).inject((VoiceRecFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // When detached, this returns null unless the fix is disabled. With the fix disabled, an
        // earlier wrapper is returned, since initComponentContext never replaces one.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @androidx.annotation.CallSuper
    public void onAttach(Context context) {
        // AndroidX's onAttach(Context) also invokes onAttach(Activity) when an activity hosts the
        // fragment, so both steps below can run twice; each is guarded against repeating.
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning with the wrapper gives views inflated by this fragment a context tied to its
        // component rather than the bare host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @androidx.annotation.CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper left from an earlier attach must belong to this same activity; a fragment
        // reattached to a new activity fails here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
