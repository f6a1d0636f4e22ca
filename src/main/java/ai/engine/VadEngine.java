/*
 * Wraps one native VAD instance from AIEngine. create() makes the handle, start() opens a session
 * by choosing a token and stamping it on the caller's VadContext, feed() runs audio through the
 * VAD while that token matches, and stop() or cancel() ends the session by zeroing the token;
 * release() deletes the handle. When there is no handle or the context's token does not match,
 * audio goes straight back through the context's callback unchanged. Calls are expected in the
 * order create, start, feed, stop or cancel, then release.
 */
package ai.engine;

import com.chivox.AIEngine;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * VAD引擎
 * @hide
 */
public class VadEngine {
    /**
     * VAD句柄
     */
    public volatile long vadHandle = 0;

    /**
     * 累加器
     */
    public final static AtomicInteger counter = new AtomicInteger(0);

    /**
     * Token
     */
    public volatile long token = 0;


    public static long newToken() {
        // Seconds times one million plus the counter modulo one million: at second 1000 with
        // counter 7 the token is 1000000007; tokens made in the same second differ while the
        // counter advances by less than a million.
        long t = 1000 * 1000 * (System.currentTimeMillis() / 1000) + (counter.incrementAndGet() % (1000 * 1000));
        return t;
    }

    /**
     * 判断是否token不匹配
     * @param vadToken 要匹配的vad的token
     * @return true 不匹配
     */
    public final boolean isTokenMismatch(long vadToken) {
        // Zero means no session, so a context that was never started never matches, even after
        // stop() has reset the engine token to 0.
        return vadToken == 0 || vadToken != token;
    }


    // ------------------------------------------ 对外方法

    /**
     * 构造函数
     */
    public VadEngine() {

    }

    /**
     * 释放资源
     */
    public void release() {
        Logger.info("evalsdk", "Vad.vadDelete(): vad delete invoke");
        if (0 == vadHandle) {
            return;
        }
        Logger.info("evalsdk", "Vad.vadDelete(): vad delete start");

        AIEngine.aiengine_vad_delete(vadHandle);

        // Zeroing both fields lets create() make a new handle and sends later feed() calls down
        // the pass-through path.
        vadHandle = 0;
        token = 0;
        Logger.info("evalsdk", "Vad.vadDelete(): vad delete end");
    }

    /**
     * 创建一个vad
     * @param cfg 配置
     */
    public void create(@NonNull JSONObject cfg) {
        Logger.info("evalsdk", "Vad.vadNew(): cfg = " + cfg);

        // Creation needs all of these: native VAD support reported as 1, a "vad" object, "enable"
        // not 0 (a missing key counts as 1), a non-empty "res", and no existing handle.
        if (1 != AIEngine.aiengine_use_vad()) {
            Logger.info("evalsdk", "Vad.vadNew(): use vad != 1");
            return;
        }

        JSONObject vad = cfg.optJSONObject("vad");
        if (null == vad) {
            Logger.info("evalsdk", "Vad.vadNew(): no vad json node, don't new vad");
            return;
        }

        if (0 == vad.optInt("enable", 1)) {
            Logger.info("evalsdk", "Vad.vadNew(): vad enable == 0");
            return;
        }

        String res = JsonUtils.getString(vad, "res");
        if (res == null || res.isEmpty()) {
            Logger.info("evalsdk", "Vad.vadNew(): vad res is null");
            return;
        }

        if (0 != this.vadHandle) {
            Logger.info("evalsdk", "Vad.vadNew(): mVad is not 0, no need new vad");
            return;  // 已经创建vad
        }

        // Only the "vad" sub-object is sent to the native call; a returned handle of 0 means
        // creation failed and the engine stays without VAD.
        this.vadHandle = AIEngine.aiengine_vad_new(vad.toString());
        if (0 == vadHandle) {
            Logger.info("evalsdk", "Vad.vadNew(): vad new fail, result = " + this.vadHandle);
            return;
        }

        Logger.info("evalsdk", "Vad.vadNew(): vad new success");
    }

    /**
     * 填充音频
     */
    public void feed(byte[] data, int dataLen, VadContext vctx) {
        if (vctx == null) {
            Logger.info("evalsdk", "Vad.vadFeed(): context is null");
            return;
        }

        VadCallback callback = vctx.getCallback();
        boolean soundIntensityEnabled = vctx.isSoundIntensityEnabled();

        // Pass-through path: the raw chunk goes back unchanged, and intensity is reported only if
        // it is enabled and the chunk is non-empty.
        if (0 == vadHandle || isTokenMismatch(vctx.getToken())) {
            Logger.info("evalsdk", "Vad.vadFeed(): no vad or vad not start or token not match, mVad = " + vadHandle + ", context = " + vctx + ", mToken = " + this.token);
            // no vad or stop state  要把音频返回给java层
            if (callback != null) {
                callback.onAudio(data, dataLen);
            }
            if (null != data && dataLen > 0 && soundIntensityEnabled) {  // 有效的数据
                float soundIntensity = AIEngine.aiengine_sound_intensity(data, dataLen);
                if (null != callback) {
                    callback.onIntensity(soundIntensity);
                }
            }
            return;
        }

        // 此处有vad 且 token匹配
        boolean isStrip = (AIEngine.aiengine_vad_is_strip(vadHandle) != 0);
        if (!isStrip && callback != null) {  // 不裁剪就先返回本段数据 裁剪的在spit时回调
            callback.onAudio(data, dataLen);
        }
        if (null != data && dataLen > 0) {  // 有效的数据
            // Measured whatever the context's intensity flag says, and before the feed, so it
            // describes the input chunk.
            float soundIntensity = AIEngine.aiengine_sound_intensity(data, dataLen);

            if (0 != AIEngine.aiengine_vad_feed(vadHandle, data, dataLen)) {
                Logger.error("evalsdk", "Vad.vadFeed(): vad feed fail");
                // A failed feed returns without onResult, so the caller gets no status for that
                // chunk.
                return;
            }

            // The value spit returns becomes the status passed to onResult, together with the
            // input chunk's intensity.
            int result = AIEngine.aiengine_vad_spit(vadHandle, (buff, size) -> {
                Logger.info("evalsdk", "Vad.vadFeed(): aiengine_vad_spit callback, isStrip = " + isStrip + ", spitSize = " + size);
                if (isStrip) {  // 裁剪的数据在这里回调
                    if (null != buff && size > 0) {
                        if (callback != null) {
                            callback.onAudio(buff, size);
                        }
                    }
                }
            });

            if (callback != null) {
                callback.onResult(result, soundIntensity);
            }
        }
    }

