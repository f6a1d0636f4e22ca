/*
 * Receives native engine messages, turns each one into a result object and forwards it to a relay
 * listener. run decodes the token id from the user data, then under mLock picks a parser by
 * message type. JSON messages are classified as error, VAD, sound intensity or result. Binary
 * messages are always final. Other messages keep both raw bytes and text. When a parser marks the
 * message final, run drops the relay and removes this callback from its pool, so no later message
 * is delivered.
 */
package ai.engine;

import app.tortador.EvalResult;

import com.chivox.AIEngine;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎回调类
 */
public class EngineCallback implements AIEngine.aiengine_callback {
    /**
     * Serializes run so results reach the relay one at a time.
     */
    public final Object mLock = new Object();
    public final CallbackPool mCenter;

    /**
     * Volatile because the pool may clear it from another thread while run is dispatching.
     */
    public volatile ResultListener mRelay;
    /**
     * Set by the parse methods when a message is final (eof non-zero, an error id, or binary
     * data); run reads it after dispatch to decide whether to detach.
     */
    public volatile boolean mEof = false;

    public EngineCallback(ResultListener relay, CallbackPool center) {
        mRelay = relay;
        mCenter = center;
    }

    /**
     * Prefers uuid over recordId. Returns null for a null object, when neither key is present, or
     * when reading a value throws JSONException, which is swallowed.
     */
    public static String extractId(JSONObject result) {
        String id;

        if (result != null) {
            try {
                if (result.has("uuid")) {
                    id = result.getString("uuid");
                    if (id != null) return id;
                }
                if (result.has("recordId")) {
                    id = result.getString("recordId");
                    if (id != null) return id;
                }

            } catch (JSONException ignored) {
            }
        }

        return null;
    }

    public void clearRelay() {
        Logger.info("chivox", "AIEngineCallback.clearRelay()");
        mRelay = null;
    }

    /**
     * A binary message is always treated as the last one. The payload is copied to exactly size
     * bytes, or to an empty array when it is null or size <= 0, and mEof is set so run detaches
     * after dispatch.
     */
    public final DefaultResultListener buildBinResult(String tokenId, byte[] result, int size) {
        DefaultResultListener result1 = new DefaultResultListener();

        result1.setTokenId(tokenId);
        result1.setLast(true);
        result1.setType(EvalResult.ResultType.BIN);
        result1.setText(null);
        result1.setAudio(result != null && size > 0 ? Arrays.copyOf(result, size) : new byte[0]);
        result1.setRecFilePath(null);

        mEof = true;

        return result1;
    }

    /**
     * Classifies in priority order: a non-zero errId gives a final ERROR, otherwise vad_status
     * gives VAD, then sound_intensity gives SOUND_INTENSITY, else RESULT. For example,
     * {"eof":1,"vad_status":2} is last and VAD. When jsonResult has a slot, it receives the parsed
     * object.
     */
    public final DefaultResultListener parseJsonResult(String tokenId, byte[] result, int size, /*out*/JSONObject[] jsonResult) {
        DefaultResultListener result1 = new DefaultResultListener();
        result1.setTokenId(tokenId);
        result1.setLast(false);
        result1.setType(EvalResult.ResultType.UNKNOWN);
        result1.setText(null);
        result1.setAudio(null);
        result1.setRecFilePath(null);

        String message;
        JSONObject json;

        // An empty payload becomes a non-final RESULT with empty text and leaves mEof untouched.
        if (result == null || size <= 0) {
            Logger.error("chivox", "AIEngine.aiengine_callback: result is null or empty");
            result1.setType(EvalResult.ResultType.RESULT);
            result1.setText("");
            return result1;
        }

        message = FileUtils.bytesToString(result, size);
        result1.setText(message);

        try {
            // The out slot is cleared first, so a parse failure leaves null rather than a stale
            // object.
            if (jsonResult != null && jsonResult.length > 0) jsonResult[0] = null;
            json = new JSONObject(message);
            if (jsonResult != null && jsonResult.length > 0) jsonResult[0] = json;
        } catch (JSONException e) {
            Logger.error("chivox", "AIEngine.aiengine_callback: not valid json: " + message);
            result1.setType(EvalResult.ResultType.RESULT);
            return result1;
        }

        Logger.notice("chivox", "AIEngine.aiengine_callback: " + message);

        // An eof that getInt cannot read is logged and leaves both the last flag and mEof as they
        // were.
        if (json.has("eof")) {
            try {
                int eof = json.getInt("eof");
                result1.setLast(eof != 0);
                mEof = (eof != 0);
            } catch (JSONException e) {
                Logger.error("chivox", e.getMessage());
            }
        }

        int errId = 0;
        if (json.has("errId")) {
            try {
                errId = json.getInt("errId");
            } catch (JSONException e) {
                Logger.error("chivox", e.getMessage());
            }
        }

        // An error always ends the stream, even without eof, so run detaches the relay after
        // delivering it.
        if (errId != 0) {
            result1.setLast(true);
            result1.setType(EvalResult.ResultType.ERROR);
            mEof = true;
            return result1;
        }

        if (json.has("vad_status")) {
            result1.setType(EvalResult.ResultType.VAD);
            return result1;
        }

        if (json.has("sound_intensity")) {
            result1.setType(EvalResult.ResultType.SOUND_INTENSITY);
            return result1;
        }

        result1.setType(EvalResult.ResultType.RESULT);
        return result1;
    }

