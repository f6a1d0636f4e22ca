/*
 * Runs queued EvalEvent callbacks one at a time on a single background thread, in queue order.
 * Callers add events with offerEvent (tail) or offerFirstEvent (head), and start() launches the
 * loop. The first event whose handle() returns ACTION_STOP empties the queue and sets stopped.
 * After that, every offer, stop or cancel is dropped with a log line.
 */
package eval;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EvalEventManager {
    private static final String LOG_TAG = "EvalEventManager";
    static final int ACTION_CONTINUES = 3;
    static final int ACTION_STOP = 2;

    Deque<EvalEvent> events;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean stopped;
    /**
     * Polls rather than blocking: on an empty queue it sleeps 10 ms and tries again. An interrupt
     * is only printed, so interrupting the thread does not end the loop.
     */
    private Runnable eventLoop = new Runnable() {
        @Override
        public void run() {
            running = true;
            while (true) {
                EvalEvent event = events.poll();
                if (event == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Any value other than ACTION_STOP, not just ACTION_CONTINUES, keeps the loop
                // going.
                int action = event.handle();
                if (action == ACTION_STOP) {
                    Logger.debug(LOG_TAG, "EvalEventManager-> run: action stop");
                    // 删除所有事件
                    events.clear();
                    // 停止事件处理线程
                    stopped = true;
                    return;
                } else {
                    Logger.debug(LOG_TAG, "EvalEventManager-> run: action continues");
                }
            }
        }
    };

    public EvalEventManager() {
        events = new LinkedBlockingDeque<>();
        running = false;
        stopped = false;
    }

    public void offerEvent(EvalEvent event) {
        if (stopped) {
            Logger.debug(LOG_TAG, "EvalEventManager-> offerEvent: stoped, recreate session again");
            return;
        }
        events.offer(event);
    }

    public void offerFirstEvent(EvalEvent event) {
        if (stopped) {
            Logger.debug(LOG_TAG, "EvalEventManager-> offerFirstEvent: stoped, recreate session again");
            return;
        }
        events.offerFirst(event);
    }

    /**
     * The lock and the running flag make concurrent calls start only one thread. running is never
     * cleared, so a manager launches its loop at most once.
     */
    public void start() {
        synchronized (this) {
            if (!running) {
                running = true;
                thread = new Thread(eventLoop);
                thread.start();
            } else {
                Logger.debug(LOG_TAG, "EvalEventManager-> run: Eval event loop is running");
            }
        }
    }

    /**
     * 停止事件管理
     */
    public void stop(EventTask task) {
        if (stopped) {
            Logger.debug(LOG_TAG, "EvalEventManager-> stop: stoped, recreate session again");
            return;
        }
        offerEvent(() -> {
            if (task != null) {
                task.execute();
            }
            // 线程退出
            return EvalEventManager.ACTION_STOP;
        });
    }

    /**
     * Unlike stop(), which lets queued events run first, this puts the exiting event at the head,
     * so events still queued are discarded.
     */
    public void cancel(EventTask task) {
        if (stopped) {
            Logger.debug(LOG_TAG, "EvalEventManager-> cancel: stoped, recreate session again");
            return;
        }

        offerFirstEvent(() -> {
            if (task != null) {
                task.execute();
            }
            // 线程退出
            return EvalEventManager.ACTION_STOP;
        });
    }

    public interface EventTask {
        void execute();
    }
}
