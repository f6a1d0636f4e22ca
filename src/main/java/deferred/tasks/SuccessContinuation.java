package deferred.tasks;

import androidx.annotation.NonNull;

/**
 * 결과로 실행할 다른 작업을 반환하는 continuation.
 */
public interface SuccessContinuation<TResult, TContinuationResult> {
    /**
     * 결과를 받아 새 작업을 반환합니다.
     *
     * @param result 작업의 결과입니다.
     * @return 새 작업
     * @throws Exception 예외
     */
    @NonNull
    Task<TContinuationResult> then(TResult result) throws Exception;
}
