package ads.video;

/**
 * Written from its callers (the ad video player of the out-stream playback): the player's volume,
 * 0 to 100.
 */
public interface VolumeProvider {
    int getVolume();
}
