package app.tortador;

/**
 * 测评结果回调接口
 */
public interface EvalListener {
    /**
     * 成功结果
     */
    void onResult(String tokenId, EvalResult result);

    /**
     * 错误结果
     */
    void onError(String tokenId, EvalResult result);

    /**
     * 二进制结果
     */
    void onBin(String tokenId, EvalResult result);

    /**
     * 端点检测事件
     */
    void onVad(String tokenId, EvalResult result);

    /**
     * 音量事件
     */
    void onSoundIntensity(String tokenId, EvalResult result);


    /**
     * 未知类型的结果
     */
    void onUnknown(String tokenId, EvalResult result);
}

// vim: et ts=4 sw=4
