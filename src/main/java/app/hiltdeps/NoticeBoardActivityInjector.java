package app.hiltdeps;

import com.nhn.android.naverdic.feature.unsnotice.ui.NoticeBoardActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component fills the injected members of NoticeBoardActivity.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NoticeBoardActivityInjector {
  void injectNoticeBoard(NoticeBoardActivity noticeBoardActivity);
}
