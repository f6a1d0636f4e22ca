/*
 * Receives each chunk of encoded audio, with lengths, from the native encoder.
 */
package ai.engine;

public interface AudioEncCallback {
    /**
     * 音频编码后回调
     */
    void onEncoded(byte[] data, int datalen, byte[] userdata, int userdatalen);
}
