package com.nhn.android.naverdic.feature.pronplayer.ui;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase;

import app.dictionary.selection.DictionarySelector;

import pronunciation.PronunciationRepository;

import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@x40.e_2
@w_2
@x_2
public final class PronPlayerViewModel_Factory implements h_2<PronPlayerViewModel> {
    /**
     * Providers are kept unresolved; nothing is fetched until get() runs.
     */
    public final t_2<DictionarySelector> contextProvider;
    public final t_2<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> playerProvider;
    public final t_2<PronunciationRepository> dataProvider;
    public final t_2<GetServiceSettingUseCase> useCaseProvider;
    public final t_2<SaveServiceSettingUseCase> settingsProvider;

    public PronPlayerViewModel_Factory(t_2<DictionarySelector> context, t_2<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> player, t_2<PronunciationRepository> data, t_2<GetServiceSettingUseCase> useCase, t_2<SaveServiceSettingUseCase> settings) {
        this.contextProvider = context;
        this.playerProvider = player;
        this.dataProvider = data;
        this.useCaseProvider = useCase;
        this.settingsProvider = settings;
    }

    @Override
    public PronPlayerViewModel get() {
        // Calls all five providers on every call, left to right, and builds a new
        // PronPlayerViewModel each time. If one provider throws, the later ones are not called and
        // no view model is built.
        return newInstance(this.contextProvider.get(), this.playerProvider.get(), this.dataProvider.get(), this.useCaseProvider.get(), this.settingsProvider.get());
    }

    /**
     * Only wraps the providers; nothing is resolved here.
     */
    public static PronPlayerViewModel_Factory create(t_2<DictionarySelector> context, t_2<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> player, t_2<PronunciationRepository> data, t_2<GetServiceSettingUseCase> useCase, t_2<SaveServiceSettingUseCase> settings) {
        return new PronPlayerViewModel_Factory(context, player, data, useCase, settings);
    }

    /**
     * Takes values that are already resolved and skips the providers; the argument order follows
     * the PronPlayerViewModel constructor.
     */
    public static PronPlayerViewModel newInstance(DictionarySelector context, com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer player, PronunciationRepository data, GetServiceSettingUseCase useCase, SaveServiceSettingUseCase settings) {
        return new PronPlayerViewModel(context, player, data, useCase, settings);
    }
}
