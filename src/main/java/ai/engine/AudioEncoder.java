/*
 * Wraps one native AIEngine audio encoder handle. start creates and starts a new encoder whose
 * encoded chunks go to the given callback, then swaps it in and deletes any previous one. feed and
 * stop only forward to the native calls while the handle is non-zero, and release deletes the
 * encoder and resets the handle to zero. The handle is volatile, so other threads see each swap,
 * but no call here is synchronized.
 */
package ai.engine;

import com.chivox.AIEngine;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 音频编码器
 */
public class AudioEncoder {
    public volatile long handle = 0;

    public AudioEncoder() {
    }

    public void release() {
        Logger.info("chivox", "AudioEnc.audioEncDelete(): invoke");

        // Repeated calls do nothing because the handle is zeroed after the first delete.
        if (0 == handle) return;

        AIEngine.aiengine_audioenc_delete(handle);
        handle = 0;
    }

    public void feed(byte[] data, int len) {
        if (0 == handle) {
            Logger.error("chivox", "AudioEnc.audioEncFeed(): audioenc not start");
            return;
        }

        AIEngine.aiengine_audioenc_encode(handle, data, len);
    }

    /**
     * 创建并启动音频编码器
     * @param recParams 编码参数
     * @param callback {@link AudioEncCallback} 编码回调
     */
    public void start(@NonNull JSONObject recParams, AudioEncCallback callback) throws EngineException2 {
        Logger.info("chivox", "AudioEnc.createAudioEnc()");

        String userdata = "";
        long h = AIEngine.aiengine_audioenc_new(userdata, callback::onEncoded);

        if (0 == h) {
            Logger.error("chivox", "AudioEnc.audioEncStart(): aiengine_audioenc_new fail");
            throw EngineException2.create(900018, "aiengine_audioenc_new fail");
        }

        String cfg = recParams.toString();

        if (0 != AIEngine.aiengine_audioenc_start(h, cfg)) {
            // Deletes the new encoder on start failure so it is not leaked; handle stays as it was.
            AIEngine.aiengine_audioenc_delete(h);
            Logger.error("chivox", "AudioEnc.audioEncStart(): aiengine_audioenc_start fail, param " + cfg);
            throw EngineException2.create(900018, "aiengine_audioenc_start fail");
        }

        // The new encoder is installed before the old one is deleted, so restarting replaces a
        // running encoder instead of leaking it.
        long old = handle;
        handle = h;
        if (0 != old) AIEngine.aiengine_audioenc_delete(old);
    }

    public void stop() {
        if (0 == handle) {
            Logger.error("chivox", "AudioEnc.audioEncStop(): audioenc not start");
            return;
        }

        AIEngine.aiengine_audioenc_stop(handle);
    }
}
