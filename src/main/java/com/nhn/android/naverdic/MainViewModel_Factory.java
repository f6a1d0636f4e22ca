/*
 * Supplies MainViewModel instances for dependency injection: each get call pulls a Context and a
 * NoticeManager from the two providers and passes them to newInstance, so every call builds a new
 * view model. create only wraps the providers, and the class keeps no state beyond them.
 */
package com.nhn.android.naverdic;

import android.content.Context;

import com.nhn.android.naverdic.feature.lanrolia.NoticeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<NoticeManager> noticeProvider;

  public MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<NoticeManager> noticeProvider) {
    this.contextProvider = contextProvider;
    this.noticeProvider = noticeProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are read here, at call time, not in the constructor, so each view model gets
    // whatever the providers yield at that moment.
    return newInstance(contextProvider.get(), noticeProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<NoticeManager> noticeProvider) {
    return new MainViewModel_Factory(contextProvider, noticeProvider);
  }

  /**
   * Static entry that builds the view model from ready values, without going through the
   * providers.
   */
  public static MainViewModel newInstance(Context context, NoticeManager noticeManager) {
    return new MainViewModel(context, noticeManager);
  }
}
