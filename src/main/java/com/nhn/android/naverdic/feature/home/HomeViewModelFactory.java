/*
 * Builds HomeViewModel objects from twenty providers: the application Context, the IO dispatcher,
 * a PronPlayer, a DictionarySelector, the I18nStringManager, a VeltaTorManager and fourteen use
 * cases. The constructor only stores the providers. get() reads every one of them in field order
 * and passes the values to newInstance(), which calls the HomeViewModel constructor with the same
 * twenty arguments in the same positions. create() is a static alias for the constructor, and
 * newInstance() also serves callers that already hold the values.
 */
package com.nhn.android.naverdic.feature.home;

import android.content.Context;

import app.dictionary.selection.DictionarySelector;

import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase;
import com.nhn.android.naverdic.core.domain.usecase.dst.GetBannerDataUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowOfflineTooltipUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowThesaurusTooltipUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase;
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioStateUseCase;
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager;
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager;
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is listed, so each get() call yields a separate HomeViewModel and asks all twenty
 * providers again; this class keeps no instance itself.
 */
@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.nhn.android.naverdic.core.common.di.IoDispatcher"
})
@DaggerGenerated
public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  // Must yield the application Context, as the ApplicationContext qualifier in the metadata
  // requires, rather than an activity or fragment context.
  public final Provider<Context> context;

  // Yields the dispatcher carrying the IoDispatcher qualifier, which is the second HomeViewModel
  // constructor argument.
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<PronPlayer> pronPlayer;

  // Yields a DictionarySelector, the fourth constructor argument.
  public final Provider<DictionarySelector> preferences;

  public final Provider<I18nStringManager> i18nManager;

  public final Provider<VeltaTorManager> veltaTorManager;

  // From here on, each provider yields a use case; the generic type, not the field name, tells
  // which one.
  public final Provider<GetServiceSettingUseCase> commonUseCase;

  // Yields the SaveServiceSettingUseCase that pairs with the getter above; the two are handed to
  // the view model as the seventh and eighth arguments.
  public final Provider<SaveServiceSettingUseCase> commonRepository;

  // Offline mode is read and written through this GetOfflineModeEnabledUseCase and the
  // SetOfflineModeEnabledUseCase below, which are arguments nine and ten.
  public final Provider<GetOfflineModeEnabledUseCase> veltaTorUseCase;

  public final Provider<SetOfflineModeEnabledUseCase> veltaTorRepository;

  // Three get/set pairs follow, for the offline tooltip, the thesaurus tooltip and the top notice,
  // and they fill arguments eleven through sixteen in that order.
  public final Provider<GetShouldShowOfflineTooltipUseCase> homeUseCase;

  public final Provider<SetShouldShowOfflineTooltipUseCase> homeViewModelUseCase;

  public final Provider<GetShouldShowThesaurusTooltipUseCase> homeDataUseCase;

  public final Provider<SetShouldShowThesaurusTooltipUseCase> homeSearchUseCase;

  public final Provider<GetShouldCloseTopNoticeUseCase> homeHistoryUseCase;

  public final Provider<SetShouldCloseTopNoticeUseCase> homeSettingsUseCase;

  // Yields the GetBannerDataUseCase, argument seventeen.
  public final Provider<GetBannerDataUseCase> dstUseCase;

  // The global today listens and today word quiz use cases come next, as arguments eighteen and
  // nineteen.
  public final Provider<GetGlobalTodayListensUseCase> homeBannerUseCase;

  public final Provider<GetGlobalTodayWordQuizUseCase> homeTabUseCase;

  // Yields the LoadTorroLioStateUseCase, which is always the last constructor argument.
  public final Provider<LoadTorroLioStateUseCase> torroLioUseCase;

  // Stores each provider without calling it, so building the factory creates no dependency until
  // get() runs.
  public HomeViewModelFactory(Provider<Context> context, Provider<CoroutineDispatcher> ioDispatcher,
      Provider<PronPlayer> pronPlayer, Provider<DictionarySelector> preferences,
      Provider<I18nStringManager> i18nManager, Provider<VeltaTorManager> veltaTorManager,
      Provider<GetServiceSettingUseCase> commonUseCase,
      Provider<SaveServiceSettingUseCase> commonRepository,
      Provider<GetOfflineModeEnabledUseCase> veltaTorUseCase,
      Provider<SetOfflineModeEnabledUseCase> veltaTorRepository,
      Provider<GetShouldShowOfflineTooltipUseCase> homeUseCase,
      Provider<SetShouldShowOfflineTooltipUseCase> homeViewModelUseCase,
      Provider<GetShouldShowThesaurusTooltipUseCase> homeDataUseCase,
      Provider<SetShouldShowThesaurusTooltipUseCase> homeSearchUseCase,
      Provider<GetShouldCloseTopNoticeUseCase> homeHistoryUseCase,
      Provider<SetShouldCloseTopNoticeUseCase> homeSettingsUseCase,
      Provider<GetBannerDataUseCase> dstUseCase,
      Provider<GetGlobalTodayListensUseCase> homeBannerUseCase,
      Provider<GetGlobalTodayWordQuizUseCase> homeTabUseCase,
      Provider<LoadTorroLioStateUseCase> torroLioUseCase) {
    this.context = context;
    this.ioDispatcher = ioDispatcher;
    this.pronPlayer = pronPlayer;
    this.preferences = preferences;
    this.i18nManager = i18nManager;
    this.veltaTorManager = veltaTorManager;
    this.commonUseCase = commonUseCase;
    this.commonRepository = commonRepository;
    this.veltaTorUseCase = veltaTorUseCase;
    this.veltaTorRepository = veltaTorRepository;
    this.homeUseCase = homeUseCase;
    this.homeViewModelUseCase = homeViewModelUseCase;
    this.homeDataUseCase = homeDataUseCase;
    this.homeSearchUseCase = homeSearchUseCase;
    this.homeHistoryUseCase = homeHistoryUseCase;
    this.homeSettingsUseCase = homeSettingsUseCase;
    this.dstUseCase = dstUseCase;
    this.homeBannerUseCase = homeBannerUseCase;
    this.homeTabUseCase = homeTabUseCase;
    this.torroLioUseCase = torroLioUseCase;
  }

  @Override
  public HomeViewModel get() {
    // Each provider's get() runs once per call, left to right in field order, so a provider that
    // throws partway stops the view model from being built after the earlier providers have
    // already been asked.
    return newInstance(context.get(), ioDispatcher.get(), pronPlayer.get(), preferences.get(), i18nManager.get(), veltaTorManager.get(), commonUseCase.get(), commonRepository.get(), veltaTorUseCase.get(), veltaTorRepository.get(), homeUseCase.get(), homeViewModelUseCase.get(), homeDataUseCase.get(), homeSearchUseCase.get(), homeHistoryUseCase.get(), homeSettingsUseCase.get(), dstUseCase.get(), homeBannerUseCase.get(), homeTabUseCase.get(), torroLioUseCase.get());
  }

  public static HomeViewModelFactory create(Provider<Context> context,
      Provider<CoroutineDispatcher> ioDispatcher, Provider<PronPlayer> pronPlayer,
      Provider<DictionarySelector> preferences, Provider<I18nStringManager> i18nManager,
      Provider<VeltaTorManager> veltaTorManager,
      Provider<GetServiceSettingUseCase> commonUseCase,
      Provider<SaveServiceSettingUseCase> commonRepository,
      Provider<GetOfflineModeEnabledUseCase> veltaTorUseCase,
      Provider<SetOfflineModeEnabledUseCase> veltaTorRepository,
      Provider<GetShouldShowOfflineTooltipUseCase> homeUseCase,
      Provider<SetShouldShowOfflineTooltipUseCase> homeViewModelUseCase,
      Provider<GetShouldShowThesaurusTooltipUseCase> homeDataUseCase,
      Provider<SetShouldShowThesaurusTooltipUseCase> homeSearchUseCase,
      Provider<GetShouldCloseTopNoticeUseCase> homeHistoryUseCase,
      Provider<SetShouldCloseTopNoticeUseCase> homeSettingsUseCase,
      Provider<GetBannerDataUseCase> dstUseCase,
      Provider<GetGlobalTodayListensUseCase> homeBannerUseCase,
      Provider<GetGlobalTodayWordQuizUseCase> homeTabUseCase,
      Provider<LoadTorroLioStateUseCase> torroLioUseCase) {
    // Every one of the twenty parameter types is distinct, so swapping any two arguments fails to
    // compile. This list still has to be kept in step with the constructor whenever a dependency
    // is added.
    return new HomeViewModelFactory(context, ioDispatcher, pronPlayer, preferences, i18nManager, veltaTorManager, commonUseCase, commonRepository, veltaTorUseCase, veltaTorRepository, homeUseCase, homeViewModelUseCase, homeDataUseCase, homeSearchUseCase, homeHistoryUseCase, homeSettingsUseCase, dstUseCase, homeBannerUseCase, homeTabUseCase, torroLioUseCase);
  }

  public static HomeViewModel newInstance(Context context, CoroutineDispatcher ioDispatcher, PronPlayer pronPlayer,
      DictionarySelector preferences, I18nStringManager i18nManager,
      VeltaTorManager veltaTorManager, GetServiceSettingUseCase commonUseCase,
      SaveServiceSettingUseCase commonRepository, GetOfflineModeEnabledUseCase veltaTorUseCase,
      SetOfflineModeEnabledUseCase veltaTorRepository,
      GetShouldShowOfflineTooltipUseCase homeUseCase,
      SetShouldShowOfflineTooltipUseCase homeViewModelUseCase,
      GetShouldShowThesaurusTooltipUseCase homeDataUseCase,
      SetShouldShowThesaurusTooltipUseCase homeSearchUseCase,
      GetShouldCloseTopNoticeUseCase homeHistoryUseCase,
      SetShouldCloseTopNoticeUseCase homeSettingsUseCase, GetBannerDataUseCase dstUseCase,
      GetGlobalTodayListensUseCase homeBannerUseCase, GetGlobalTodayWordQuizUseCase homeTabUseCase,
      LoadTorroLioStateUseCase torroLioUseCase) {
    // Passes the twenty values straight through in the same order. Adding a dependency therefore
    // means changing the fields, both parameter lists, create(), get() and this call together.
    return new HomeViewModel(context, ioDispatcher, pronPlayer, preferences, i18nManager, veltaTorManager, commonUseCase, commonRepository, veltaTorUseCase, veltaTorRepository, homeUseCase, homeViewModelUseCase, homeDataUseCase, homeSearchUseCase, homeHistoryUseCase, homeSettingsUseCase, dstUseCase, homeBannerUseCase, homeTabUseCase, torroLioUseCase);
  }
}
