package deferred.tasks;

import androidx.annotation.NonNull;

/**
 * 작업이 실패한 작업 시 호출됩니다.
 */
public interface OnFailureListener {
    /**
     * 이 작업이 실패할 때 호출됩니다.
     *
     * @param exception 실패하는 예외입니다.
     */
    void onFailure(@NonNull Exception exception);
}
