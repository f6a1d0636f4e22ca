package ai.engine;

/**
 * VAD回调接口
 * @hide
 */
public interface VadCallback {
    /**
     * 音频数据回调
     * @param data 音频二进制数据
     * @param dataLen 音频数据字节数
     */
    public void onAudio(byte[] data, int dataLen);

    /**
     * VAD处理后的数据回调
     * @param status vad spit 的返回值
     * @param intensity 声强
     */
    public void onResult(int status, float intensity);

    /**
     * 声强
     * @param intensity 声强
     */
    public void onIntensity(float intensity);
}
