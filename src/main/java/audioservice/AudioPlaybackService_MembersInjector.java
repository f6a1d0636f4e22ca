/*
 * Dagger members injector that fills AudioPlaybackService's component-name field. injectMembers
 * asks the provider for a value on each call and passes it to the static injectComponentName. That
 * method writes the field directly, so the field must stay non-private for this assignment to
 * compile.
 */
package audioservice;

import android.content.ComponentName;

import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Sets the main web screen's ComponentName on AudioPlaybackService, which the service's
 * notification opens.
 */
@DaggerGenerated
@QualifierMetadata("di.DicWebViewActivityName")
public final class AudioPlaybackService_MembersInjector implements MembersInjector<AudioPlaybackService> {
  public final Provider<ComponentName> componentNameProvider;

  public AudioPlaybackService_MembersInjector(Provider<ComponentName> componentNameProvider) {
    this.componentNameProvider = componentNameProvider;
  }

  /**
   * Factory used by Dagger's generated component; it creates an injector around the given
   * provider.
   */
  public static MembersInjector<AudioPlaybackService> create(Provider<ComponentName> componentNameProvider) {
    return new AudioPlaybackService_MembersInjector(componentNameProvider);
  }

  @InjectedFieldSignature("com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService.dicWebViewActivityComponentName")
  public static void injectComponentName(AudioPlaybackService instance, ComponentName componentName) {
    instance.dicWebViewActivityComponentName = componentName;
  }

  @Override
  public void injectMembers(AudioPlaybackService instance) {
    // Gets the provider's value each time a service instance is injected; whether that value is
    // shared depends on the binding's scope.
    injectComponentName(instance, componentNameProvider.get());
  }
}
