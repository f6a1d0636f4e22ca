/*
 * Callback that receives a changed volume as a ratio from 0 to 1.
 */
package volume;

/**
 * 볼륨 수신
 */
public interface VolumeListener {

    void onVolumeChanged(float volumeRatio);

}
