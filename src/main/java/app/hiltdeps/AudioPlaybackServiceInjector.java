package app.hiltdeps;

import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the service component fills the injected members of AudioPlaybackService.
 */
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface AudioPlaybackServiceInjector {
  void injectAudioPlaybackService(AudioPlaybackService audioPlaybackService);
}
