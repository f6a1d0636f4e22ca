/*
 * Captures live audio from the system input line as 16 kHz, 16-bit, mono, signed little-endian
 * samples and hands them to the AudioManager loop in 200 ms blocks. beforeStart opens and starts
 * the line, each record call blocks until one buffer is read and then converts its bytes to
 * shorts, and beforeFinish stops and releases the line. record reads from line without a null
 * check, so it may only run between beforeStart and beforeFinish. The same sample array is
 * returned on every call.
 */
package com.naver.speech.main;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

@Deprecated
public class AudioCapture extends AudioManager {

    private TargetDataLine line;

    private float sampleRate = 16000.0f;
    private int sampleSizeInBits = 16;
    private int channels = 1;
    private boolean signed = true;
    private boolean bigEndian = false;

    private AudioFormat format = new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);

    /**
     * 200 ms at 16 samples per ms and 2 bytes per sample gives 200 * 16 * 2 = 6400 bytes.
     */
    private int audioBufferSize = 200 * 16 * 2;  // 200ms
    private byte[] audioBuffer = new byte[audioBufferSize];

    /**
     * Two bytes make one 16-bit sample, so 6400 bytes hold 3200 shorts.
     */
    private int speechBufferSize = audioBufferSize / 2;
    private short[] speechBuffer = new short[speechBufferSize];

    public AudioCapture() {
    }

    @Override
    public void beforeStart() throws AudioManagerException {
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

        // Checking support first turns an unsupported format into an AudioManagerException instead
        // of a failure inside getLine.
        if (!AudioSystem.isLineSupported(info)) {
            throw new AudioManagerException("");
        }

        try {
            line = (TargetDataLine) AudioSystem.getLine(info);
            line.open(format);
        }
        catch(LineUnavailableException ex) {
            throw new AudioManagerException("can't initialize audio : LineUnavailableException");
        }
        catch(SecurityException ex) {
            throw new AudioManagerException("can't initialize audio : SecurityException");
        }
        catch(Exception ex) {
            throw new AudioManagerException("can't initialize audio : Unknown Exception");
        }

        // Opening only reserves the line; reads return captured data only after it is started.
        line.start();
    }

    @Override
    public void beforeFinish() throws AudioManagerException {
        if (line != null) {
            line.stop();
            line.close();
            line = null;
        }
    }

    @Override
    public short[] record() throws AudioManagerException {
        int byteNumReads = line.read(audioBuffer, 0, audioBuffer.length);

        if (byteNumReads == -1) {
            throw new AudioManagerException("can't capture audio");
        }

        ByteBuffer bb = ByteBuffer.wrap(audioBuffer);
        // Little-endian order matches bigEndian = false in the capture format.
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // A read of 6400 bytes fills all 3200 shorts.
        for (int i = 0; i < byteNumReads / 2; i++) {
            speechBuffer[i] = bb.getShort();
        }

        return speechBuffer;
    }


}
