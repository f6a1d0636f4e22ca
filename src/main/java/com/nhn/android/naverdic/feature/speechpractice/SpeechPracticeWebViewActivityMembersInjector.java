/*
 * Fills SpeechPracticeWebViewActivity's dicWebViewActivityComponentName field from a ComponentName
 * provider that carries the DicWebviewActivityComponent qualifier. create stores the provider.
 * injectMembers fetches one value and passes it to the static setter, which callers can also use
 * to assign a ready ComponentName directly.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import android.content.ComponentName;

import dagger.MembersInjector;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import com.nhn.android.naverdic.core.common.di.DicWebviewActivityComponent;

@ScopeMetadata
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.DicWebviewActivityComponent")
public final class SpeechPracticeWebViewActivityMembersInjector implements MembersInjector<SpeechPracticeWebViewActivity> {
  public final Provider<ComponentName> componentNameProvider;

  public SpeechPracticeWebViewActivityMembersInjector(
      Provider<ComponentName> componentNameProvider) {
    this.componentNameProvider = componentNameProvider;
  }

  public static MembersInjector<SpeechPracticeWebViewActivity> create(
      Provider<ComponentName> componentNameProvider) {
    return new SpeechPracticeWebViewActivityMembersInjector(componentNameProvider);
  }

  @Override
  public void injectMembers(SpeechPracticeWebViewActivity instance) {
    // The provider is read on every injection, so injecting the same activity twice fetches the
    // name twice and keeps the last value.
    injectDicWebViewActivityComponentName(instance, componentNameProvider.get());
  }

  @DicWebviewActivityComponent
  @InjectedFieldSignature("com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity.dicWebViewActivityComponentName")
  public static void injectDicWebViewActivityComponentName(SpeechPracticeWebViewActivity instance,
      ComponentName dicWebViewActivityComponentName) {
    // Assigns the field directly, so the field must stay non-private for this same-package class
    // to compile.
    instance.dicWebViewActivityComponentName = dicWebViewActivityComponentName;
  }
}
