package com.nhn.android.naverdic.model;

import android.content.Context;

import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2("javax.inject.Singleton")
public final class LanroLiaManagerFactory implements h_2<SettingHelper> {
    public final t_2<Context> contextProvider;
    public final t_2<LanroLiaPreferences> lanroLiaPreferencesProvider;

    public LanroLiaManagerFactory(t_2<Context> contextProvider, t_2<LanroLiaPreferences> lanroLiaPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.lanroLiaPreferencesProvider = lanroLiaPreferencesProvider;
    }

    public static LanroLiaManagerFactory create(t_2<Context> contextProvider, t_2<LanroLiaPreferences> lanroLiaPreferencesProvider) {
        return new LanroLiaManagerFactory(contextProvider, lanroLiaPreferencesProvider);
    }

    public static SettingHelper newInstance(Context context, LanroLiaPreferences preferences) {
        return new SettingHelper(context, preferences);
    }

    @Override
    public SettingHelper get() {
        return newInstance(contextProvider.get(), lanroLiaPreferencesProvider.get());
    }
}