    /**
     * Works like parseJsonResult, but the type stays UNKNOWN for plain results and for non-JSON
     * text, and the raw bytes are kept as audio alongside the text.
     */
    public final DefaultResultListener parseOtherResult(String tokenId, byte[] result, int size) {
        DefaultResultListener result1 = new DefaultResultListener();
        result1.setTokenId(tokenId);
        result1.setLast(false);
        result1.setType(EvalResult.ResultType.UNKNOWN);
        result1.setText(null);
        result1.setAudio(null);
        result1.setRecFilePath(null);

        String message;
        JSONObject json;

        // Unlike the JSON path, an empty message stays UNKNOWN with empty text and audio.
        if (result == null || size <= 0) {
            Logger.error("chivox", "AIEngine.aiengine_callback: result is null or empty");
            result1.setText("");
            result1.setAudio(new byte[0]);
            return result1;
        }

        message = FileUtils.bytesToString(result, size);
        Logger.notice("chivox", "AIEngine.aiengine_callback: " + message);

        result1.setText(message);
        result1.setAudio(Arrays.copyOf(result, size));

        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            // ignore
            return result1;
        }

        if (json.has("eof")) {
            try {
                int eof = json.getInt("eof");
                result1.setLast(eof != 0);
                mEof = (eof != 0);
            } catch (JSONException e) {
                Logger.error("chivox", e.getMessage());
            }
        }

        int errId = 0;
        if (json.has("errId")) {
            try {
                errId = json.getInt("errId");
            } catch (JSONException e) {
                Logger.error("chivox", e.getMessage());
            }
        }

        if (errId != 0) {
            result1.setLast(true);
            result1.setType(EvalResult.ResultType.ERROR);
            mEof = true;
            return result1;
        }

        if (json.has("vad_status")) {
            result1.setType(EvalResult.ResultType.VAD);
            return result1;
        }

        if (json.has("sound_intensity")) {
            result1.setType(EvalResult.ResultType.SOUND_INTENSITY);
        }

        return result1;
    }

    @Override
    public int run(byte[] _userdata, int msgType, /*const*/byte[] result, int size) {
        // Null user data gives a null token id, which the log and trace lines print as "null".
        String tokenId = _userdata != null ? FileUtils.bytesToString(_userdata) : null;

        EvalResult evalResult;

        Logger.notice("chivox", "AIEngine.aiengine_callback tokenId=" + tokenId + " type=" + msgType + " size=" + size);

        synchronized (mLock) {
            // JSON
            if (msgType == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                JSONObject[] jsonResult = new JSONObject[1];
                evalResult = parseJsonResult(tokenId, result, size, jsonResult);

                // Only final RESULT and ERROR messages are traced; other final types fall through
                // the switch.
                if (evalResult.isLast()) {
                    switch (evalResult.getType()) {
                        case RESULT:
                            String id = extractId(jsonResult[0]);
                            TraceLogger.getInstance().log("aiengine_result_cb",
                                    tokenId + " [RESULT] recordId: " + (id == null ? "null" : id));
                            break;
                        case ERROR:
                            TraceLogger.getInstance().log("aiengine_result_cb",
                                    tokenId + " [ERROR] " + evalResult.getText());
                            break;
                    }
                }

            } else if (msgType == AIEngine.AIENGINE_MESSAGE_TYPE_BIN) { // BINARY
                evalResult = buildBinResult(tokenId, result, size);
                TraceLogger.getInstance().log("aiengine_result_cb",
                        tokenId + " [BIN] " + size);

            } else { // others
                evalResult = parseOtherResult(tokenId, result, size);
                TraceLogger.getInstance().log("aiengine_result_cb",
                        tokenId + " [OTHER] " + size);
            }

            // dispatch
            if (mRelay != null) {
                mRelay.onResult(evalResult);
            }

            // Detaching happens after dispatch, so the final message still reaches the relay.
            // remove also clears the relay and takes the pool lock while mLock is held.
            if (mEof) {
                Logger.info("chivox", "mEof == true");
                mRelay = null;
                mCenter.remove(this);
            }
        }

        // Returns 0 for every message, whatever its type or content.
        return 0;
    }
}
