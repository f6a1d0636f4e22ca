/*
 * Runs one evaluation session whose audio the caller pushes in. start hands the parameters to an
 * EvalDriver and registers the session. feed passes audio chunks on, stop asks the driver to
 * finish, and cancel releases it. Every one of these, and the result handler, runs under one lock.
 * Driver results are moved to the I/O executor and forwarded to the listener until a last or error
 * result releases the driver. Four flags track the lifecycle: started, stopped by the caller,
 * canceled, and terminated after the final result.
 */
package app.tortador;

import android.content.Context;

import ai.engine.EngineException2;
import ai.engine.ExecutorHolder;
import ai.engine.Logger;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Runs one evaluation on audio the caller feeds (SpeechEngine.start without an audio source),
 * through the same EvalDriver as EvalByRecord.
 */
public class EvalByMicrophone extends EvalSession {
    private static final String TAG = "chivox";

    public final SpeechEngine core;
    public final EvalDriver evalDriver;
    /**
     * Guards all four flags, the listener, tokenId and every driver call.
     */
    public final Object lock = new Object();
    public EvalListener listener = null;
    public String tokenId = null;
    public boolean started = false;
    public boolean stopped = false;
    public boolean canceled = false;
    /**
     * volatile because isStopped reads it without taking the lock.
     */
    public volatile boolean terminated = false;

    public EvalByMicrophone(@NonNull SpeechEngine core, Context context) {
        this.core = core;
        this.evalDriver = new EvalDriver(core, context);
    }

    /**
     * isFinished reports that the caller asked to stop; isStopped reports that the final result
     * has arrived.
     */
    @Override
    public boolean isFinished() {
        return stopped;
    }

    @Override
    public boolean isStopped() {
        return terminated;
    }

    @Override
    @NonNull
    public RetValue start(Context context, StringBuilder tokenIdHolder, JSONObject param, EvalListener listener) {
        attachUserId(param);
        synchronized (lock) {
            if (context == null) {
                return RetValue.failure(900002, "the argument 'context' is null");
            }
            if (param == null) {
                return RetValue.failure(900002, "the argument 'param' is null");
            }
            // A second start fails even after stop or cancel, so one object serves a single
            // evaluation.
            if (started) {
                return RetValue.failure(900005, "don't call 'start' repeatedly");
            }
            try {
                // The driver's callback only submits the result, so handleEvalResult runs later on
                // an I/O thread and takes the lock itself.
                evalDriver.start(param, tokenIdHolder, context,
                        result -> ExecutorHolder.ioExecutor.submit(() -> handleEvalResult(result)));
            } catch (EngineException2 e) {
                // On a driver failure, started stays false, so start can be called again.
                return RetValue.failureWithCause(e.errId, e.error, e);
            }
            started = true;
            this.listener = listener;
            tokenId = tokenIdHolder.toString();
            core.getTaskRegistry().register(this);
            return RetValue.success();
        }
    }

    @Override
    @NonNull
    public RetValue feed(byte[] data, int byteSize) {
        synchronized (lock) {
            // Audio is refused before start and after stop or cancel.
            if (!started || stopped || canceled) {
                return RetValue.failure(900005, "don't call 'feed' before start or after stop");
            }
            // After the final result, but before stop, audio is accepted and quietly dropped.
            if (terminated) {
                return RetValue.success();
            }
            try {
                evalDriver.feed(data, byteSize);
            } catch (EngineException2 e) {
                return RetValue.failureWithCause(e.errId, e.error, e);
            }
            return RetValue.success();
        }
    }

    @Override
    @NonNull
    public RetValue stop() {
        synchronized (lock) {
            if (!started) {
                return RetValue.failure(900005, "don't call 'stop' before start ok");
            }
            if (stopped || canceled) {
                return RetValue.failure(900005, "don't call 'stop' after stop or cancel");
            }
            // Set before the terminated check, so a stop after the final result still counts, and
            // any later stop fails.
            stopped = true;
            if (terminated) {
                return RetValue.success();
            }
            try {
                evalDriver.stop();
            } catch (EngineException2 e) {
                return RetValue.failureWithCause(e.errId, e.error, e);
            }
            return RetValue.success();
        }
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            // Does nothing before start, on repeat calls, or after the final result; a cancel
            // after stop still releases the driver.
            if (!started || canceled || terminated) {
                return;
            }
            evalDriver.release();
            canceled = true;
            core.getTaskRegistry().unregister(this);
        }
    }

    private void handleEvalResult(EvalResult result) {
        synchronized (lock) {
            // Results arriving after cancel or after the final result are only logged.
            if (!started || canceled || terminated) {
                Logger.notice(TAG, "discard result: " + result);
                return;
            }
            // A last or error result ends the session and is still delivered to the listener
            // below.
            if (result.isLast() || result.getType() == EvalResult.ResultType.ERROR) {
                evalDriver.release();
                core.getTaskRegistry().unregister(this);
                terminated = true;
            }
            fireResult(listener, tokenId, result);
        }
    }
}
