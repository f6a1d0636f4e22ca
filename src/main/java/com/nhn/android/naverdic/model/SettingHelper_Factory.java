/*
 * Dagger factory for SettingHelper that builds it from the application Context and
 * LanroLiaPreferences. get() reads both providers and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.nhn.android.naverdic.model;

import android.content.Context;

import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class SettingHelper_Factory implements Factory<SettingHelper> {
    /**
     * The QualifierMetadata above marks this Context as the ApplicationContext binding, not an
     * activity context.
     */
    public final Provider<Context> contextProvider;
    public final Provider<LanroLiaPreferences> lanroLiaPreferencesProvider;

    public SettingHelper_Factory(Provider<Context> contextProvider, Provider<LanroLiaPreferences> lanroLiaPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.lanroLiaPreferencesProvider = lanroLiaPreferencesProvider;
    }

    public static SettingHelper_Factory create(Provider<Context> contextProvider, Provider<LanroLiaPreferences> lanroLiaPreferencesProvider) {
        return new SettingHelper_Factory(contextProvider, lanroLiaPreferencesProvider);
    }

    /**
     * Context comes first, matching the SettingHelper constructor, so an injected graph and a
     * direct caller build the same object.
     */
    public static SettingHelper newInstance(Context context, LanroLiaPreferences preferences) {
        return new SettingHelper(context, preferences);
    }

    @Override
    public SettingHelper get() {
        // Both providers are read again on each call, and neither value is cached in this factory.
        return newInstance(contextProvider.get(), lanroLiaPreferencesProvider.get());
    }
}
