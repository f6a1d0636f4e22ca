/*
 * Runs one speech evaluation whose audio comes from the device recorder rather than from the
 * caller. start checks its arguments, the microphone permission and whether the recorder is free,
 * then starts the recorder, starts an EvalDriver session and registers itself. Recorder callbacks
 * reach the session through RecorderListener: each frame is fed to the driver, and the end of
 * recording stops the driver. Driver results are passed to the I/O executor and handed to the
 * EvalListener under lock. The session ends through stop, through cancel, or through an internal
 * terminate after a final or error result, and at most one result marked last reaches the
 * listener.
 */
package app.tortador;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ai.engine.EngineException2;
import ai.engine.ExecutorHolder;
import ai.engine.Logger;
import ai.engine.TraceLogger;

import app.tortador.EvalResult.ResultType;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import te.RecordConfig;
import te.Recorder;
import te.RecordException;

public class EvalByRecord extends EvalSession {
    /**
     * Builds the driver and the recorder options here, but nothing starts until start(). The main
     * looper is kept only to build the Handler that stop() uses for the delayed unregister.
     */
    public EvalByRecord(@NonNull SpeechEngine core, EvalConfigBase.EvalConfig config, Context context) {
        this.core = core;
        evalDriver = new EvalDriver(core, context);
        recorderOptions = new RecordConfig(config.options);
        mainLooper = context.getMainLooper();
    }

    @Override
    public boolean isFinished() {
        // True once the caller has stopped the session, or once the recording ended on its own
        // before stop (see onRecordStop).
        return stopped || recordStopped;
    }

    @Override
    public boolean isStopped() {
        // Reports terminated, which only terminate() sets. That happens after a final or error
        // result, a recorder error, or a driver failure. A canceled session does not report true
        // here.
        return terminated;
    }

