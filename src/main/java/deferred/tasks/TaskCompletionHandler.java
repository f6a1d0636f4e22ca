package deferred.tasks;

import androidx.annotation.NonNull;

/**
 * 작업 실패 처리와 다음에 실행할 Runnable을 제공하는 핸들러입니다.
 */
public interface TaskCompletionHandler {

    void fail(final @NonNull Exception exception);

    /**
     * Declared non-null, so implementations must always return a Runnable.
     */
    @NonNull
    Runnable takeNextRunnable();

    boolean hasPendingWork();
}
