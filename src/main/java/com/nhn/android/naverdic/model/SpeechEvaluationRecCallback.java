/*
 * Relays a voice recognizer's callbacks to a handler as status messages and, while recording,
 * turns each audio buffer into level readings and optionally into a WAV file. onReady resets the
 * byte count and level queue, opens the file at the path last given to setAudioPath, and starts a
 * timer. onRecord queues ten decibel values per buffer and appends the samples to the file. The
 * timer drains one queued value per tick onto the handler. onEndPointDetected stops the timer,
 * writes the final sizes into the WAV header and closes the file, so it must follow the last
 * onRecord.
 */
package com.nhn.android.naverdic.model;

import android.media.AudioFormat;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.module.voicerec.util.GeneralVoiceRecognizer;
import com.nhn.android.naverdic.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechEvaluationRecCallback implements GeneralVoiceRecognizer.Callback {

    /**
     * Values for Message.what, one per kind of status the handler receives.
     */
    public static final int HANDLER_RECOGNIZER_STATUS_START = 24592;
    public static final int HANDLER_RECOGNIZER_STATUS_READY = 24593;
    public static final int HANDLER_RECOGNIZER_STATUS_RECORDING = 24594;
    public static final int HANDLER_RECOGNIZER_STATUS_STOP = 24595;
    public static final int HANDLER_RECOGNIZER_STATUS_REC_RESULT = 24596;
    public static final int HANDLER_RECOGNIZER_STATUS_NETWORK_ERROR = 24597;


    /**
     * Filled on the recording callback and drained on the Timer's own thread, hence a concurrent
     * queue.
     */
    private Queue<Double> queue = new ConcurrentLinkedQueue<>();

    /**
     * Written into the WAV header as the sample rate.
     */
    private static final int SAMPLE_RATE_IN_HZ = 16000;
    private static final int CHANNEL_CONFIG_RECORD = AudioFormat.CHANNEL_IN_MONO;

    private WeakHandler mRecordStatusNotifyingHandler;
    @Nullable
    private String mAudioPath;
    @Nullable
    private RandomAccessFile mRandomAccessWriter;
    private Timer mTimer;
    /**
     * Bytes of PCM data converted so far; counted even when no file is open, and used to patch the
     * header sizes.
     */
    private int payloadSize = 0;

    public SpeechEvaluationRecCallback(WeakHandler recordStatusNotifyingHandler) {
        this.mRecordStatusNotifyingHandler = recordStatusNotifyingHandler;
    }

    /**
     * Read at the next onReady; a null or empty path means no file is written.
     */
    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    @Override
    public void onRecStarted() {
        mRecordStatusNotifyingHandler.sendEmptyMessage(HANDLER_RECOGNIZER_STATUS_START);
    }

    @Override
    public void onReady() {
        // 자원회수
        payloadSize = 0;
        queue.clear();
        // Any existing file at the path is deleted first, so each recording starts a fresh file.
        if (!TextUtils.isEmpty(mAudioPath)) {
            mRandomAccessWriter = prepareRandomAccessWriter(mAudioPath);
        }

        mRecordStatusNotifyingHandler.sendEmptyMessage(HANDLER_RECOGNIZER_STATUS_READY);

        // A new timer is made on each onReady; it is cancelled in onEndPointDetected.
        mTimer = new Timer();
        // Starts after 20 ms and fires every 20 ms, taking at most one value per tick, so one
        // buffer's ten values reach the handler over about 200 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Double value = queue.poll();
                if (value != null) {
                    Message msg = (Message.obtain());
                    msg.what=HANDLER_RECOGNIZER_STATUS_RECORDING;
                    msg.obj= value;
                    mRecordStatusNotifyingHandler.sendMessage(msg);
                }

            }
        },20,20);
    }

    @Override
    public void onRecord(short[] shorts) {
        // queue decibel levels of the buffer in ten slices
        int splitNum = 10;
        // Integer division drops any remainder from the level readings: 1605 samples give ten
        // slices of 160, and the last 5 are left out here but are still written to the file.
        int splitLength = shorts.length / splitNum;
        for (int i = 0 ; i < splitNum; i++) {
            short[] splitData = new short[splitLength];
            System.arraycopy(shorts, i*splitLength, splitData, 0, splitLength);
            double decibelValue = BaseUtil.calculateDecibelValue(splitData);
            queue.offer(decibelValue);
        }

        // write to file
        try {
            // If the write throws, the count below is skipped, so payloadSize matches the bytes
            // written.
            byte[] bufferedByteData = BaseUtil.short2byte(shorts);
            if (mRandomAccessWriter != null) {
                mRandomAccessWriter.write(bufferedByteData);
            }
            payloadSize += bufferedByteData.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEndPointDetected() {
        // Null if onReady never ran.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 파일닫음.
        if (mRandomAccessWriter != null) {
            // Sizes must be patched while the file is still open.
            processFileBeforeClose(mRandomAccessWriter);
            try {
                mRandomAccessWriter.close();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Later onRecord calls then skip writing, and a second end point does not close the
            // file again.
            mRandomAccessWriter = null;
        }
        mRecordStatusNotifyingHandler.sendEmptyMessage(HANDLER_RECOGNIZER_STATUS_STOP);
    }

    @Override
    public void onFinalResult(String finalResult) {
        LogUtil.d(finalResult);
        Message msg = Message.obtain();
        msg.what = HANDLER_RECOGNIZER_STATUS_REC_RESULT;
        msg.obj = finalResult;
        mRecordStatusNotifyingHandler.sendMessage(msg);
    }

    @Override
    public void onError(int errorCode) {
        LogUtil.d(errorCode);
        // error codes 10 to 14 are reported as network errors
        if (
                errorCode == 10 ||
                errorCode == 11 ||
                errorCode == 12 ||
                errorCode == 13 ||
                errorCode == 14
        ) {
            // Any other code is only logged; no message is sent.
            mRecordStatusNotifyingHandler.sendEmptyMessage(HANDLER_RECOGNIZER_STATUS_NETWORK_ERROR);
        }
    }

    /*--------------------------------------------------------------------------
     * Wav file
     *-------------------------------------------------------------------------*/

    private RandomAccessFile prepareRandomAccessWriter(String filePath) {
        // Returns null when the path is empty, an old file cannot be deleted, or the file cannot
        // be opened; the caller then records without a file.
        RandomAccessFile randomAccessWriter = null;
        if (filePath != null && filePath.length() > 0) {

            File tempStoreFile = new File(filePath);
            if (tempStoreFile.exists()) {
                boolean isDel = tempStoreFile.delete();
                if (!isDel) {
                    return null;
                }
            }

            try {
                // initWavHeader catches its own IOException, so a writer can be returned even if
                // the header failed.
                randomAccessWriter = new RandomAccessFile(tempStoreFile, "rw");
                // mono recording: one channel
                initWavHeader(randomAccessWriter,
                        (short) 1, SAMPLE_RATE_IN_HZ, (short) 16);
            } catch (FileNotFoundException e) {
                randomAccessWriter = null;
                e.printStackTrace();
            }
        }

        return randomAccessWriter;
    }

    private void processFileBeforeClose(RandomAccessFile randomAccessWriter) {
        try {
            // Offset 4 is the RIFF ChunkSize, the whole file minus 8 bytes: the 44-byte header
            // less 8 gives payload + 36. One second of 16 kHz 16-bit mono is 32000 bytes, giving
            // 32036.
            randomAccessWriter.seek(4);

            // Write Total size.
            int totalDataLen = Integer.reverseBytes(payloadSize + 36);
            randomAccessWriter.writeInt(totalDataLen);

            // Write size to Subchunk2Size field
            randomAccessWriter.seek(40);
            int totalAudioLen = Integer.reverseBytes(payloadSize);
            randomAccessWriter.writeInt(totalAudioLen);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a 44-byte header with both size fields zeroed, leaving the file pointer at 44 so
     * samples are appended right after. With 16000 Hz, 16 bits and one channel, ByteRate is
     * 16000*16*1/8 = 32000 and BlockAlign is 2.
     */
    private void initWavHeader(RandomAccessFile randomAccessWriter,
                               short Channels, int SamplesPerSec, short BitsPerSample) {
        try {
            // reset
            randomAccessWriter.setLength(0);

            // the RIFF chunk descriptor
            randomAccessWriter.writeBytes("RIFF"); // 0000 ChunkID = RIFF
            randomAccessWriter.writeInt(0); // 0004 ChunkSize [+8 for RIFF]
            randomAccessWriter.writeBytes("WAVE"); // 0008 Format = WAVE

            // the 'fmt ' sub-chunk
            randomAccessWriter.writeBytes("fmt "); // 000C Subchunk1ID = t,m,f, [space]
            randomAccessWriter.writeInt(Integer.reverseBytes(16)); // 0010 Subchunk1Size
            randomAccessWriter.writeShort(Short.reverseBytes((short) 1)); // 0014AudioFormat
            randomAccessWriter.writeShort(Short.reverseBytes((short) 1)); // 0016 NumChannels
            randomAccessWriter.writeInt(Integer.reverseBytes(SamplesPerSec)); // 0018 SampleRate
            randomAccessWriter.writeInt(Integer.reverseBytes(SamplesPerSec * BitsPerSample
                    * Channels / 8)); // 001C ByteRate
            randomAccessWriter.writeShort(Short.reverseBytes((short) (Channels * BitsPerSample / 8)));
            /* 0020 BlockAlign */
            randomAccessWriter.writeShort(Short.reverseBytes(BitsPerSample)); // 0022 BitsPerSample

            // the 'data' sub-chunk
            randomAccessWriter.writeBytes("data"); // 0024 Subchunk2ID = data
            randomAccessWriter.writeInt(0); // 0028 Subchunk2Size: [+44 for header]
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
