package deferred.tasks;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 비동기 작업과 그 결과를 나타냅니다.
 *
 * @param <TResult> 작업 결과 유형
 */
public interface Task<TResult> {
    /**
     * 작업이 완료되었으면 true, 그렇지 않으면 false를 반환합니다.
     *
     * @return 완료된 작업인 경우 true, 그렇지 않으면 false
     */
    boolean isComplete();

    /**
     * 작업이 성공적으로 완료된 경우 true를 반환합니다.
     *
     * @return 성공한 경우 true, 그렇지 않으면 false
     */
    boolean isSuccessful();

    /**
     * 이 작업이 취소된 경우 true 또는 false를 반환합니다.
     *
     * @return 취소된 경우 true
     */
    boolean isCanceled();

    /**
     * 이 작업의 결과를 반환합니다.
     *
     * @return 작업의 결과
     */
    @Nullable
    TResult getResult();

    /**
     * 이 작업의 예외를 반환합니다.
     *
     * @return 작업의 예외 또는 null
     */
    @Nullable
    Exception getException();

    /**
     * 작업이 완료될 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    /**
     * 작업이 완료될 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @param executor 리스너를 호출하는 데 사용할 실행기입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener, @NonNull Executor executor);

    /**
     * 작업이 성공 상태에 도달할 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    /**
     * 작업이 성공 상태에 도달할 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @param executor 리스너를 호출하는 데 사용할 실행기입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener, @NonNull Executor executor);

    /**
     * 작업이 실패 상태에 도달할 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);

    /**
     * 작업이 실패 상태에 도달할 때 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @param executor 리스너를 호출하는 데 사용할 실행기입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener, @NonNull Executor executor);

    /**
     * 작업이 취소 상태가 되면 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener);

    /**
     * 작업이 취소 상태가 되면 호출되는 리스너를 추가합니다.
     *
     * @param listener 호출할 리스너입니다.
     * @param executor 리스너를 호출하는 데 사용할 실행기입니다.
     * @return 작업입니다.
     */
    @NonNull
    Task<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener, @NonNull Executor executor);

    /**
     * 작업을 반환하는 continuation을 실행합니다.
     *
     * @param continuation 실행할 continuation입니다.
     * @return continuation이 반환한 작업의 결과를 나타내는 작업입니다.
     */
    @NonNull
    <TContinuationResult> Task<TContinuationResult> continueWithTask(@NonNull Continuation<TResult, Task<TContinuationResult>> continuation);

    /**
     * 작업을 반환하는 continuation을 실행합니다.
     *
     * @param continuation 실행할 continuation입니다.
     * @param executor continuation을 실행할 실행기입니다.
     * @return continuation이 반환한 작업의 결과를 나타내는 작업입니다.
     */
    @NonNull
    <TContinuationResult> Task<TContinuationResult> continueWithTask(@NonNull Continuation<TResult, Task<TContinuationResult>> continuation, @NonNull Executor executor);

    /**
     * 이 작업에 이어 continuation을 실행합니다.
     *
     * @param continuation 실행할 continuation입니다.
     * @return continuation의 결과를 나타내는 작업입니다.
     */
    @NonNull
    <TContinuationResult> Task<TContinuationResult> continueWith(@NonNull Continuation<TResult, TContinuationResult> continuation);

    /**
     * 이 작업에 이어 continuation을 실행합니다.
     *
     * @param continuation 실행할 continuation입니다.
     * @param executor continuation을 실행할 실행기입니다.
     * @return continuation의 결과를 나타내는 작업입니다.
     */
    @NonNull
    <TContinuationResult> Task<TContinuationResult> continueWith(@NonNull Continuation<TResult, TContinuationResult> continuation, @NonNull Executor executor);
}
