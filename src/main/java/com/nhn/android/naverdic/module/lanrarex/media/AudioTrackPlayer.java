/*
 * A singleton player whose only override builds the AudioTrack and hands it to the parent through
 * setAudioTrack, using the same format constants as AudioConstants.
 */
package com.nhn.android.naverdic.module.lanrarex.media;

import android.media.AudioTrack;

import org.jetbrains.annotations.NotNull;

public final class AudioTrackPlayer extends com.nhn.android.naverdic.module.lanrarex.media.ZhRawAudioPlayer {
    @NotNull
    public static final com.nhn.android.naverdic.module.lanrarex.media.AudioTrackPlayer INSTANCE = new AudioTrackPlayer();
    
    private AudioTrackPlayer() {
        super();
    }
    
    // 16 kHz, mono output (4), PCM 16-bit (2), music stream (3), streaming mode (1)
    @java.lang.Override()
    public void initAudioTrack() {
        // Asks the platform for the smallest buffer valid for this exact rate, channel mask and
        // encoding, then sizes the track with it.
        int minBufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
        setAudioTrack(new AudioTrack(3, 16000, 4, 2, minBufferSize, 1));
    }
}
