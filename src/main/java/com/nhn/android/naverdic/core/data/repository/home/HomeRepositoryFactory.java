/*
 * Assembles HomeRepositoryImpl from a HomeService, a WordQuizService and a HomeDataStore: create
 * stores one provider per input, and get resolves all three and passes them to newInstance, which
 * calls the repository constructor in that same order.
 */
package com.nhn.android.naverdic.core.data.repository.home;

import com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore;
import homeapi.HomeService;
import quizapi.WordQuizService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class HomeRepositoryFactory implements Factory<HomeRepositoryImpl> {
  /**
   * Each of the three providers is final and set once in the constructor; get reads all of them on
   * every call, so the repository's inputs are looked up again for each new instance.
   */
  public final Provider<HomeService> homeServiceProvider;

  public final Provider<WordQuizService> wordQuizServiceProvider;

  /**
   * HomeDataStore is the type CommonDataPreferencesFactory builds from an application Context;
   * that factory caches nothing and has empty scope metadata, so any sharing of the store comes
   * from outside it.
   */
  public final Provider<HomeDataStore> homeDataStoreProvider;

  public HomeRepositoryFactory(Provider<HomeService> homeServiceProvider,
      Provider<WordQuizService> wordQuizServiceProvider, Provider<HomeDataStore> homeDataStoreProvider) {
    this.homeServiceProvider = homeServiceProvider;
    this.wordQuizServiceProvider = wordQuizServiceProvider;
    this.homeDataStoreProvider = homeDataStoreProvider;
  }

  @Override
  public HomeRepositoryImpl get() {
    // Arguments are evaluated left to right, so the home service is resolved first, then the quiz
    // service, then the data store; an exception from any one stops the rest and nothing is built.
    return newInstance(homeServiceProvider.get(), wordQuizServiceProvider.get(), homeDataStoreProvider.get());
  }

  public static HomeRepositoryFactory create(Provider<HomeService> homeServiceProvider,
      Provider<WordQuizService> wordQuizServiceProvider, Provider<HomeDataStore> homeDataStoreProvider) {
    return new HomeRepositoryFactory(homeServiceProvider, wordQuizServiceProvider, homeDataStoreProvider);
  }

  public static HomeRepositoryImpl newInstance(HomeService homeService,
      WordQuizService wordQuizService, HomeDataStore homeDataStore) {
    return new HomeRepositoryImpl(homeService, wordQuizService, homeDataStore);
  }
}
