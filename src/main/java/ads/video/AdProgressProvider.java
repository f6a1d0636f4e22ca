package ads.video;

import org.jetbrains.annotations.NotNull;

/**
 * Written from its callers (the ad video player and the video ad player): tells where the playing
 * ad stands.
 */
public interface AdProgressProvider {
    @NotNull
    VideoProgressUpdate getAdProgress();
}
