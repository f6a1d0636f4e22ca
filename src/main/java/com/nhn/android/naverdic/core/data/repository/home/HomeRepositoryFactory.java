package com.nhn.android.naverdic.core.data.repository.home;

import com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore;
import homeapi.HomeService;
import quizapi.WordQuizService;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class HomeRepositoryFactory implements h_2<HomeRepositoryImpl> {
  public final t_2<HomeService> homeServiceProvider;

  public final t_2<WordQuizService> wordQuizServiceProvider;

  public final t_2<HomeDataStore> homeDataStoreProvider;

  public HomeRepositoryFactory(t_2<HomeService> homeServiceProvider,
      t_2<WordQuizService> wordQuizServiceProvider, t_2<HomeDataStore> homeDataStoreProvider) {
    this.homeServiceProvider = homeServiceProvider;
    this.wordQuizServiceProvider = wordQuizServiceProvider;
    this.homeDataStoreProvider = homeDataStoreProvider;
  }

  /**
   * Providers are resolved left to right: home service, quiz service, then data store. Every call
   * builds a new HomeRepositoryImpl from whatever each provider returns.
   */
  @Override
  public HomeRepositoryImpl get() {
    return newInstance(homeServiceProvider.get(), wordQuizServiceProvider.get(), homeDataStoreProvider.get());
  }

  public static HomeRepositoryFactory create(t_2<HomeService> homeServiceProvider,
      t_2<WordQuizService> wordQuizServiceProvider, t_2<HomeDataStore> homeDataStoreProvider) {
    return new HomeRepositoryFactory(homeServiceProvider, wordQuizServiceProvider, homeDataStoreProvider);
  }

  /**
   * Static path for callers holding all three dependencies; they reach the constructor in this
   * order, with no null checks.
   */
  public static HomeRepositoryImpl newInstance(HomeService homeService,
      WordQuizService wordQuizService, HomeDataStore homeDataStore) {
    return new HomeRepositoryImpl(homeService, wordQuizService, homeDataStore);
  }
}
