package ai.engine;

/**
 * VAD数据传递辅助类
 * @hide
 */
public class VadContext {
    /**
     * token
     */
    public long token = 0L;

    /**
     * 声强开关
     */
    public boolean soundIntensityEnabled = false;

    /**
     *回调对象
     */
    public VadCallback callback = null;

    /**
     * constructor
     */
    public VadContext() {
    }

    /**
     * 获取回调对象
     * @return 回调对象
     */
    public VadCallback getCallback() {
        return callback;
    }

    /**
     * 获取vad token
     * @return token
     */
    public long getToken() {
        // Holds the token from VadEngine.start; 0 means not started, and VadEngine treats that as
        // a mismatch.
        return token;
    }

    /**
     * 设置回调对象
     * @param callback 回调对象
     */
    public void setCallback(VadCallback callback) {
        // May be null; VadEngine checks for null before every callback.
        this.callback = callback;
    }

    /**
     * 设置声强
     * @param enable true or false
     */
    public void setSoundIntensityEnabled(boolean enable) {
        // Set by VadEngine.start from "soundIntensityEnable" in the config, even when VAD itself
        // is not started.
        this.soundIntensityEnabled = enable;
    }

    /**
     * 设置vad token
     * @param token token值
     */
    public void setToken(long token) {
        this.token = token;
    }

    /**
     * 判断是否声强
     * @return 是否声强
     */
    public boolean isSoundIntensityEnabled() {
        return this.soundIntensityEnabled;
    }
}
