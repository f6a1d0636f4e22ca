package deferred.tasks;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

/**
 * 다른 작업에 대한 continuation.
 *
 * @param <TResult>             Task 결과에 따른 type
 * @param <TContinuationResult> 현재 continuation 결과의 type
 */
public interface Continuation<TResult, TContinuationResult> {
    /**
     * 완료된 작업으로 이 continuation을 수행합니다.
     *
     * @param task 완료된 작업
     * @return 결과
     * @throws Exception 예외
     */
    @Nullable
    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;
}
