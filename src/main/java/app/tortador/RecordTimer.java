/*
 * A lazily created singleton that passes recorder start and stop events to one optional
 * RecordCallback. Each notify method reads the callback once, runs it on the trace executor, and
 * logs how long it took in milliseconds, so the thread that calls notify does not wait for the
 * callback. EvalByRecord's recorder listener calls notifyRecordStart on start and notifyRecordStop
 * on both stop and error.
 */
package app.tortador;

import ai.engine.ExecutorHolder;
import ai.engine.Logger;

public class RecordTimer {
    public static RecordTimer instance = null;

    public static RecordTimer getInstance() {
        if (instance == null) {
            synchronized (RecordTimer.class) {
                if (instance == null) {
                    instance = new RecordTimer();
                }
            }
        }
        return instance;
    }

    public void notifyRecordStart() {
        // Copied into a local, so a later setCallback(null) cannot change the callback that the
        // queued task runs.
        RecordCallback cb = callback;
        if (cb != null) {
            ExecutorHolder.traceExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Dividing nanoseconds by 1000000 gives milliseconds and truncates. For
                    // example, 5400000 ns becomes 5 ms, and a callback faster than 1 ms logs 0.
                    long startTime = System.nanoTime() / 1000000L;
                    cb.onRecordStart();
                    long endTime = System.nanoTime() / 1000000L;

                    long costTime = endTime - startTime;
                    Logger.info("chivox", cb.getClass().getName() + ".onRecordStart() cost time: " + costTime);
                }
            });
        }
    }

    public void notifyRecordStop() {
        RecordCallback cb = callback;
        if (cb != null) {
            ExecutorHolder.traceExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.nanoTime() / 1000000L;
                    cb.onRecordStop();
                    long endTime = System.nanoTime() / 1000000L;

                    long costTime = endTime - startTime;
                    Logger.info("chivox", cb.getClass().getName() + ".onRecordStop() cost time: " + costTime);
                }
            });
        }
    }

    /**
     * Passing null turns the notifications off.
     */
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public RecordCallback callback = null;

    public interface RecordCallback {
        void onRecordStart();

        void onRecordStop();
    }

}
