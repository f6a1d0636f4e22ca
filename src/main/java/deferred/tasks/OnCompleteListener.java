package deferred.tasks;

import androidx.annotation.NonNull;

/**
 * 작업이 성공 또는 실패 상태의 작업을 통해 완료되면 호출됩니다.
 */
public interface OnCompleteListener<TResult> {
    /**
     * 작업이 성공 또는 실패에서 종료되면 호출됩니다.
     *
     * @param task 완료된 작업
     */
    void onComplete(@NonNull Task<TResult> task);
}
