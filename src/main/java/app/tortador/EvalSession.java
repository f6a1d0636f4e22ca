/*
 * Base type for one evaluation run, driven by SpeechEngine through start, feed, stop and cancel,
 * with two status checks that SpeechEngine.start uses to decide whether a new run may begin. The
 * static fireResult hands an EvalResult to the listener callback that matches its type, always on
 * the shared IO executor, and writes trace entries along the way. The static attachUserId adds the
 * configured user id to the "app" section of a start request before it is sent.
 */
package app.tortador;

import android.content.Context;

import ai.engine.ExecutorHolder;
import ai.engine.Logger;
import ai.engine.TraceLogger;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EvalSession {

    /**
     * Implementations receive the caller's StringBuilder for the token id and report failure
     * through a RetValue whose errId is non-zero; SpeechEngine only records the session as current
     * when errId is 0.
     */
    public abstract @NonNull RetValue start(Context context, StringBuilder retTokenId,
                                            JSONObject inObj, EvalListener listener);
    public abstract @NonNull RetValue stop();
    public abstract void cancel();
    /**
     * SpeechEngine.start rejects a new run while the current session reports neither finished nor
     * stopped, so both flags must turn true once a run ends.
     */
    public abstract boolean isFinished();
    public abstract boolean isStopped();
    public abstract @NonNull RetValue feed(byte[] data, int byteSize);

    public static void fireResult(final EvalListener listener,
                                  final @NonNull String tokenId,
                                  final @NonNull EvalResult result)
    {
        // A missing listener is logged and the result is dropped; nothing is queued.
        if (listener == null) {
            Logger.error(SpeechEngine.logTag, "fireEvalResult() fail: listener is null. result: " + result);
            return;
        }
        Logger.info(SpeechEngine.logTag, "fireEvalResult(): "+ result);
        // The callback runs on the IO executor, so listeners are called on that thread, not on the
        // caller's, and results from one session reach them in the executor's order, not
        // necessarily at once.
        ExecutorHolder.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                TraceLogger tracer = TraceLogger.getInstance();
                if (result.getType() == EvalResult.ResultType.ERROR) {
                    tracer.log("Engine.result_cb", tokenId+ " [ERROR]");
                    listener.onError(tokenId, result);
                } else if (result.getType() == EvalResult.ResultType.RESULT) {
                    // Partial RESULT callbacks are not traced; only the final one is, which keeps
                    // the trace short during streaming.
                    if (result.isLast()) {
                        tracer.log("Engine.result_cb", tokenId+ " [RESULT]");
                    }
                    listener.onResult(tokenId, result);
                } else if (result.getType() == EvalResult.ResultType.BIN) {
                    tracer.log("Engine.result_cb", tokenId+ " [BIN]");
                    listener.onBin(tokenId, result);
                } else if (result.getType() == EvalResult.ResultType.VAD) {
                    // VAD and sound-intensity results are frequent, so they go to the listener
                    // without any trace entry.
                    listener.onVad(tokenId, result);
                } else if (result.getType() == EvalResult.ResultType.SOUND_INTENSITY) {
                    listener.onSoundIntensity(tokenId, result);
                } else if (result.getType() == EvalResult.ResultType.UNKNOWN) {
                    tracer.log("Engine.result_cb", tokenId+ " [UNKNOWN]");
                    listener.onUnknown(tokenId, result);
                } else {
                    tracer.log("Engine.result_cb", tokenId+ " [UNDEF]");
                    listener.onUnknown(tokenId, result);
                }
                // The trace buffer is flushed after the last result of a run, whatever its type,
                // including errors marked last.
                if (result.isLast()) {
                    tracer.flush();
                }
            }
        });
    }

    /**
     * Only fills an existing "app" object; a request without one, or with a null or empty user id,
     * is left unchanged.
     */
    public static void attachUserId(final JSONObject inObj) {
        final String uid = EvalSettings.getUserId();
        if (inObj == null || uid == null || uid.isEmpty()) {
            return;
        }
        // getJSONObject throws when "app" is not an object; that exception is swallowed, so the
        // request goes out without a user id.
        try {
            if (inObj.has("app")) {
                JSONObject appObj = inObj.getJSONObject("app");
                if (appObj != null) {
                    appObj.put("userId", uid);
                }
            }
        } catch (JSONException ignore) {}
    }
}
