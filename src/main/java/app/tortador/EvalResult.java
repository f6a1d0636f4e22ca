/*
 * Mutable holder for one evaluation callback. It carries the session token id, the result type,
 * JSON text, optional audio bytes, whether it is the final result of its session, and the
 * recording file path that the session attaches.
 */
package app.tortador;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class EvalResult {
    public enum ResultType {
        UNKNOWN,
        ERROR,
        RESULT,
        BIN,
        VAD,
        SOUND_INTENSITY;

        /**
         * Returns a new array in declaration order on every call, so a caller may change it
         * freely.
         */
        public static ResultType[] all() {
            return new ResultType[]{UNKNOWN, ERROR, RESULT, BIN, VAD, SOUND_INTENSITY};
        }
    }

    public byte[] getAudio() {
        return audio;
    }

    public String getTokenId() {
        return tokenId;
    }

    public boolean isLast() {
        return last;
    }

    public String getRecFilePath() {
        return recFilePath;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setRecFilePath(String recFilePath) {
        this.recFilePath = recFilePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setError(int errId, String error) {
        // Stores the error as JSON text, with the message escaped by JSONObject.quote. For
        // example, setError(900010, "x") gives {"errId":900010, "error":"x"}.
        this.text = "{\"errId\":" + errId + ", \"error\":" + JSONObject.quote(error) + "}";
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setType(ResultType type) {
        this.type = type;
    }

    public ResultType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    @NonNull
    public String toString() {
        // The audio bytes are left out of the text.
        return "EvalResult{" +
                "tokenId='" + tokenId + '\'' +
                ", isLast=" + last +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", recFilePath='" + recFilePath + '\'' +
                '}';
    }

    public String tokenId = null;
    /**
     * When set, EvalByRecord terminates the session and delivers no later result.
     */
    public boolean last = false;
    public ResultType type = ResultType.UNKNOWN;
    public String text = null;
    public byte[] audio = null;
    public String recFilePath = null;
}

// vim: et ts=4 sw=4
