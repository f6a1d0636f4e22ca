/*
 * Two shared single-thread executors; tasks given to either one run one at a time, in submission
 * order.
 */
package ai.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final static ExecutorService traceExecutor = Executors.newSingleThreadExecutor();

    public final static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
}