    /**
     * vad开始
     * @param vctx 上下文
     */
    public synchronized void start(@NonNull JSONObject cfg, VadContext vctx) { // 具体处理为如果是录音状态，不进行任何处理，如果vad不支持，则不进行处理
        if (vctx == null) {
            Logger.info("evalsdk", "Vad.vadStart(): context is null");
            return;
        }
        // The intensity flag is set on the context before any other check, so it applies even when
        // no VAD session starts.
        boolean soundIntensityEnabled = 0 != JsonUtils.getIntOrDefault(cfg, "soundIntensityEnable", 0);
        vctx.setSoundIntensityEnabled(soundIntensityEnabled);

        if (0 == this.vadHandle) {  // 此 vad 没有开启
            Logger.info("evalsdk", "Vad.vadStart(): no vad");
            return;
        }

        // A second start() is ignored until stop() or cancel() clears the token.
        if (this.token != 0) {  // 正在录音
            Logger.info("evalsdk", "Vad.vadStart(): vad mToken != 0 " + this.token);
            return;
        }

        JSONObject vad = cfg.optJSONObject("vad");
        if (null == vad) {
            Logger.info("evalsdk", "Vad.vadStart(): no vad json node, don't start vad");
            return;
        }

        // Here the key is "vadEnable" and a missing key counts as 0, unlike the "enable" key
        // checked in create().
        if (0 == vad.optInt("vadEnable")) {
            Logger.info("evalsdk", "Vad.vadStart(): vad enable == 0");
            return;
        }

        // vad只在 wav 格式时使用
        JSONObject audioObj = cfg.optJSONObject("audio");
        // A config without an "audio" object throws NullPointerException here rather than
        // returning.
        Objects.requireNonNull(audioObj);
        String audioType = JsonUtils.getString(audioObj, "audioType");
        if (!"wav".equals(audioType)) {
            Logger.info("evalsdk", "Vad.vadStart(): audioType isn't wav, don't start vad");
            return;
        }

        Logger.info("evalsdk", "Vad.vadStart(): vad need start");
        int result;
        // The whole config, not just the "vad" node, goes to the native start, and the token is
        // assigned only when it returns 0.
        if (0 != (result = AIEngine.aiengine_vad_start(vadHandle, cfg.toString()))) {
            Logger.info("evalsdk", "Vad.vadStart(): vad start fail result = " + result);
            return;
        }

        // 赋值vad.token 开始录音
        this.token = newToken();
        vctx.setToken(this.token);
    }

    /**
     * 停止vad
     * @param vctx 上下文
     */
    public void stop(VadContext vctx) {
        if (vctx == null) {
            Logger.info("evalsdk", "Vad.vadStop(): context is null");
            return;
        }
        VadCallback callback = vctx.getCallback();

        if (0 == this.vadHandle || isTokenMismatch(vctx.getToken())) {
            // no vad or stop state
            return;
        }

        // 此处有 vad 且 token 匹配
        int result;
        // A stop failure is only logged; the drain, the reset and clearing the token still run.
        if (0 != (result = AIEngine.aiengine_vad_stop(this.vadHandle))) {
            Logger.error("evalsdk", "Vad.vadStop(): vad stop fail, result = " + result);
        }
        // 裁剪模式下, stop 后再取出剩余的数据
        if (0 != AIEngine.aiengine_vad_is_strip(this.vadHandle)) {
            // Chunks are forwarded only when non-null and non-empty; spit's return value is not
            // used here.
            AIEngine.aiengine_vad_spit(this.vadHandle, (buff, size) -> {
                if (null != buff && size > 0) {
                    if (callback != null) {
                        callback.onAudio(buff, size);
                    }
                }
            });
        }
        AIEngine.aiengine_vad_reset(this.vadHandle);
        // Clearing the token sends any further feeds with this context down the pass-through path.
        this.token = 0;
    }

    /**
     * 取消vad 停止做后续的事情
     * @param vctx 上下文
     */
    public void cancel(VadContext vctx) { // 具体处理为如果是录音状态，不进行任何处理，如果vad不支持，则不进行处理
        if (vctx == null) {
            Logger.info("evalsdk", "Vad.vadCancel(): context is null");
            return;
        }

        if (0 == this.vadHandle || isTokenMismatch(vctx.getToken())) {
            // no vad or stop state or  token 不匹配
            return;
        }

        // Unlike stop(), no spit follows, so in strip mode the audio the VAD still holds is not
        // delivered to the callback before the reset.
        int r = AIEngine.aiengine_vad_stop(this.vadHandle);
        if (0 != r) {
            Logger.info("evalsdk", "Vad.vadCancel(): vad stop fail, result = " + r);
        }
        r = AIEngine.aiengine_vad_reset(this.vadHandle);
        if (0 != r) {
            Logger.info("evalsdk", "Vad.vadCancel(): vad reset fail, result = " + r);
        }
        this.token = 0;
    }
}