    @Override
    @NonNull
    public RetValue start(Context context, StringBuilder tokenIdHolder, JSONObject param, EvalListener listener) {
        attachUserId(param);
        Logger.info(TAG, "EvalByRecord.start(): " + (param == null ? null : param.toString()));

        TraceLogger.getInstance().log("EvalByRecord.start", null);
        // The checks run in a fixed order under lock, and each returns its own code: 900002 for a
        // null argument, 900005 for a repeated start, 900007 without RECORD_AUDIO permission and
        // 900008 when the recorder is busy. Nothing has been started when any of them fails.
        synchronized (lock) {
            if (context == null) {
                RetValue ret = RetValue.failure(900002, "the argument 'context' is null");
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            if (param == null) {
                RetValue ret = RetValue.failure(900002, "the argument 'param' is null");
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            if (started) {
                RetValue ret = RetValue.failure(900005, "don't call 'start' repeatedly");
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            if (!Recorder.hasPermission(context)) {
                RetValue ret = RetValue.failure(900007, "permission.RECORD_AUDIO not granted");
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            if (Recorder.getInstance().isInUse()) {
                RetValue ret = RetValue.failure(900008, "the recorder is in use");
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            try {
                TraceLogger.getInstance().log("Recorder.start", recorderOptions.toString());
                // The recorder starts before the driver. Recorder callbacks on other threads block
                // on lock until start returns, and any callback that still sees started as false
                // is discarded.
                Recorder.getInstance().start(context, recorderOptions, new RecorderListener(this));
            } catch (RecordException e) {
                RetValue
                        ret = RetValue.failureWithCause(900009,
                        "recorder.start() fail: " + e.getMessage(), e);
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            try {
                // The driver writes the session token id into tokenIdHolder. Each result it
                // produces is resubmitted to the I/O executor, so handleEvalResult takes lock on
                // that executor and not inside the driver's callback.
                evalDriver.start(param, tokenIdHolder, context, result -> ExecutorHolder.ioExecutor.submit(() -> handleEvalResult(result)));
            } catch (EngineException2 e) {
                TraceLogger.getInstance().log("Recorder.reset", null);
                // Undoes the recorder start, so a session that never started does not leave the
                // recorder in use.
                Recorder.getInstance().reset();

                RetValue ret = RetValue.failureWithCause(e.errId, e.error, e);
                TraceLogger.getInstance().log("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            // This point is reached only when both the recorder and the driver have started. A
            // failed start therefore leaves started false, and start may be called again.
            started = true;
            this.listener = listener;
            recorderActive = true;
            tokenId = tokenIdHolder.toString();
            core.getTaskRegistry().register(this);

            TraceLogger.getInstance().log("EvalByRecord.start_ret", "ok " + tokenId);
            return RetValue.success();
        }
    }

    @Override
    @NonNull
    public RetValue feed(byte[] data, int len) {
        // no implement
        return RetValue.success();
    }

    @Override
    @NonNull
    public RetValue stop() {
        Logger.info(TAG, "EvalByRecord.stop()");

        TraceLogger.getInstance().log("EvalByRecord.stop", null);
        synchronized (lock) {
            // stop must follow a successful start and is rejected with 900005 after stop or
            // cancel. A session that was already terminated by a final or error result still stops
            // successfully, with no further action.
            if (!started) {
                RetValue ret = RetValue.failure(900005, "don't call 'stop' before start ok");
                TraceLogger.getInstance().log("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }
            if (stopped) {
                RetValue ret = RetValue.failure(900005, "don't call 'stop' after stop");
                TraceLogger.getInstance().log("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }

            if (canceled) {
                RetValue ret = RetValue.failure(900005, "don't call 'stop' after cancel");
                TraceLogger.getInstance().log("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }

            if (terminated) {
                TraceLogger.getInstance().log("EvalByRecord.stop_ret", "ok - terminate");
                return RetValue.success();
            }

            // Only the recorder is stopped here. The driver is stopped in onRecordStop, not in
            // this method.
            if (recorderActive) {
                TraceLogger.getInstance().log("Recorder.stop", null);
                Recorder.getInstance().stop();
                recorderActive = false;
            }
            // 延迟注销，延迟时间为 serverTimeout + 10 秒
            core.getTaskRegistry().unregisterDelayed(this, new Handler(mainLooper), core.serverTimeout + 10);

            // Once stopped is set, later stop calls are rejected, and onRecordStop leaves
            // recordStopped false.
            stopped = true;
            TraceLogger.getInstance().log("EvalByRecord.stop_ret", "ok");
            return RetValue.success();
        }
    }

    @Override
    public void cancel() {
        TraceLogger trace = TraceLogger.getInstance();
        Logger.info(TAG, "EvalByRecord.cancel()");

        TraceLogger.getInstance().log("EvalByRecord.cancel", null);

        synchronized (lock) {
            // cancel is silent. It does nothing before a successful start or after cancel or
            // terminate, and it never reports to the listener. It is still allowed after stop.
            if (!started) {
                TraceLogger.getInstance().log("EvalByRecord.cancel_ret", null);
                return;
            }
            if (canceled) {
                TraceLogger.getInstance().log("EvalByRecord.cancel_ret", null);
                return;
            }
            if (terminated) {
                TraceLogger.getInstance().log("EvalByRecord.cancel_ret", null);
                return;
            }

            evalDriver.release();

            // Unlike stop, the recorder is reset rather than stopped, and the session leaves the
            // registry at once rather than after a delay.
            if (recorderActive) {
                trace.log("Recorder.reset", null);
                Recorder.getInstance().reset();
                recorderActive = false;
            }

            // From here on every recorder callback and every driver result is discarded.
            canceled = true;
            core.getTaskRegistry().unregister(this);

            TraceLogger.getInstance().log("EvalByRecord.cancel_ret", null);
        }
    }

    /**
     * Callers already hold lock. Repeat calls return early because of terminated. It releases the
     * driver, resets the recorder if it is still active and unregisters the session at once, but
     * it fires nothing; each caller delivers its own result afterwards.
     */
    private void terminate() {
        Logger.notice(TAG, "EvalByRecord.doTerminate()");
        TraceLogger trace = TraceLogger.getInstance();

        if (terminated) {
            return;
        }

        evalDriver.release();

        if (recorderActive) {
            trace.log("Recorder.reset", null);
            Recorder.getInstance().reset();
            recorderActive = false;
        }
        core.getTaskRegistry().unregister(this);
        terminated = true;
    }

    /**
     * Runs on the I/O executor once for each driver result.
     */
    private void handleEvalResult(EvalResult result) {
        Logger.notice(TAG, "EvalByRecord.onEvalResult(): " + result);

        // Only final results are written to the trace log, as the token id plus a label such as
        // [RESULT].
        if (result.isLast()) {
            String ev = describeResultType(result);
            TraceLogger.getInstance().log("EvalByRecord.onEvalResult", result.getTokenId() + " " + ev);
        }
        synchronized (lock) {
            Logger.info(TAG, "synchronized EvalByRecord.onEvalResult()");
            if (!started) {
                Logger.notice(TAG, "discard result: the eval has not started");
                return;
            }

            // A mismatched or null token id is only logged, and the result is still processed.
            if (tokenId == null || result.getTokenId() == null || !tokenId.equals(result.getTokenId())) {
                Logger.error(TAG, "the tokenId not match, expect " + tokenId + ", but " + result.getTokenId());
            }

            if (canceled) {
                Logger.notice(TAG, "discard result: the eval has been canceled");
                return;
            }
            // eofSent blocks every result that follows a final one, including the final errors
            // fired by the recorder callbacks.
            if (eofSent) {
                Logger.notice(TAG, "discard result: the eval has already fired the eof result");
                return;
            }

            // Terminating before firing means isStopped() already returns true inside the listener
            // callback. A non-final ERROR also terminates but leaves eofSent clear, so later
            // results are still delivered until one marked last arrives.
            if (result.isLast() || result.getType() == EvalResult.ResultType.ERROR) {
                terminate();
            }

            // recFilePath is set only in onRecordStop, so it is null on results that arrive while
            // recording is still running.
            result.setRecFilePath(recFilePath);
            fireResult(listener, tokenId, result);

            if (result.isLast()) {
                eofSent = true;
            }
        }
    }

    /**
     * Maps the type to a trace label. [UNDEF] is reached only for a null type, because each
     * ResultType constant has its own branch.
     */
    private static String describeResultType(EvalResult result) {
        ResultType type = result.getType();
        if (type == ResultType.RESULT) {
            return "[RESULT]";
        }
        if (type == ResultType.ERROR) {
            return "[ERROR]";
        }
        if (type == ResultType.BIN) {
            return "[BIN]";
        }
        if (type == ResultType.VAD) {
            return "[VAD]";
        }
        if (type == ResultType.SOUND_INTENSITY) {
            return "[SOUND_INTENSITY]";
        }
        if (type == ResultType.UNKNOWN) {
            return "[UNKNOWN]";
        }
        return "[UNDEF]";
    }

    /**
     * A recorder failure ends the session with a final ERROR result coded 900010 that carries the
     * exception message. If a final result was already delivered, the session is still terminated
     * but nothing more is fired.
     */
    public final void onRecordException(RecordException e) {
        Logger.info(TAG, "EvalByRecord.onRecordException()");
        TraceLogger.getInstance().log("EvalByRecord.onRecordException", e.getMessage());

        synchronized (lock) {
            if (!started) {
                Logger.notice(TAG, "discard onRecordException: the eval has not start success");
                return;
            }
            if (canceled) {
                Logger.notice(TAG, "discard onRecordException: the eval has been canceled");
                return;
            }

            if (terminated) {
                Logger.notice(TAG, "discard onRecordException: the eval has been terminated");
                return;
            }

            EvalResult r = new EvalResult();
            r.setTokenId(tokenId);
            r.setLast(true);
            r.setType(EvalResult.ResultType.ERROR);
            r.setError(900010, e.getMessage());
            r.setRecFilePath(recFilePath);

            terminate();

            if (!eofSent) {
                fireResult(listener, tokenId, r);
                eofSent = true;
            }
        }
    }

    /**
     * Only logs and filters. The start of recording changes no session state.
     */
    public final void onRecordStart() {
        Logger.info(TAG, "EvalByRecord.onRecordStart()");
        TraceLogger.getInstance().log("EvalByRecord.onRecordStart", null);

        synchronized (lock) {
            if (!started) {
                Logger.notice(TAG, "discard onRecordStart: the eval has not start success");
                return;
            }

            if (canceled) {
                Logger.notice(TAG, "discard onRecordStart: the eval has been canceled");
                return;
            }

            if (terminated) {
                Logger.notice(TAG, "discard onRecordStart: the eval has been terminated");
            }
        }
    }

    /**
     * Called for every audio frame, so it logs at debug level and writes no trace entry. Each
     * frame is fed to the driver whole.
     */
    public final void onRecorderFrame(byte[] data) {
        Logger.debug(TAG, "EvalByRecord.onRecorderFrame()");

        synchronized (lock) {
            if (!started) {
                Logger.notice(TAG, "discard onRecorderFrame: the eval has not start success");
                return;
            }

            if (canceled) {
                Logger.notice(TAG, "discard onRecorderFrame: the eval has been canceled");
                return;
            }

            if (terminated) {
                Logger.notice(TAG, "discard onRecorderFrame: the eval has been terminated");
                return;
            }

            try {
                evalDriver.feed(data, data.length);
            } catch (EngineException2 e) {
                // A feed failure ends the session with a final ERROR result that carries the
                // engine's own code and message.
                EvalResult r = new EvalResult();
                r.setTokenId(tokenId);
                r.setLast(true);
                r.setType(EvalResult.ResultType.ERROR);
                r.setError(e.errId, e.error);
                r.setRecFilePath(recFilePath);

                terminate();

                if (!eofSent) {
                    fireResult(listener, tokenId, r);
                    eofSent = true;
                }
            }
        }
    }

    public final void onRecordStop(String recFilePath) {
        Logger.info(TAG, "EvalByRecord.onRecordStop()");
        TraceLogger.getInstance().log("EvalByRecord.onRecordStop", null);

        synchronized (lock) {
            if (!started) {
                Logger.notice(TAG, "discard onRecordStop: the eval has not start success");
                return;
            }

            if (canceled) {
                Logger.notice(TAG, "discard onRecordStop: the eval has been canceled");
                return;
            }

            if (terminated) {
                Logger.notice(TAG, "discard onRecordStop: the eval has been terminated");
                return;
            }

            // The recorder has already ended, so clearing recorderActive keeps stop, cancel and
            // terminate from stopping or resetting it again. The path is stored so that later
            // results carry it.
            recorderActive = false;
            this.recFilePath = recFilePath;
            try {
                if (!stopped) {
                    // 录音在调用 stop() 之前自行结束
                    recordStopped = true;
                }
                // Stops the engine or cloud session. A failure ends the session with a final ERROR
                // result that carries the engine's code.
                evalDriver.stop();
            } catch (EngineException2 e) {
                EvalResult r = new EvalResult();
                r.setTokenId(tokenId);
                r.setLast(true);
                r.setType(EvalResult.ResultType.ERROR);
                r.setError(e.errId, e.error);
                r.setRecFilePath(this.recFilePath);

                terminate();

                if (!eofSent) {
                    fireResult(listener, tokenId, r);
                    eofSent = true;
                }
            }
        }
    }

    public final SpeechEngine core;
    public final RecordConfig recorderOptions;
    public final EvalDriver evalDriver;
    public final Looper mainLooper;

    /**
     * Guards every mutable field below. stopped, terminated and recordStopped are volatile because
     * isStopped() and isFinished() read them without lock.
     */
    public final Object lock = new Object();
    /**
     * Set only by a successful start and null before it.
     */
    public EvalListener listener = null;
    /**
     * Filled from the holder after the driver starts. It is passed with every fired result and
     * stamped on the error results built here.
     */
    public String tokenId = null;
    public String recFilePath = null;

    /**
     * Becomes true only at the end of a successful start and is never cleared. stopped, canceled
     * and terminated each record one way the session ends.
     */
    public boolean started = false;
    public volatile boolean stopped = false;
    public boolean canceled = false;
    public volatile boolean terminated = false;
    /**
     * Set when recording ends before stop() was called, which makes isFinished true without a
     * stop.
     */
    public volatile boolean recordStopped = false;

    /**
     * Each path that fires a final result checks this flag first, so at most one result marked
     * last reaches the listener.
     */
    public boolean eofSent = false;
    /**
     * True from a successful start until the recorder is stopped, is reset or reports its stop. It
     * keeps the recorder from being stopped or reset twice.
     */
    public boolean recorderActive = false;

    /**
     * 将录音机回调转发给 EvalByRecord
     */
    public static class RecorderListener implements Recorder.RecorderListener {
        public RecorderListener(@NonNull EvalByRecord owner) {
            this.owner = owner;
        }

        @Override
        public void onStart(Recorder recorder) {
            TraceLogger.getInstance().log("Recorder.onstart", null);
            RecordTimer.getInstance().notifyRecordStart();
            notifyRecordStart(owner);
        }

        @Override
        public void onFrame(Recorder recorder, byte[] frame) {
            notifyRecorderFrame(owner, frame);
        }

        @Override
        public void onStop(Recorder recorder, String filePath, double recordTime) {
            TraceLogger.getInstance().log("Recorder.onstop", null);
            RecordTimer.getInstance().notifyRecordStop();
            notifyRecordStop(owner, filePath);
        }

        @Override
        public void onError(Recorder recorder, RecordException e) {
            TraceLogger.getInstance().log("Recorder.onerror", null);
            RecordTimer.getInstance().notifyRecordStop();
            notifyRecordException(owner, e);
        }

        @Override
        public void onPause(Recorder recorder) {
        }

        @Override
        public void onResume(Recorder recorder) {
        }


        public final EvalByRecord owner;
    }


    /**
     * Static forwarders used by RecorderListener; each one calls the matching handler on the given
     * session.
     */
    public static void notifyRecordStart(EvalByRecord eval) {
        eval.onRecordStart();
    }

    public static void notifyRecorderFrame(EvalByRecord eval, byte[] frame) {
        eval.onRecorderFrame(frame);
    }

    public static void notifyRecordStop(EvalByRecord eval, String filePath) {
        eval.onRecordStop(filePath);
    }

    public static void notifyRecordException(EvalByRecord eval, RecordException e) {
        eval.onRecordException(e);
    }


    private static final String TAG = "chivox";

}
