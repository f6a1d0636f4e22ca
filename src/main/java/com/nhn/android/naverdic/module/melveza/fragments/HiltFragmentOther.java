/*
 * The component behind injection comes from componentManager(), which creates one
 * FragmentComponentManager per fragment under double-checked locking. Both onAttach overloads
 * build componentContext from the host context and then inject, and only the first pass does
 * either, because the wrapper null check and the injected flag block repeats. After that,
 * getContext hands out the wrapper, the layout inflater is cloned with a fragment-bound context,
 * and view models are created through Hilt's factory over the default one.
 */
package com.nhn.android.naverdic.module.melveza.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Gives the fragment a component-backed context and injects it as SearchResultFragment on first attach.
 * Overrides of onAttach must call super.
 */
public abstract class HiltFragmentOther extends Fragment implements GeneratedComponentManagerHolder {

    public HiltFragmentOther() {
        super();
    }

    public HiltFragmentOther(int contentLayoutId) {
        super(contentLayoutId);
    }

    public ContextWrapper componentContext;
    /**
     * Volatile so a thread that skips the lock in componentManager() still sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Read from the host context only when the wrapper is first built; if true, getContext keeps
     * returning that wrapper after the fragment loses its host.
     */
    public boolean disableGetContextFix = false;
    public final Object componentLock = new Object();
    public boolean injected = false;


    /**
     * Repeated calls leave the existing wrapper and flag in place, so it is safe to call from
     * getContext and from both attach paths.
     */
    private void initializeComponentContext() {
        if (null == componentContext) {
            componentContext = FragmentComponentManager.createContextWrapper(HiltFragmentOther.super.getContext(), this);

            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(HiltFragmentOther.super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The outer check skips locking once the manager exists; the inner check under
        // componentLock makes racing threads share one manager.
        if (null == componentManager) {
            synchronized (componentLock) {
                if (null == componentManager) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects this fragment through the generated component only once.
    public void injectIfNecessary() {
        if (!injected) {
            // Marked before the inject call, so the second attach overload sees true and does
            // nothing.
            injected = true;
            ((SearchResultFragmentInjector) generatedComponent()).injectSearchResultFragment((SearchResultFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attachment there is no context unless the fix is disabled.
        if ((null == super.getContext()) && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles the view models it has bindings for and passes the rest to the
        // default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // super.onAttach must run first, because the wrapper is built from super.getContext().
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone's context is tied to this fragment, so views it inflates can look up this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A wrapper made for another activity would be stale, so reattaching elsewhere throws
        // IllegalStateException.
        Preconditions.checkState(
                (null == componentContext) || (FragmentComponentManager.findActivity(componentContext) == activity),
                    "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }
}
