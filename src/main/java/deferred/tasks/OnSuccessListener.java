package deferred.tasks;

/**
 * 작업이 성공한 작업 시 호출됩니다.
 *
 * @param <TResult> 작업 결과 유형
 */
public interface OnSuccessListener<TResult> {
    /**
     * 이 작업이 성공하면 호출됩니다.
     *
     * @param result 작업에서 발생한 결과
     */
    void onSuccess(TResult result);
}
