/*
 * Writes three dependencies into a DicWebviewActivity's fields. The injector holds one Provider
 * per field, and injectMembers takes an instance from each provider and assigns it through the
 * matching static inject method. Those static methods also let a single field be set on its own.
 * Because the fields are assigned directly, they must stay non-private on DicWebviewActivity.
 */
package com.nhn.android.naverdic;

import com.nhn.android.naverdic.agesignals.AgeSignalsManager;
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.dictionary.selection.DictionarySelector;

@DaggerGenerated
@QualifierMetadata
public final class DicWebviewActivity_MembersInjector implements MembersInjector<DicWebviewActivity> {
  /**
   * Supplies the DictionarySelector that ends up in the activity's gallaNoManager field.
   */
  public final Provider<DictionarySelector> gallaNoManagerProvider;

  public final Provider<I18nStringManager> i18nStringManagerProvider;

  public final Provider<AgeSignalsManager> ageSignalsManagerProvider;

  public DicWebviewActivity_MembersInjector(Provider<DictionarySelector> gallaNoManagerProvider,
      Provider<I18nStringManager> i18nStringManagerProvider,
      Provider<AgeSignalsManager> ageSignalsManagerProvider) {
    this.gallaNoManagerProvider = gallaNoManagerProvider;
    this.i18nStringManagerProvider = i18nStringManagerProvider;
    this.ageSignalsManagerProvider = ageSignalsManagerProvider;
  }

  /**
   * Static factory that wraps the same three providers that the constructor takes.
   */
  public static MembersInjector<DicWebviewActivity> create(
      Provider<DictionarySelector> gallaNoManagerProvider,
      Provider<I18nStringManager> i18nStringManagerProvider,
      Provider<AgeSignalsManager> ageSignalsManagerProvider) {
    return new DicWebviewActivity_MembersInjector(gallaNoManagerProvider, i18nStringManagerProvider, ageSignalsManagerProvider);
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.DicWebviewActivity.gallaNoManager")
  public static void injectGallaNoManager(DicWebviewActivity instance,
      DictionarySelector gallaNoManager) {
    // A plain field write with no null check, so whatever the provider returned is stored as is.
    instance.gallaNoManager = gallaNoManager;
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.DicWebviewActivity.i18nStringManager")
  public static void injectI18nStringManager(DicWebviewActivity instance,
      I18nStringManager i18nStringManager) {
    instance.i18nStringManager = i18nStringManager;
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.DicWebviewActivity.ageSignalsManager")
  public static void injectAgeSignalsManager(DicWebviewActivity instance,
      AgeSignalsManager ageSignalsManager) {
    instance.ageSignalsManager = ageSignalsManager;
  }

  @Override
  public void injectMembers(DicWebviewActivity instance) {
    // Fields are set in a fixed order: gallaNoManager, then i18nStringManager, then
    // ageSignalsManager. Each get() is called once per injectMembers call.
    injectGallaNoManager(instance, gallaNoManagerProvider.get());
    injectI18nStringManager(instance, i18nStringManagerProvider.get());
    injectAgeSignalsManager(instance, ageSignalsManagerProvider.get());
  }
}
