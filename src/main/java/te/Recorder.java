/*
 * Records microphone PCM through one shared instance: start opens and starts an AudioRecord, then
 * a new thread runs loop, which reads frame-sized chunks, hands the listener a copy of each and
 * appends it to the WAV file when one is set. stop and reset only clear the volatile running flag;
 * loop ends at its next read, releases the device, writes the WAV header and reports onStop or
 * onError unless reset set discard.
 */
package te;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The shared microphone recorder: reads 16-bit PCM frames from AudioRecord on its own thread,
 * hands each to the listener and, when the config names a file, saves the recording as WAV.
 */
public class Recorder {
    /**
     * All callbacks run on the recorder thread; onStart comes first, onStop or onError last, and
     * neither of those two follows a reset.
     */
    public interface RecorderListener {
        void onStart(Recorder recorder);
        void onFrame(Recorder recorder, byte[] frame);
        void onStop(Recorder recorder, String filePath, double recordTime);
        void onError(Recorder recorder, RecordException e);
        void onPause(Recorder recorder);
        void onResume(Recorder recorder);
    }

    private static final Recorder INSTANCE = new Recorder();

    private Thread thread;
    /**
     * Volatile because stop and reset write it from other threads; loop checks it only between
     * reads, so stopping lags by up to one frame.
     */
    private volatile boolean running;
    private volatile boolean discard;

    public static Recorder getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The thread stays alive through the final onStop or onError, so calling start from inside
     * those callbacks throws "recorder is in use".
     */
    public synchronized boolean isInUse() {
        return thread != null && thread.isAlive();
    }

    public synchronized void start(Context context, RecordConfig config, RecorderListener listener)
            throws RecordException {
        if (isInUse()) {
            throw new RecordException("recorder is in use");
        }
        int channelMask = config.channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Bytes per frame = rate × channels × 2 bytes per sample × ms / 1000; the defaults give
        // 16000 × 1 × 2 × 100 / 1000 = 3200.
        int frameBytes = config.sampleRate * config.channel * 2 * config.frameMs / 1000;
        int minBuffer = AudioRecord.getMinBufferSize(config.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            // Room for at least two frames; a negative getMinBufferSize error code still loses to
            // the positive two-frame size in max.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 2));
        } catch (IllegalArgumentException | SecurityException e) {
            throw new RecordException("AudioRecord: " + e.getMessage());
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new RecordException("AudioRecord not initialized");
        }
        record.startRecording();
        running = true;
        discard = false;
        thread = new Thread(() -> loop(record, config, frameBytes, listener), "Recorder");
        thread.start();
    }

    private void loop(AudioRecord record, RecordConfig config, int frameBytes, RecorderListener listener) {
        long total = 0;
        RandomAccessFile wav = null;
        RecordException error = null;
        listener.onStart(this);
        try {
            if (config.saveFile != null) {
                // Any old content is truncated; 44 zero bytes hold the header's place until
                // writeWavHeader fills it in with the final size.
                wav = new RandomAccessFile(config.saveFile, "rw");
                wav.setLength(0);
                wav.write(new byte[44]);
            }
            byte[] buf = new byte[frameBytes];
            while (running) {
                int n = record.read(buf, 0, buf.length);
                if (n < 0) {
                    error = new RecordException("AudioRecord.read: " + n);
                    break;
                }
                if (n == 0) {
                    continue;
                }
                // A copy, because buf is reused by the next read; n may be less than a full frame.
                byte[] frame = java.util.Arrays.copyOf(buf, n);
                total += n;
                if (wav != null) {
                    wav.write(frame);
                }
                listener.onFrame(this, frame);
            }
            // Also reached after a read error, so the audio already saved gets a header; an
            // IOException skips this step.
            if (wav != null) {
                writeWavHeader(wav, config, total);
            }
        } catch (IOException e) {
            error = new RecordException("save: " + e.getMessage());
        } finally {
            record.stop();
            record.release();
            if (wav != null) {
                try { wav.close(); } catch (IOException ignore) { }
            }
        }
        if (discard) {
            return;
        }
        if (error != null) {
            listener.onError(this, error);
        } else {
            // Bytes divided by bytes per second: 96000 bytes at 16000 Hz mono (32000 bytes per
            // second) give 3.0 s.
            double seconds = total / (double) (config.sampleRate * config.channel * 2);
            listener.onStop(this, config.saveFile, seconds);
        }
    }

    /**
     * Canonical 44-byte little-endian header: RIFF size = 36 + data bytes, a 16-byte fmt chunk
     * with format 1 (PCM), byte rate = rate × channels × 2, block align = channels × 2.
     */
    private static void writeWavHeader(RandomAccessFile f, RecordConfig c, long dataBytes) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) c.channel);
        b.putInt(c.sampleRate).putInt(c.sampleRate * c.channel * 2).putShort((short) (c.channel * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataBytes);
        f.seek(0);
        f.write(b.array());
    }

    /** Ends the recording; the listener gets onStop (or onError). */
    public void stop() {
        running = false;
    }

    /** Ends the recording without telling the listener. */
    public void reset() {
        // Set before running, so that once loop sees running false it already sees discard true.
        discard = true;
        running = false;
    }
}
