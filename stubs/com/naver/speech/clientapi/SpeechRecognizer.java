/*
 * Unlike the client SDK, which sends the recording to its service and reports interim text through
 * onPartialResult, this stub never calls onPartialResult. The client id is only checked for being
 * non-empty, and initialize() only sets the flag that recognize() requires before it will start.
 * Any end point type other than MANUAL, HYBRID included, is handled exactly like AUTO.
 */
package com.naver.speech.clientapi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the voice recognition client SDK (com.naver.speech.clientapi, not served). It has
 * no recognition service: recognize() records 16 kHz mono PCM from the microphone (AudioRecord) on
 * its own thread and drives the listener on the main thread: onReady, onRecord for each 100 ms
 * block, and, with automatic end point detection, onEndPointDetected once speech (a block louder
 * than 40 dB) is followed by 800 ms of quiet, then onResult with no text. When no speech comes
 * within 5 s, or the microphone cannot be opened or read, it ends with onError. stop() ends the
 * recording; each session ends with onInactive.
 */
public class SpeechRecognizer {
    public static final int ERROR_AUDIO_INITIALIZE = 20;
    public static final int ERROR_AUDIO_RECORD = 21;
    public static final int ERROR_NO_SPEECH = 40;

    private static final int SAMPLE_RATE = 16000;
    private static final int BLOCK = SAMPLE_RATE / 10;
    private static final double SPEECH_DB = 40.0;
    private static final int QUIET_BLOCKS_AFTER_SPEECH = 8;
    private static final int MAX_BLOCKS_WITHOUT_SPEECH = 50;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechRecognitionListener listener;
    private volatile boolean running;
    private boolean initialized;

    public SpeechRecognizer(Context context, String clientId) throws SpeechRecognitionException {
        if (context == null) {
            throw new SpeechRecognitionException("context is null");
        }
        if (clientId == null || clientId.isEmpty()) {
            throw new SpeechRecognitionException("client id is empty");
        }
        this.context = context;
    }

    public void setSpeechRecognitionListener(SpeechRecognitionListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        initialized = true;
    }

    public void release() {
        stop();
        initialized = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    public synchronized void recognize(SpeechConfig config) throws SpeechRecognitionException {
        if (!initialized) {
            throw new SpeechRecognitionException("not initialized");
        }
        if (running) {
            throw new SpeechRecognitionException("already running");
        }
        running = true;
        final boolean autoEpd = config.getEndPointDetectType() != SpeechConfig.EndPointDetectType.MANUAL;
        Thread t = new Thread(() -> record(autoEpd), "SpeechRecognizer");
        t.start();
    }

    private void record(boolean autoEpd) {
        AudioRecord record;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BLOCK * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                finish(ERROR_AUDIO_INITIALIZE, false);
                return;
            }
        } catch (IllegalArgumentException | SecurityException e) {
            finish(ERROR_AUDIO_INITIALIZE, false);
            return;
        }
        record.startRecording();
        post(l -> l.onReady());
        int error = 0;
        boolean heard = false;
        boolean endPoint = false;
        int quiet = 0;
        int blocks = 0;
        short[] buf = new short[BLOCK];
        while (running) {
            int n = record.read(buf, 0, BLOCK);
            if (n < 0) {
                error = ERROR_AUDIO_RECORD;
                break;
            }
            if (n == 0) {
                continue;
            }
            blocks++;
            final short[] block = java.util.Arrays.copyOf(buf, n);
            post(l -> l.onRecord(block));
            boolean loud = decibel(block) > SPEECH_DB;
            if (loud) {
                heard = true;
                quiet = 0;
            } else if (heard) {
                quiet++;
            }
            if (autoEpd && heard && quiet >= QUIET_BLOCKS_AFTER_SPEECH) {
                endPoint = true;
                break;
            }
            if (!heard && blocks >= MAX_BLOCKS_WITHOUT_SPEECH) {
                error = ERROR_NO_SPEECH;
                break;
            }
        }
        record.stop();
        record.release();
        if (error == 0 && !heard) {
            error = ERROR_NO_SPEECH;
        }
        finish(error, endPoint);
    }

    private void finish(int error, boolean endPoint) {
        running = false;
        if (error != 0) {
            post(l -> l.onError(error));
        } else {
            if (endPoint) {
                post(l -> l.onEndPointDetected());
            }
            post(l -> l.onResult(new SpeechRecognitionResult(Collections.<String>emptyList())));
        }
        post(l -> l.onInactive());
    }

    private static double decibel(short[] block) {
        double sum = 0;
        for (short s : block) {
            sum += (double) s * s;
        }
        return 10 * Math.log10(sum / block.length + 1e-9);
    }

    private interface Call {
        void on(SpeechRecognitionListener l);
    }

    private void post(Call call) {
        main.post(() -> {
            SpeechRecognitionListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }
}
