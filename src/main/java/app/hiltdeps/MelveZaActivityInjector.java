package app.hiltdeps;

import com.nhn.android.naverdic.module.melveza.MelveZaActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component fills the injected members of MelveZaActivity.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MelveZaActivityInjector {
  void injectMelveZa(MelveZaActivity melveZaActivity);
}
