package compat.imagewriter;

import android.media.MediaActionSound;

import androidx.annotation.RequiresApi;

/**
 * 在 API 33+ 上检查快门声音。
 */
@RequiresApi(33)
public class ShutterSoundCompatApi33 {

    /**
     * 返回设备是否要求播放快门声音。
     *
     * @return 如果必须播放快门声音，则为 {@code true}，否则为 {@code false}。
     */
    public static boolean isShutterSoundRequired() {
        // This calls an API 33 method, so callers on lower API levels must not reach it.
        return MediaActionSound.mustPlayShutterSound();
    }
}
