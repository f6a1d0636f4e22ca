package com.nhn.android.naverdic.baselibrary.util;

public class LameMp3Jni {

    /**
     * native method for encoding mp3
     *
     * @param inputPcmFileName  pcm file path(encoding target)
     * @param outputMp3FileName mp3 file path(destination file)
     * @param samplingRate      audio sampling rate
     * @param channels          1 for mono, 2 for stereo
     * @param bitRate           mp3 bit rate
     */
    public native static void encode(String inputPcmFileName, String outputMp3FileName, int samplingRate, int channels, int bitRate);

    static {
        // Loads liblame-mp3-lib.so once when the class initializes; if it is missing, first use
        // throws UnsatisfiedLinkError.
        System.loadLibrary("lame-mp3-lib");
    }

}
