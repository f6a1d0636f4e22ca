/*
 * Builds a PronPlayerViewModel from five providers. create wraps the providers in a new factory.
 * get resolves each provider in turn and hands the values to newInstance, which calls the
 * constructor with the arguments in the same order. The empty QualifierMetadata and ScopeMetadata
 * mean that no qualifier or scope applies.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase;

import app.dictionary.selection.DictionarySelector;

import pronunciation.PronunciationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PronPlayerViewModel_Factory implements Factory<PronPlayerViewModel> {
    /**
     * Despite its name, this field supplies the DictionarySelector, which is the first constructor
     * argument. dataProvider supplies the PronunciationRepository, useCaseProvider the
     * GetServiceSettingUseCase and settingsProvider the SaveServiceSettingUseCase.
     */
    public final Provider<DictionarySelector> contextProvider;
    public final Provider<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> playerProvider;
    public final Provider<PronunciationRepository> dataProvider;
    public final Provider<GetServiceSettingUseCase> useCaseProvider;
    public final Provider<SaveServiceSettingUseCase> settingsProvider;

    public PronPlayerViewModel_Factory(Provider<DictionarySelector> context, Provider<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> player, Provider<PronunciationRepository> data, Provider<GetServiceSettingUseCase> useCase, Provider<SaveServiceSettingUseCase> settings) {
        this.contextProvider = context;
        this.playerProvider = player;
        this.dataProvider = data;
        this.useCaseProvider = useCase;
        this.settingsProvider = settings;
    }

    /**
     * Calls the five providers left to right on every call and returns a new view model each time.
     * If one provider throws, the later ones are never called.
     */
    @Override
    public PronPlayerViewModel get() {
        return newInstance(this.contextProvider.get(), this.playerProvider.get(), this.dataProvider.get(), this.useCaseProvider.get(), this.settingsProvider.get());
    }

    public static PronPlayerViewModel_Factory create(Provider<DictionarySelector> context, Provider<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> player, Provider<PronunciationRepository> data, Provider<GetServiceSettingUseCase> useCase, Provider<SaveServiceSettingUseCase> settings) {
        return new PronPlayerViewModel_Factory(context, player, data, useCase, settings);
    }

    /**
     * Takes values that are already resolved and skips the providers; the argument order is the
     * same as in the constructor.
     */
    public static PronPlayerViewModel newInstance(DictionarySelector context, com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer player, PronunciationRepository data, GetServiceSettingUseCase useCase, SaveServiceSettingUseCase settings) {
        return new PronPlayerViewModel(context, player, data, useCase, settings);
    }
}
