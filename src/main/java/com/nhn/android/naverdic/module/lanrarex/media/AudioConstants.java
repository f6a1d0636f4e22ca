/*
 * Holds the shared audio settings as compile-time constants on a singleton; the rate, channel and
 * encoding values equal the literals AudioTrackPlayer passes to AudioTrack.
 */
package com.nhn.android.naverdic.module.lanrarex.media;

import org.jetbrains.annotations.NotNull;

public final class AudioConstants {
    @NotNull
    public static final AudioConstants INSTANCE = new AudioConstants();
    public static final int sampleRate = 16000;
    public static final int bitDepth = 16;
    public static final int channelConfig = 4;
    public static final int encoding = 2;
    /**
     * The unit, whether samples or bytes, isn't stated here, so check each use before changing it.
     */
    public static final int frameSize = 320;
    public static final int timeoutMs = 20000;
    
    private AudioConstants() {
        super();
    }
}
