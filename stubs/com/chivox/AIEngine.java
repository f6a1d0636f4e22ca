package com.chivox;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pronunciation evaluation SDK's native bridge (com.chivox.AIEngine), which is
 * not served. Only the members the app calls. Provisioning and cloud authorisation refuse: no
 * engine is ever created (aiengine_new returns 0 with the reason as the last error), and the auth
 * option (-999) returns -1. What runs without a licence does real work: the sound intensity of
 * 16-bit PCM and a pass-through audio "encoder".
 */
public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static final int AIENGINE_MESSAGE_TYPE_BIN = 2;

    public static final int AIENGINE_OPT_GET_VERSION = 1;
    public static final int AIENGINE_OPT_GET_MODULES = 2;
    public static final int AIENGINE_OPT_GET_SERIAL_NUMBER = 3;
    public static final int AIENGINE_OPT_GET_MAC_ADDR = 4;
    public static final int AIENGINE_OPT_SET_GLOBAL_CFG = 5;
    public static final int AIENGINE_OPT_SET_VERSION_WRAP = 6;
    private static final int OPT_AUTH = -999;

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    public interface vad_callback {
        void run(byte[] data, int size);
    }

    public interface audioenc_callback {
        void run(byte[] data, int size, byte[] userdata, int userdataSize);
    }

    private static int lastErrorCode = 0;
    private static String lastErrorText = "";
    private static long nextHandle = 1;
    private static final Map<Long, audioenc_callback> encoders = new HashMap<>();
    private static final Map<Long, byte[]> encoderUserdata = new HashMap<>();

    private static synchronized void fail(int code, String text) {
        lastErrorCode = code;
        lastErrorText = text;
    }

    public static synchronized int aiengine_get_last_error_code() {
        return lastErrorCode;
    }

    public static synchronized String aiengine_get_last_error_text() {
        return lastErrorText;
    }

    /** Refuses: this stand-in holds no provision, so no engine is created. */
    public static long aiengine_new(String cfg, Context context) {
        fail(0, "provision refused: no valid provision for this app and device");
        return 0;
    }

    public static int aiengine_delete(long engine) {
        return engine == 0 ? -1 : 0;
    }

    public static int aiengine_start(long engine, String params, byte[] tokenId, aiengine_callback callback, Object userData) {
        fail(0, "no engine");
        return -1;
    }

    public static int aiengine_feed(long engine, byte[] data, int size) {
        fail(0, "no engine");
        return -1;
    }

    public static int aiengine_stop(long engine) {
        fail(0, "no engine");
        return -1;
    }

    public static int aiengine_cancel(long engine) {
        fail(0, "no engine");
        return -1;
    }

    /** Writes an empty id: the stand-in reads no device identifier. */
    public static int aiengine_get_device_id(byte[] buf, Context context) {
        if (buf != null && buf.length > 0) {
            buf[0] = 0;
        }
        return 0;
    }

    public static int aiengine_opt(long engine, int opt, byte[] data, int size) {
        switch (opt) {
            case AIENGINE_OPT_GET_VERSION:
                return write(data, size, "{\"version\":\"stand-in\"}");
            case AIENGINE_OPT_GET_MODULES:
                return write(data, size, "");
            case AIENGINE_OPT_SET_GLOBAL_CFG:
            case AIENGINE_OPT_SET_VERSION_WRAP:
                return 0;
            case OPT_AUTH:
                fail(0, "auth refused");
                return -1;
            default:
                // serial number (provision) and MAC address are not available
                fail(0, "option " + opt + " refused");
                return -1;
        }
    }

    private static int write(byte[] data, int size, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, Math.min(size, data.length) - 1);
        System.arraycopy(bytes, 0, data, 0, n);
        data[n] = 0;
        return n;
    }

    /** Sound intensity of 16-bit little-endian PCM in dB (0 for silence or no data). */
    public static float aiengine_sound_intensity(byte[] data, int size) {
        int samples = Math.min(size, data == null ? 0 : data.length) / 2;
        if (samples == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
    }

    /** No voice activity detection in the stand-in: the callers then pass audio through. */
    public static int aiengine_use_vad() {
        return 0;
    }

    public static long aiengine_vad_new(String cfg) {
        return 0;
    }

    public static int aiengine_vad_delete(long vad) {
        return -1;
    }

    public static int aiengine_vad_start(long vad, String cfg) {
        return -1;
    }

    public static int aiengine_vad_feed(long vad, byte[] data, int size) {
        return -1;
    }

    public static int aiengine_vad_spit(long vad, vad_callback callback) {
        return -1;
    }

    public static int aiengine_vad_is_strip(long vad) {
        return 0;
    }

    public static int aiengine_vad_stop(long vad) {
        return -1;
    }

    public static int aiengine_vad_reset(long vad) {
        return -1;
    }

    /** A pass-through encoder: the PCM given to encode comes back unchanged to the callback. */
    public static synchronized long aiengine_audioenc_new(String userdata, audioenc_callback callback) {
        long h = nextHandle++;
        encoders.put(h, callback);
        encoderUserdata.put(h, userdata.getBytes(StandardCharsets.UTF_8));
        return h;
    }

    public static synchronized int aiengine_audioenc_start(long handle, String cfg) {
        return encoders.containsKey(handle) ? 0 : -1;
    }

    public static int aiengine_audioenc_encode(long handle, byte[] data, int size) {
        audioenc_callback cb;
        byte[] ud;
        synchronized (AIEngine.class) {
            cb = encoders.get(handle);
            ud = encoderUserdata.get(handle);
        }
        if (cb == null) {
            return -1;
        }
        byte[] out = java.util.Arrays.copyOf(data, size);
        cb.run(out, size, ud, ud.length);
        return 0;
    }

    public static synchronized int aiengine_audioenc_stop(long handle) {
        return encoders.containsKey(handle) ? 0 : -1;
    }

    public static synchronized int aiengine_audioenc_delete(long handle) {
        encoderUserdata.remove(handle);
        return encoders.remove(handle) != null ? 0 : -1;
    }
}
